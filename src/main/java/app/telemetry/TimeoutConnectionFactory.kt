/*
 * HTTPS connection factory that sets timeouts and, when the configuration enables gzip, marks POST
 * bodies as gzip-encoded and streams them in chunks.
 */
package app.telemetry

import app.net.https.HttpsConnectionFactory
import javax.net.ssl.HttpsURLConnection

internal class TimeoutConnectionFactory : HttpsConnectionFactory() {
    /**
     * Read once at construction; with no configuration the connect timeout is 15000 ms.
     */
    private val connectTimeoutMs = SdkClient.instance.getConfiguration()?.getTimeoutMillis() ?: DEFAULT_CONNECT_TIMEOUT_MS

    override fun openConnection(url: String): HttpsURLConnection =
        super.openConnection(url).apply {
            connectTimeout = connectTimeoutMs
            readTimeout = DEFAULT_READ_TIMEOUT_MS
        }

    override fun openPostConnection(url: String, headers: Map<String, String>?): HttpsURLConnection =
        super.openPostConnection(url, headers).apply {
            // Checked on every POST, so a later change to the configuration takes effect here,
            // unlike the timeout.
            if (SdkClient.instance.getConfiguration()?.isGzipEnabled() == true) {
                setRequestProperty("Content-Encoding", "gzip")
                setChunkedStreamingMode(0)
            }
        }

    companion object {
        private const val DEFAULT_CONNECT_TIMEOUT_MS = 15000
        private const val DEFAULT_READ_TIMEOUT_MS = 20000
    }
}
