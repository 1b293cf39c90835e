/*
 * Holds the status code, body text and any error for one completed request. It is built either
 * directly from values or by reading a ConnectionResponse to the end.
 */
package app.net.https;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import app.device.id.BodyReader;
import app.net.https.HttpConnector.ConnectionResponse;

public class NetworkResponse {

    private int statusCode;
    private String body;
    private Throwable error;

    /**
     * Direct form, used by RequestExecutor for -1 results when queuing or retry scheduling fails.
     */
    public NetworkResponse(int statusCode, String body, Throwable error) {
        this.statusCode = statusCode;
        this.body = body;
        this.error = error;
    }

    /**
     * Any throwable while reading becomes status -1, a message body and the stored error, so the
     * constructor never throws.
     */
    public NetworkResponse(ConnectionResponse connectionResponse) {
        InputStream wrappedInput = null;
        try {
            HttpsURLConnection connection = connectionResponse.connection;

            statusCode = connection.getResponseCode();

            BufferedReader reader;

            // This is null for a POST response, which holds only a body stream, and for a GET
            // whose error stream was null. In both cases the stream is fetched here and closed in
            // finally.
            if (connectionResponse.inputStream != null) {
                reader = BodyReader.open(connectionResponse.inputStream);
            } else {
                // Use success or error stream.
                wrappedInput = HttpConnector.getResponseStream(connection);
                reader = BodyReader.open(wrappedInput);
            }

            body = BodyReader.readAll(reader);
        } catch (Throwable error) {
            statusCode = -1;
            body = "Could not read response body for rejected message: " + error;
            this.error = error;
        } finally {
            if (wrappedInput != null) {
                try {
                    wrappedInput.close();
                } catch (IOException ignored) {}
            }
        }
    }

    public Throwable getError() {
        return error;
    }

    public String getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        // Every code below 300 except -1 counts as success. For example, 200 and 204 pass, while
        // 301, 404 and -1 fail.
        return statusCode < 300 && statusCode != -1;
    }
}
