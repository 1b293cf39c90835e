/*
 * Opens HTTPS connections through the base factory. When the configurator supplies an SSL context,
 * it installs a TlsSocketFactory built on that context for mutual TLS.
 */
package app.net.cert

import app.net.https.HttpsConnectionFactory
import app.net.https.MtlsConfigurator
import app.net.https.TlsSocketFactory
import javax.net.ssl.HttpsURLConnection

// 可用的连接方式，使用ssl证书建立mtls连接
internal class MtlsConnection(private val mtlsConfigurator: MtlsConfigurator) :
    HttpsConnectionFactory() {

    override fun openConnection(url: String): HttpsURLConnection {
        val connection = super.openConnection(url)
        // With a null context, the connection keeps whatever socket factory the base factory gave
        // it.
        mtlsConfigurator.getSslContext()?.let {
            connection.sslSocketFactory = TlsSocketFactory(it)
        }
        return connection
    }

}
