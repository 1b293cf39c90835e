/*
 * Hooks on an HTTPS connection: an optional one before connecting and a required one after.
 */
package app.net.https;

import javax.net.ssl.HttpsURLConnection;

public abstract class ConnectionCallback {
    public void beforeConnect(HttpsURLConnection httpsURLConnection) {
    }

    public abstract void afterConnect(HttpsURLConnection httpsURLConnection);
}
