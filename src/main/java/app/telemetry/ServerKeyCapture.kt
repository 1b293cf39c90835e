/*
 * After each connection, captures the configuration server's public key hash and registers itself
 * with the fetcher.
 */
package app.telemetry

import app.device.id.serverPublicKeyHash
import app.net.https.ConnectionCallback
import javax.net.ssl.HttpsURLConnection

/**
 * The configuration request's connection callback: once connected, it keeps the SHA-256 of the
 * configuration server's public key as [concert], which event requests send back, and becomes
 * the fetcher's [ConfigFetcher.current].
 */
internal class ServerKeyCapture(private val fetcher: ConfigFetcher) : ConnectionCallback() {
    @Volatile
    var concert: String = ""
        /**
         * Only this class sets it, and it stays empty until a hash arrives.
         */
        private set

    override fun afterConnect(httpsURLConnection: HttpsURLConnection) {
        // A null hash leaves concert and the fetcher's current unchanged. Otherwise concert is set
        // before this callback becomes current.
        serverPublicKeyHash(httpsURLConnection)?.let {
            concert = it
            fetcher.current = this
        }
    }
}
