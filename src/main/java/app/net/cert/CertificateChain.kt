package app.net.cert

/**
 * The attestation certificate chain of the device key, each certificate as PEM text.
 */
data class CertificateChain(val certificates: List<String>)
