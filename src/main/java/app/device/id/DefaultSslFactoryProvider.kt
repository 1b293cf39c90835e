/*
 * Creates a TLS socket factory from a fresh SSLContext on each call, and logs any failure and
 * returns null instead.
 */
package app.device.id

import app.net.https.TlsSocketFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

internal object DefaultSslFactoryProvider : () -> SSLSocketFactory? {
    override fun invoke(): SSLSocketFactory? {
        return try {
            val sslContext = SSLContext.getInstance("TLS")
            // Passing nulls selects the default key managers, trust managers and random source.
            sslContext.init(null, null, null)
            TlsSocketFactory(sslContext)
        } catch (t: Throwable) {
            Logger.error("ConnectionFactory", "Failed to create default SSLSocketFactory", t, true)
            null
        }
    }
}
