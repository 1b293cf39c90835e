/*
 * Limits each SSL socket made from an SSLContext's factory to TLS 1.2 or 1.3 and to a fixed list
 * of cipher suites. configureSocket intersects these lists with what the socket supports, so any
 * name the runtime lacks is silently dropped.
 */
package app.net.https

import app.device.id.Logger
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket

internal class TlsSocketFactory(
    sslContext: SSLContext
) : DelegatingSocketFactory(sslContext.socketFactory) {

    companion object {
        private val enabledProtocols = arrayOf("TLSv1.2", "TLSv1.3")

        private val enabledCipherSuites = arrayOf(
            // TLS 1.3 ciphers
            "TLS_AES_128_GCM_SHA256",
            "TLS_AES_256_GCM_SHA384",
            "TLS_CHACHA20_POLY1305_SHA256",
            // TLS 1.2 ciphers
            "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
            "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
            "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384",
            "TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256",
            "TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256",
            "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA",
            "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA",
            "TLS_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_RSA_WITH_AES_256_GCM_SHA384",
            "TLS_RSA_WITH_AES_128_CBC_SHA",
            "TLS_RSA_WITH_AES_256_CBC_SHA",
            "SSL_RSA_WITH_3DES_EDE_CBC_SHA"
        )
    }

    /**
     * Any exception while querying or setting is logged and the socket is returned as it is,
     * possibly with only the protocol change applied.
     */
    override fun configureSocket(sslSocket: SSLSocket): SSLSocket =
        runCatching {
            val availableProtocols = sslSocket.supportedProtocols
            // The result keeps the socket's supported order, not this list's order; for example,
            // supported [TLSv1, TLSv1.2, TLSv1.3] becomes [TLSv1.2, TLSv1.3].
            val validProtocolsToEnable = availableProtocols
                .filter { enabledProtocols.contains(it) }
                .toTypedArray()

            // An empty intersection leaves the socket's own defaults in place rather than enabling
            // nothing.
            if (validProtocolsToEnable.isNotEmpty()) {
                sslSocket.enabledProtocols = validProtocolsToEnable
            }

            val availableCipherSuites = sslSocket.supportedCipherSuites
            val validCipherSuitesToEnable = availableCipherSuites
                .filter { enabledCipherSuites.contains(it) }
                .toTypedArray()

            if (validCipherSuitesToEnable.isNotEmpty()) {
                sslSocket.enabledCipherSuites = validCipherSuitesToEnable
            }
            sslSocket
        }.onFailure { t ->
            Logger.error("SSLSocketFactory", "Failed to configure socket", t, true)
        }.getOrDefault(sslSocket)
}
