/*
 * Read-side response for a GET. Closing disconnects, then quietly closes the reply stream, which
 * may be null if no error stream existed.
 */
package app.net.https;

import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import app.net.https.HttpConnector.ConnectionResponse;

public final class InputResponse extends ConnectionResponse {
    public InputResponse(HttpsURLConnection connection, InputStream inputStream) {
        super(connection, inputStream, null);
    }

    @Override
    public final void close() {
        super.close();
        RequestExecutor.closeQuietly(this.inputStream);
    }
}
