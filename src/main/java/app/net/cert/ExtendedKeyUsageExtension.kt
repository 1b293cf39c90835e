/*
 * The value is a SEQUENCE holding only the client-auth OID, which extension then pairs with the
 * extended key usage OID.
 */
package app.net.cert

/**
 * Extended key usage: TLS client authentication, the certificate identifying the device to the
 * SDK's servers.
 */
class ExtendedKeyUsageExtension : Attribute {
    override fun getValue(): ByteArray =
        AsnLengthWriter.extension(Oids.EXTENDED_KEY_USAGE, AsnLengthWriter.tlv(0x30, Oids.CLIENT_AUTH))
}
