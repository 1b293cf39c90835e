/*
 * Manages the attestation key pair, its certificate and signing, using either the platform
 * keystore through AttestationKeyStore or the embedded CertificateStore. The choice rests on
 * useEmbeddedKeys, which nothing here sets back to false once it is true. It becomes true on pre-M
 * devices, after a failure in key generation or certificate storing, or when getCertificate finds
 * a saved embedded certificate. createSignature picks its store by whether the embedded store
 * loads a certificate, not by the flag.
 */
package app.attestation

import android.os.Build
import app.device.id.DeviceInfo
import app.net.cert.AttestationKeyStore
import app.net.cert.CertificateChain
import app.net.cert.CertificateStore
import app.net.signing.PemEncoder
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyPair
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.Signature
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.cert.X509Certificate

internal class AttestationKeyManager(private val embeddedKeyStore: CertificateStore) {
    private var useEmbeddedKeys = false
    private val androidKeyStore = AttestationKeyStore

    /**
     * On SDK M or later, asks the keystore for a key bound to the given challenge; the arguments
     * true and 1 are passed as they stand.
     */
    fun generateAttestationKeyPair(attestationChallenge: ByteArray): KeyPair {
        return try {
            when {
                useEmbeddedKeys -> KeyPair(
                    embeddedKeyStore.publicKey,
                    embeddedKeyStore.privateKey,
                )

                DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.M -> {
                    androidKeyStore.generateAttestationKey(
                        attestationChallenge,
                        true,
                        1,
                    )
                }

                else -> {
                    // Below M the switch is permanent, so storeCertificate writes to the embedded
                    // store too.
                    useEmbeddedKeys = true
                    KeyPair(
                        embeddedKeyStore.publicKey,
                        embeddedKeyStore.privateKey,
                    )
                }
            }
        } catch (e: Throwable) {
            // After a keystore failure, later calls use the embedded keys
            useEmbeddedKeys = true
            // The current caller still gets the error; only later calls take the embedded path.
            throw e
        }
    }

    /**
     * Reads the chain under the key-pair alias and PEM-encodes each X509 entry; a missing alias,
     * which gives a null chain, or any other error returns null.
     */
    fun getAttestationCertificates(): CertificateChain? {
        return runCatching {
            val certificateChain = androidKeyStore.keyStore
                .getCertificateChain("m_aldabex_att_kp")

            CertificateChain(
                certificates = certificateChain.filterIsInstance<X509Certificate>().map { certificate ->
                    PemEncoder.encode(certificate)
                },
            )
        }.getOrNull()
    }

    /**
     * In embedded mode the certificate goes only to the embedded store; otherwise it is written
     * under the certificate alias.
     */
    fun storeCertificate(certificate: X509Certificate) {
        if (useEmbeddedKeys) {
            embeddedKeyStore.saveCertificate(certificate)
            return
        }

        try {
            androidKeyStore.keyStore
                .setCertificateEntry("m_aldabex_att_cert", certificate)
        } catch (e: Throwable) {
            // A failed write flips the flag, so a retry after this exception saves to the embedded
            // store.
            useEmbeddedKeys = true
            throw e
        }
    }

    /**
     * Each store is cleared independently and errors are swallowed; the inner runCatching ensures
     * the cached certificate is nulled even if the file delete throws.
     */
    fun deleteKeys() {
        runCatching {
            runCatching {
                embeddedKeyStore.certificateFile.let { file ->
                    if (file.exists()) {
                        file.delete()
                    }
                }
            }
            embeddedKeyStore.cachedCertificate = null
        }

        runCatching {
            androidKeyStore.deleteAttestationKeys()
        }
    }

    @Throws(
        IOException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableKeyException::class,
        CertificateException::class,
    )
    /**
     * A loadable embedded certificate takes precedence whatever the flag says.
     */
    fun createSignature(): Signature {
        if (embeddedKeyStore.loadCertificate() != null) {
            return Signature.getInstance("SHA256withECDSA").apply {
                initSign(embeddedKeyStore.privateKey)
            }
        }

        // Looks up the key with a null password; a missing or non-private key becomes
        // UnrecoverableKeyException.
        val privateKey = androidKeyStore.keyStore
            .getKey("m_aldabex_att_kp", null) as? PrivateKey
            ?: throw UnrecoverableKeyException("Private key missing for alias m_aldabex_att_kp")

        return Signature.getInstance("SHA256withECDSA").apply {
            initSign(privateKey)
        }
    }

    fun getCertificate(): X509Certificate? {
        embeddedKeyStore.loadCertificate()?.let { certificate ->
            useEmbeddedKeys = true
            return certificate
        }

        return androidKeyStore
            .keyStore
            .getCertificate("m_aldabex_att_cert") as? X509Certificate
    }

    companion object {
        /**
         * Volatile makes a written instance visible across threads but does not make creation
         * atomic.
         */
        @Volatile
        internal var instance: AttestationKeyManager? = null
    }
}
