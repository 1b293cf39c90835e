/*
 * Opens HttpsURLConnection objects for a URL, giving each one a shared SSL socket factory and a
 * JSON content type before callers add headers or switch to POST. openConnection does the base
 * setup, and openConnectionWithHeaders and openPostConnection both build on it, so overriding
 * openConnection changes all three. The socket factory is created on first use and reused for
 * every later connection from the same instance.
 */
package app.net.https

import app.device.id.DefaultSslFactoryProvider
import app.device.id.Logger
import java.io.IOException
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory

internal abstract class HttpsConnectionFactory {
    private val sslSocketFactoryLazy: Lazy<SSLSocketFactory?> =
        lazy { DefaultSslFactoryProvider() }

    private fun getSslSocketFactory(): SSLSocketFactory? = sslSocketFactoryLazy.value

    private fun applyHeaders(connection: HttpsURLConnection, headers: Map<String, String>?) {
        // A null map adds nothing. If setting one header fails, the failure is logged and the
        // entries after it are not applied, but the connection is still returned.
        headers?.let { entries ->
            runCatching {
                for ((key, value) in entries) {
                    connection.setRequestProperty(key, value)
                }
            }.onFailure { throwable ->
                Logger.error("ConnectionFactory", "Failed setting request property", throwable)
            }
        }
    }

    @Throws(IOException::class)
    fun openConnectionWithHeaders(
        url: String,
        headers: Map<String, String>?
    ): HttpsURLConnection {
        val conn = openConnection(url)
        applyHeaders(conn, headers)
        return conn
    }

    @Throws(IOException::class)
    open fun openConnection(url: String): HttpsURLConnection {
        val parsedUrl = URL(url)
        val conn = (parsedUrl.openConnection() as? HttpsURLConnection)
            ?: throw IOException("The server URL must use HTTPS protocol")

        getSslSocketFactory()?.let { factory ->
            conn.sslSocketFactory = factory
        }

        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        conn.doInput = true

        return conn
    }

    @Throws(IOException::class)
    open fun openPostConnection(
        url: String,
        headers: Map<String, String>?
    ): HttpsURLConnection {
        return openConnection(url).apply {
            applyHeaders(this, headers)

            requestMethod = "POST"
            doOutput = true
        }
    }

    companion object
}
