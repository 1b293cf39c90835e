/*
 * Opens HTTPS connections from a connection factory and wraps each one in a closeable response. A
 * GET response holds the server's reply stream and a POST response holds the request-body stream.
 * Each open call first runs the callback's beforeConnect on the unconnected connection. Fetching
 * the stream then makes the connection connect, and afterConnect runs after that. The caller owns
 * the returned ConnectionResponse and must close it to disconnect.
 */
package app.net.https;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * This class provides the management for HTTP requests.
 * It generates an open connection for you, and provides handler
 * for when the connection is open.
 */
public class HttpConnector {
    private final HttpsConnectionFactory opener;

    /**
     * Getting the output stream connects, so afterConnect runs once the body stream exists but
     * before any body is written. Gzip is used only when the Content-Encoding request header is
     * exactly "gzip". A null header or any other value gives the raw stream.
     */
    private static OutputResponse wrapOutput(HttpsURLConnection connection, ConnectionCallback callback) throws IOException {
        OutputStream wrappedStream;
        if (TextUtils.equals("gzip", connection.getRequestProperty("Content-Encoding"))) {
            wrappedStream = new GZIPOutputStream(connection.getOutputStream());
        } else {
            wrappedStream = connection.getOutputStream();
        }

        if (callback != null) {
            callback.afterConnect(connection);
        }

        return new OutputResponse(connection, wrappedStream);
    }

    private static InputResponse wrapInput(HttpsURLConnection connection, ConnectionCallback callback) {
        // Getting the input stream sends the request and waits for the response, so afterConnect
        // sees a connection that already has a response.
        InputStream stream = getResponseStream(connection);
        if (callback != null) {
            callback.afterConnect(connection);
        }
        return new InputResponse(connection, stream);
    }

    /**
     * Base for the two wrappers. Each subclass fills only one of the stream fields, so the other
     * one is null.
     */
    public static abstract class ConnectionResponse implements Closeable {
        final HttpsURLConnection connection;
        final InputStream inputStream;
        final OutputStream outputStream;

        public ConnectionResponse(HttpsURLConnection connection, InputStream inputStream, OutputStream outputStream) {
            this.connection = connection;
            this.inputStream = inputStream;
            this.outputStream = outputStream;
        }

        @Override
        public void close() {
            // Disconnecting comes first in close; the subclasses then close their own stream.
            connection.disconnect();
        }
    }

    public static InputStream getResponseStream(HttpsURLConnection connection) {
        try {
            // getInputStream throws for HTTP error statuses, so the error stream is returned
            // instead. That stream can be null when there is no error body, so callers must allow
            // for null.
            return connection.getInputStream();
        } catch (IOException e) {
            return connection.getErrorStream();
        }
    }

    public HttpConnector(HttpsConnectionFactory opener) {
        this.opener = opener;
    }

    public ConnectionResponse openGet(String urlString, Map<String, String> headers, ConnectionCallback callback) throws IOException {
        HttpsURLConnection connection = opener.openConnectionWithHeaders(urlString, headers);

        if (callback != null) {
            // Runs before the stream is requested, while the connection can still be configured,
            // for example its timeouts.
            callback.beforeConnect(connection);
        }

        return wrapInput(connection, callback);
    }

    public ConnectionResponse openPost(String urlString, Map<String, String> headers, ConnectionCallback callback) throws IOException {
        HttpsURLConnection connection = opener.openPostConnection(urlString, headers);

        if (callback != null) {
            callback.beforeConnect(connection);
        }

        return wrapOutput(connection, callback);
    }
}
