/*
 * Builds a PKCS#10 certification request by hand in DER and returns it Base64-encoded. setSubject
 * turns a SubjectInfo into the encoded subject Name. buildCertRequest then wraps version, subject,
 * public key and extension attributes into the request info, signs those bytes with
 * SHA256withECDSA, and wraps info, algorithm and signature in an outer SEQUENCE. Each wrapping
 * step writes a tag and an AsnLengthWriter length into a fresh list and copies the content after
 * them. subject and keyPair must be set before building, or the lateinit access throws.
 */
package app.net.cert

import android.util.Base64
import java.security.KeyPair
import java.security.Signature

internal class CertRequestBuilder {
    /**
     * This is encoded as version - 1, so the default of 1 gives the INTEGER bytes 02 01 00.
     */
    var version: Int = 1
    lateinit var subject: ByteArray
    var extensions: List<Attribute> = emptyList()
    lateinit var keyPair: KeyPair

    fun buildCertRequest(): CertRequest {
        val pub = keyPair.public
        val priv = keyPair.private

        val requestInfo = ArrayList<Byte>()

        // 输出：版本号
        requestInfo.addAll(byteArrayOf(0x02, 0x01, (version - 1).toByte()).toList())

        // 输出：主题
        requestInfo.addAll(subject.asList())

        // 输出：PUB
        // For a public key, encoded is its X.509 SubjectPublicKeyInfo DER, copied in as is.
        requestInfo.addAll(pub.encoded.asList())

        // 扩展
        val extensionBytes = ArrayList<Byte>()
        // Each value is concatenated raw inside the extensions SEQUENCE, so it must already be an
        // encoded extension; no tags are added around it here.
        for (i in extensions) {
            extensionBytes.addAll(i.value.asList())
        }

        var tempArray = ArrayList<Byte>()
        tempArray.add(0x30)

        // With no extensions, this SEQUENCE is still written with zero content bytes, and the SET
        // below is built around it.
        AsnLengthWriter.writeLength(extensionBytes.size, tempArray)

        tempArray.addAll(extensionBytes)

        extensionBytes.clear()
        extensionBytes.addAll(tempArray)

        // SET
        tempArray = ArrayList()
        tempArray.add(0x31)

        AsnLengthWriter.writeLength(extensionBytes.size, tempArray)

        tempArray.addAll(extensionBytes)

        extensionBytes.clear()
        extensionBytes.addAll(tempArray)

        val exts = extensionBytes.toByteArray()

        // 属性
        val attributeBytes = ArrayList<Byte>()
        // The attribute is the extensionRequest OID bytes followed by the SET of extensions,
        // wrapped in a SEQUENCE.
        attributeBytes.addAll(Oids.extensionRequest.asList())
        attributeBytes.addAll(exts.asList())

        tempArray = ArrayList()
        tempArray.add(0x30)

        AsnLengthWriter.writeLength(attributeBytes.size, tempArray)
        tempArray.addAll(attributeBytes)
        attributeBytes.clear()
        attributeBytes.addAll(tempArray)

        val attributes: ByteArray = attributeBytes.toByteArray()

        // 上下文标签 [0]：属性
        val taggedAttributes = ArrayList<Byte>()
        // Context tag [0] marks the attributes field of the request info.
        taggedAttributes.add(0xA0.toByte())

        AsnLengthWriter.writeLength(attributes.size, taggedAttributes)

        taggedAttributes.addAll(attributes.toList())

        requestInfo.addAll(taggedAttributes.toByteArray().asList())

        tempArray = ArrayList()
        tempArray.add(0x30)

        // Only the bytes of this SEQUENCE are signed, so every request-info field must be appended
        // before this point.
        AsnLengthWriter.writeLength(requestInfo.size, tempArray)
        tempArray.addAll(requestInfo)

        requestInfo.clear()
        requestInfo.addAll(tempArray)

        val certReqInfo = requestInfo.toByteArray()

        // 数字签名
        val sign = Signature.getInstance("SHA256withECDSA")

        sign.initSign(priv)
        sign.update(certReqInfo)

        val signatureBytes: ByteArray = sign.sign()

        // 签名：BIT STRING
        val bitString = ArrayList<Byte>()
        val bitStringContent = ArrayList<Byte>()
        // The leading 0 is the BIT STRING unused-bits count; the signature bytes from sign()
        // follow whole.
        bitStringContent.add(0)

        bitStringContent.addAll(signatureBytes.toList())
        bitString.addAll(bitStringContent)

        // BIT STRING 标签与长度
        val taggedBitString = ArrayList<Byte>()
        taggedBitString.add(0x03)
        AsnLengthWriter.writeLength(bitString.size, taggedBitString)

        taggedBitString.addAll(bitString)
        bitString.clear()
        bitString.addAll(taggedBitString)

        val signatureBitString = bitString.toByteArray()

        val requestBytes = ArrayList<Byte>()
        requestBytes.addAll(certReqInfo.toList())
        // The algorithm identifier bytes are appended as is, between the signed info and the
        // signature.
        requestBytes.addAll(Oids.ecdsaSha256Algorithm.toList())
        requestBytes.addAll(signatureBitString.asList())

        // CERTIFICATE_REQUEST_SEQUENCE(0x30)
        tempArray = ArrayList()
        tempArray.add(0x30)
        AsnLengthWriter.writeLength(requestBytes.size, tempArray)

        tempArray.addAll(requestBytes)
        requestBytes.clear()
        requestBytes.addAll(tempArray)

        // Base64.DEFAULT inserts line breaks into the output, and these reach CertRequest
        // unchanged.
        return CertRequest(Base64.encodeToString(requestBytes.toByteArray(), Base64.DEFAULT))
    }

    /**
     * Appends one RDN per non-null field in this fixed order, then wraps them in a SEQUENCE,
     * stores the result and returns this for chaining. With every field null, the subject is an
     * empty SEQUENCE.
     */
    fun setSubject(subjectBuilder: SubjectInfo): CertRequestBuilder {
        val subject = ArrayList<Byte>()
        subjectBuilder.commonName?.let {
            appendAttribute(Oids.commonName, it, subject, 1)
        }
        subjectBuilder.countryName?.let {
            // Country uses PrintableString (3) and email uses IA5String (2); every other field
            // uses UTF8String (1).
            appendAttribute(Oids.countryName, it, subject, 3)
        }
        subjectBuilder.organizationName?.let {
            appendAttribute(Oids.organizationName, it, subject, 1)
        }
        subjectBuilder.organizationalUnitName?.let {
            appendAttribute(
                Oids.organizationalUnitName,
                it,
                subject,
                1
            )
        }
        subjectBuilder.localityName?.let {
            appendAttribute(Oids.localityName, it, subject, 1)
        }
        subjectBuilder.stateOrProvinceName?.let {
            appendAttribute(
                Oids.stateOrProvinceName,
                it,
                subject,
                1
            )
        }
        subjectBuilder.emailAddress?.let {
            appendAttribute(Oids.emailAddress, it, subject, 2)
        }
        subjectBuilder.serialNumber?.let {
            appendAttribute(Oids.serialNumber, it, subject, 1)
        }
        val result = ArrayList<Byte>()
        // SEQUENCE
        result.add(0x30)
        AsnLengthWriter.writeLength(subject.size, result)
        result.addAll(subject)
        subject.clear()
        subject.addAll(result)
        this.subject = subject.toByteArray()
        return this
    }

    companion object {
        /**
         * Appends one RDN, SET { SEQUENCE { oid, string } }; stringType 1 is UTF8String, 2
         * IA5String, 3 PrintableString.
         */
        fun appendAttribute(oid: ByteArray, value: String, out: ArrayList<Byte>, stringType: Int) {
            // Any stringType other than 2 or 3 falls back to UTF8String (0x0C).
            val tag = when (stringType) { 2 -> 0x16; 3 -> 0x13; else -> 0x0C }
            val string = AsnLengthWriter.tlv(tag, value.toByteArray(Charsets.UTF_8))
            out.addAll(AsnLengthWriter.tlv(0x31, AsnLengthWriter.tlv(0x30, oid + string)).asList())
        }
    }
}
