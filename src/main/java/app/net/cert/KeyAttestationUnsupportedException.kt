package app.net.cert

/**
 * The device cannot attest a key (below API level 23).
 */
object KeyAttestationUnsupportedException : AuthException("Key attestation is not supported on this device")
