/*
 * Builds a subject alternative name attribute for one fixed DNS host by encoding from the inside
 * out. The host gets a [2] tag and is wrapped in a SEQUENCE, then an OCTET STRING, then placed
 * after the OID inside an outer SEQUENCE. Each layer is tag, then AsnLengthWriter length, then
 * content.
 */
package app.net.cert

class DnsAltNameBytes : Attribute {

    // SEQUENCE { OID, OCTET STRING { SEQUENCE { [2] dNSName } } }
    override fun getValue(): ByteArray {
        val sequence = ArrayList<Byte>()
        val oidValue = Oids.SUBJECT_ALT_NAME.asList()
        sequence.addAll(oidValue)

        // The host is 18 UTF-8 bytes, so the innermost element is one tag byte, the length bytes
        // for 18, then those 18 bytes.
        val hostBytes = "cdn.vendor.example".toByteArray(Charsets.UTF_8).asList()

        val dnsNameBytes = ArrayList<Byte>()
        // context-specific tag [2] (dNSName)
        dnsNameBytes.add((-126).toByte())
        AsnLengthWriter.writeLength(hostBytes.size, dnsNameBytes)
        dnsNameBytes.addAll(hostBytes)

        val nameSequence = ArrayList<Byte>()
        // SEQUENCE tag
        nameSequence.add(48.toByte())
        AsnLengthWriter.writeLength(dnsNameBytes.size, nameSequence)
        nameSequence.addAll(dnsNameBytes)

        val nameSequenceBytes = ArrayList<Byte>()
        // OCTET STRING tag
        nameSequenceBytes.add(4.toByte())
        AsnLengthWriter.writeLength(nameSequence.size, nameSequenceBytes)
        nameSequenceBytes.addAll(nameSequence)

        val nameSequenceOctetStringValue = nameSequenceBytes.toByteArray().asList()
        sequence.addAll(nameSequenceOctetStringValue)

        val sequenceBytes = ArrayList<Byte>()
        // SEQUENCE tag
        sequenceBytes.add(48.toByte())
        AsnLengthWriter.writeLength(sequence.size, sequenceBytes)
        sequenceBytes.addAll(sequence)
        // The buffer is replaced with the wrapped form, so the returned array starts with the
        // outer SEQUENCE tag.
        sequence.clear()
        sequence.addAll(sequenceBytes)
        return sequence.toByteArray()
    }
}
