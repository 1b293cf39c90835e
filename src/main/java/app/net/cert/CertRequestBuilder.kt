package app.net.cert

import android.util.Base64
import java.security.KeyPair
import java.security.Signature

internal class CertRequestBuilder {
    var version: Int = 1
    lateinit var subject: ByteArray
    var extensions: List<Attribute> = emptyList()
    lateinit var keyPair: KeyPair

    /**
     * Needs subject and keyPair set first, or a lateinit access throws. Each wrapper writes its
     * tag, then the length of finished content, so every layer is built inside out.
     */
    fun buildCertRequest(): CertRequest {
        val pub = keyPair.public
        val priv = keyPair.private

        val localArrayList = ArrayList<Byte>()

        // 输出：版本号
        localArrayList.addAll(byteArrayOf(0x02, 0x01, (version - 1).toByte()).toList())

        // 输出：主题
        localArrayList.addAll(subject.asList())

        // 输出：PUB
        val str1 = pub.encoded

        // For a public key, encoded is its X.509 SubjectPublicKeyInfo DER, copied in as is.
        localArrayList.addAll(str1.asList())

        // 扩展
        val localArrayList2 = ArrayList<Byte>()
        // Each value must already be complete DER; an empty list gives SEQUENCE 30 00.
        for (i in extensions) {
            localArrayList2.addAll(i.value.asList())
        }

        var tempArray = ArrayList<Byte>()
        tempArray.add(0x30)

        AsnLengthWriter.writeLength(localArrayList2.size, tempArray)

        tempArray.addAll(localArrayList2)

        localArrayList2.clear()
        localArrayList2.addAll(tempArray)

        // SET
        tempArray = ArrayList()
        // The extensions SEQUENCE becomes the single value in the attribute's SET.
        tempArray.add(0x31)

        AsnLengthWriter.writeLength(localArrayList2.size, tempArray)

        tempArray.addAll(localArrayList2)

        localArrayList2.clear()
        localArrayList2.addAll(tempArray)

        val exts = localArrayList2.toByteArray()

        // 属性
        val localArrayList3 = ArrayList<Byte>()
        // Added as raw bytes, so it must already carry its own tag and length.
        localArrayList3.addAll(Oids.extensionRequest.asList())
        localArrayList3.addAll(exts.asList())

        tempArray = ArrayList()
        tempArray.add(0x30)

        AsnLengthWriter.writeLength(localArrayList3.size, tempArray)
        tempArray.addAll(localArrayList3)
        localArrayList3.clear()
        localArrayList3.addAll(tempArray)

        val attributes: ByteArray = localArrayList3.toByteArray()

        // 上下文标签 [0]：属性
        val localObject3 = ArrayList<Byte>()
        // 0xA0 is the context-specific constructed [0] tag for the attributes field.
        localObject3.add(0xA0.toByte())

        AsnLengthWriter.writeLength(attributes.size, localObject3)

        localObject3.addAll(attributes.toList())

        localArrayList.addAll(localObject3.toByteArray().asList())

        tempArray = ArrayList()
        tempArray.add(0x30)

        // These exact bytes are what gets signed; changing anything above alters the signature
        // input.
        AsnLengthWriter.writeLength(localArrayList.size, tempArray)
        tempArray.addAll(localArrayList)

        localArrayList.clear()
        localArrayList.addAll(tempArray)

        val certReqInfo = localArrayList.toByteArray()

        // 数字签名
        val sign = Signature.getInstance("SHA256withECDSA")

        sign.initSign(priv)
        sign.update(certReqInfo)

        val localObject5: ByteArray = sign.sign()

        // 签名：BIT STRING
        val localObject6 = ArrayList<Byte>()
        val localObject7 = ArrayList<Byte>()
        // The BIT STRING starts with an unused-bits count of 0, since the DER signature is whole
        // bytes. A 71-byte signature gives 03 48 00 followed by the signature.
        localObject7.add(0)

        localObject7.addAll(localObject5.toList())
        localObject6.addAll(localObject7)

        // BIT STRING 标签与长度
        val v2Bytes = ArrayList<Byte>()
        v2Bytes.add(0x03)
        AsnLengthWriter.writeLength(localObject6.size, v2Bytes)

        v2Bytes.addAll(localObject6)
        localObject6.clear()
        localObject6.addAll(v2Bytes)

        val v2BitString = localObject6.toByteArray()

        val l3 = ArrayList<Byte>()
        l3.addAll(certReqInfo.toList())
        // Must stay in step with SHA256withECDSA used for signing.
        l3.addAll(Oids.ecdsaSha256Algorithm.toList())
        l3.addAll(v2BitString.asList())

        // CERTIFICATE_REQUEST_SEQUENCE(0x30)
        tempArray = ArrayList()
        tempArray.add(0x30)
        AsnLengthWriter.writeLength(l3.size, tempArray)

        tempArray.addAll(l3)
        l3.clear()
        l3.addAll(tempArray)

        // Base64.DEFAULT wraps lines and appends a newline.
        val cer = Base64.encodeToString(l3.toByteArray(), Base64.DEFAULT)

        return CertRequest(cer)
    }

    fun setSubject(subjectBuilder: SubjectInfo): CertRequestBuilder {
        val subject = ArrayList<Byte>()
        subjectBuilder.commonName?.let {
            // Null fields are skipped, and attributes go in this fixed order, which sets the Name
            // encoding. If every field is null, the result is 30 00.
            appendAttribute(Oids.commonName, it, subject, 1)
        }
        subjectBuilder.countryName?.let {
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
        // Replaces any earlier subject; call this before buildCertRequest.
        this.subject = subject.toByteArray()
        return this
    }

    companion object {
        /**
         * Appends one RDN, SET { SEQUENCE { oid, string } }; stringType 1 is UTF8String, 2
         * IA5String, 3 PrintableString.
         */
        fun appendAttribute(oid: ByteArray, value: String, out: ArrayList<Byte>, stringType: Int) {
            val tag = when (stringType) { 2 -> 0x16; 3 -> 0x13; else -> 0x0C }
            val string = AsnLengthWriter.tlv(tag, value.toByteArray(Charsets.UTF_8))
            out.addAll(AsnLengthWriter.tlv(0x31, AsnLengthWriter.tlv(0x30, oid + string)).asList())
        }
    }
}
