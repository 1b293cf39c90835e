/*
 * Builds a TLS SSLContext that presents a client certificate loaded from PKCS12 bytes, and keeps
 * the created context in sslContext for later calls. Any failure during loading or setup is logged
 * and yields null.
 */
package app.net.https

import app.device.id.Logger
import java.io.ByteArrayInputStream
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

internal class MtlsConfigurator(
    private val clientCertificate: ByteArray
) {
    private var sslContext: SSLContext? = null
    private val xorKey = intArrayOf(0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00)
    private fun xorDecode(ints: IntArray, chars: CharArray): CharArray =
        CharArray(ints.size) { i -> (ints[i] xor chars[i % chars.size].code).toChar() }

    private val keyStorePassword = "ftr001"

    fun getSslContext(): SSLContext? {
        return try {
            sslContext?.let { return it }

            // The same char array both opens the keystore and unlocks its private key in the
            // KeyManagerFactory.
            val pass = xorDecode(xorKey, keyStorePassword.toCharArray())
            val keyStore = KeyStore.getInstance("PKCS12").apply {
                load(ByteArrayInputStream(clientCertificate), pass)
            }

            val kmf = KeyManagerFactory.getInstance(
                KeyManagerFactory.getDefaultAlgorithm()
            ).apply { init(keyStore, pass) }

            SSLContext.getInstance("TLS").also {
                sslContext = it
                // Only key managers are supplied. The null trust managers and null random source
                // leave server verification and randomness to the platform defaults.
                it.init(kmf.keyManagers, null, null)
            }
        } catch (t: Throwable) {
            Logger.error("MTLSConfigurator", "Failed init SSLContext", t)
            null
        }
    }

    companion object
}
