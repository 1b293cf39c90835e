package app.net.signing

import java.security.Signature
import java.security.SignatureException
import java.security.cert.X509Certificate
import java.util.Base64

/**
 * The device certificate's text forms and checks.
 */
object PemEncoder {
    /** PEM: Base64 of the DER in 64-character lines between the CERTIFICATE markers. */
    @JvmStatic
    fun encode(certificate: X509Certificate): String =
        "-----BEGIN CERTIFICATE-----\n" +
            Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(certificate.encoded) +
            "\n-----END CERTIFICATE-----\n"

    /** True while now lies within the certificate's validity period. */
    @JvmStatic
    fun isValid(certificate: X509Certificate): Boolean = runCatching { certificate.checkValidity() }.isSuccess

    @JvmStatic
    fun describe(certificate: X509Certificate): String =
        "subject=${certificate.subjectX500Principal}, issuer=${certificate.issuerX500Principal}, " +
            "serial=${certificate.serialNumber.toString(16)}, notBefore=${certificate.notBefore}, notAfter=${certificate.notAfter}"

    /** Throws SignatureException unless [signature] is the certificate key's signature of [data]. */
    @JvmStatic
    fun verify(certificate: X509Certificate, data: ByteArray, signature: ByteArray) {
        val verifier = Signature.getInstance("SHA256withECDSA").apply {
            initVerify(certificate)
            update(data)
        }
        if (!verifier.verify(signature)) throw SignatureException("Signature does not match the certificate")
    }
}
