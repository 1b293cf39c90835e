/*
 * Write-side response for a POST, with no input stream. Closing disconnects, then closes the body
 * stream and ignores any IOException.
 */
package app.net.https;

import java.io.OutputStream;

import javax.net.ssl.HttpsURLConnection;

import app.net.https.HttpConnector.ConnectionResponse;

public final class OutputResponse extends ConnectionResponse {
    public OutputResponse(HttpsURLConnection connection, OutputStream outputStream) {
        super(connection, null, outputStream);
    }

    @Override
    public final void close() {
        super.close();
        RequestExecutor.closeQuietly(this.outputStream);
    }
}
