/*
 * Builds DER tag-length-value bytes for the certificate request's extensions. extension wraps a
 * value in an OCTET STRING and puts the oid bytes, as given, before it inside a SEQUENCE.
 */
package app.net.cert

/**
 * DER lengths: short form below 128, else 0x80 + the count of big-endian length bytes.
 */
internal object AsnLengthWriter {
    fun writeLength(length: Int, out: MutableList<Byte>) {
        if (length < 0x80) {
            out.add(length.toByte())
            return
        }
        // Example: 300 is 0x012C, so the bytes are 82 01 2C, with 0x82 saying that two length
        // bytes follow.
        val bytes = ArrayList<Byte>()
        var rest = length
        while (rest > 0) {
            bytes.add(0, (rest and 0xFF).toByte())
            rest = rest ushr 8
        }
        out.add((0x80 or bytes.size).toByte())
        out.addAll(bytes)
    }

    /** tag, length, content */
    fun tlv(tag: Int, content: ByteArray): ByteArray =
        ArrayList<Byte>().apply { add(tag.toByte()); writeLength(content.size, this); addAll(content.asList()) }.toByteArray()

    /** An extension: SEQUENCE { OID, OCTET STRING { value } } */
    fun extension(oid: ByteArray, value: ByteArray): ByteArray = tlv(0x30, oid + tlv(0x04, value))
}
