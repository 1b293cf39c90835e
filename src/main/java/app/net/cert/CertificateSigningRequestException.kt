/*
 * An AuthException carrying a message, which toString shows under a fixed label.
 */
package app.net.cert

data class CertificateSigningRequestException(
    override val message: String,
) : AuthException(message) {
    override fun toString(): String = "UnableToSignCertificateRequest(message=$message)"
}
