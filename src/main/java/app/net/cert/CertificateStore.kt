/*
 * Holds a fixed EC key pair and stores one X.509 certificate for it as a PEM file in the app's
 * no-backup directory, with an in-memory cache. loadCertificate returns the cache first and
 * otherwise parses the file. saveCertificate writes the file and then replaces the cache, so later
 * loads skip the disk.
 */
package app.net.cert

import android.content.Context
import app.net.signing.PemEncoder
import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

internal class CertificateStore(private val context: Context) {
    /**
     * Created on first use of either key, and shared by both of them.
     */
    private val ecKeyFactory by lazy { KeyFactory.getInstance("EC") }

    val privateKey by lazy {
        ecKeyFactory.generatePrivate(PKCS8EncodedKeySpec(ecPrivateKeyBytes))
    }

    val publicKey by lazy {
        ecKeyFactory.generatePublic(X509EncodedKeySpec(ecPublicKeyBytes))
    }

    /**
     * Because the file name is fixed, each save overwrites the same file, and noBackupFilesDir
     * keeps it out of Android backups.
     */
    internal val certificateFile
        get() = File(context.noBackupFilesDir, "aldabex_auth_embedded_cert.pem")

    internal var cachedCertificate: X509Certificate? = null

    @Throws(IOException::class, CertificateException::class)
    fun loadCertificate(): X509Certificate? {
        // Once the cache is set, it is returned even if the file has since changed or been
        // deleted.
        if (cachedCertificate != null) {
            return cachedCertificate
        }
        if (!certificateFile.exists()) {
            return null
        }
        val bytes = certificateFile.readBytes()
        // An empty file counts as no certificate, the same as a missing one.
        if (bytes.isEmpty()) {
            return null
        }
        val cf = CertificateFactory.getInstance("X.509")
        // If parsing fails, a CertificateException is thrown and the cache stays unset.
        cachedCertificate = cf.generateCertificate(bytes.inputStream()) as X509Certificate
        return cachedCertificate
    }

    fun saveCertificate(certificate: X509Certificate) {
        // Kotlin's assert only checks this when JVM assertions are enabled.
        assert(certificate.publicKey == publicKey)
        certificateFile.writeText(PemEncoder.encode(certificate), StandardCharsets.UTF_8)
        // The cache is updated only after writeText succeeds, so a failed write leaves the old
        // cached value in place.
        cachedCertificate = certificate
    }

    companion object {

        // PKCS#8-encoded EC private key (placeholder)
        private val ecPrivateKeyBytes = byteArrayOf()

        // X.509-encoded EC public key (placeholder)
        private val ecPublicKeyBytes = byteArrayOf()
    }
}
