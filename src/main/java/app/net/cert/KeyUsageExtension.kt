/*
 * In 03 02 07 80, 02 is the length and 07 counts the unused trailing bits, leaving only the top
 * bit set.
 */
package app.net.cert

/**
 * Key usage: digitalSignature (BIT STRING 07 80), what the device key does.
 */
class KeyUsageExtension : Attribute {
    override fun getValue(): ByteArray =
        AsnLengthWriter.extension(Oids.KEY_USAGE, byteArrayOf(0x03, 0x02, 0x07, 0x80.toByte()))
}
