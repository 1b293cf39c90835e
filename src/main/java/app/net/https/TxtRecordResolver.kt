/*
 * Looks up DNS TXT records by sending one UDP query to a chosen server and parsing the reply by
 * hand. resolve builds the packet, waits up to two seconds, and checks the header against the
 * random transaction ID. It then walks past the question section and keeps the first text string
 * of every TXT answer. Parse problems after the header end the walk early and return what was
 * collected so far.
 */
package app.net.https

import app.device.id.Logger
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.SecureRandom

internal class TxtRecordResolver {

    companion object {
        /**
         * Standard header flags with only recursion-desired set, asking the server to resolve the
         * name fully.
         */
        private val FLAGS = 0x0100.toShort()
        private val QTYPE_TXT: Short = 16
        private val QCLASS_INET: Short = 1
        private val transactionIdRandom = SecureRandom()
    }

    private fun buildQuery(
        domain: String,
        transactionId: Short
    ): ByteArray {
        // Twelve-byte header: the ID, the flags, one question, then zero answer and authority
        // counts (the putInt covers both) and zero additional records.
        val header = ByteBuffer
            .allocate(12)
            .order(ByteOrder.BIG_ENDIAN)
            .run {
                putShort(transactionId)
                putShort(FLAGS)
                putShort(1)
                putInt(0)
                putShort(0)
            }.array()

        // Each dot-separated label becomes a length byte followed by its bytes; for example,
        // app.io gives 3 a p p 2 i o 0.
        val qname = buildList {
            domain.split(".").forEach { label ->
                add(label.length.toByte())
                addAll(label.toByteArray(Charsets.UTF_8).toList())
            }
            add(0.toByte())
        }

        // QTYPE then QCLASS as big-endian shorts. Both values fit in one byte, so their high bytes
        // are zero.
        val question = listOf(0.toByte(), QTYPE_TXT.toByte(), 0.toByte(), QCLASS_INET.toByte())

        return (header.toList() + qname + question).toByteArray()
    }

    @Throws(DnsResolutionException::class)
    private fun validateHeader(
        resp: ByteArray,
        length: Int,
        transactionId: Short
    ) {
        if (length < 12) {
            throw DnsResolutionException("DNS header too short", null)
        }

        val respId = readUnsignedShort(resp, 0).toShort()
        val flags = readUnsignedShort(resp, 2)
        val rCode = flags and 0x000F

        // The checks run in order: the QR bit must mark a response, then the ID must match, then
        // the low four bits of flags are the response code, and any nonzero code fails.
        when {
            (flags and 0x8000) == 0 -> throw DnsResolutionException("packet is not a response", null)
            respId != transactionId -> throw DnsResolutionException("transaction-ID mismatch", null)
            rCode != 0 -> throw DnsResolutionException("DNS error code $rCode", null)
        }
    }

    private fun readUnsignedShort(array: ByteArray, offset: Int): Int {
        // Two bytes must be available, otherwise IllegalArgumentException is thrown; inside
        // parseTxtRecords that exception is caught and ends parsing.
        require(offset + 1 < array.size) { "readShort out of bounds" }
        return (array[offset].toInt() and 0xFF shl 8) or (array[offset + 1].toInt() and 0xFF)
    }

    private fun readTxtString(
        array: ByteArray,
        offset: Int,
        length: Int,
        responseLength: Int
    ): String? {
        if (offset + length > responseLength) {
            return null
        }

        val txtLength = array[offset].toInt() and 0xFF
        // Only the first character-string of the record data is read. For data 05 h e l l o with
        // length 6, txtLength 5 fits and gives hello, while a zero length yields null.
        if (txtLength + 1 > length || txtLength == 0) {
            Logger.warn("FTRDNSResolver", "Invalid TXT record length")
            return null
        }
        return String(array, offset + 1, txtLength, Charsets.UTF_8)
    }

    private fun skipName(array: ByteArray, startPos: Int, responseLength: Int): Int? {
        var labelsOffset = startPos
        // Top two bits set mark a compression pointer, which always occupies exactly two bytes.
        if (labelsOffset < responseLength && (array[labelsOffset].toInt() and 0xC0) == 0xC0) {
            return labelsOffset + 2
        }
        while (labelsOffset < responseLength) {
            val labelLength = array[labelsOffset].toInt()
            if (labelLength == 0) {
                return labelsOffset + 1
            }
            labelsOffset += (labelLength and 0xFF) + 1
            if (labelsOffset >= responseLength) {
                return null
            }
        }
        return labelsOffset + 1
    }

    private fun skipQuestionSection(array: ByteArray, startPos: Int, responseLength: Int): Int? {
        var labelsOffset = startPos
        while (labelsOffset < responseLength && array[labelsOffset].toInt() != 0) {
            labelsOffset += (array[labelsOffset].toInt() and 0xFF) + 1
            if (labelsOffset >= responseLength) {
                Logger.warn("FTRDNSResolver", "Question section extends beyond response")
                return null
            }
        }
        // After the terminating zero byte come QTYPE and QCLASS, two bytes each, so adding five
        // lands on the first answer.
        val offset = labelsOffset + 5
        return if (offset < responseLength) offset else {
            Logger.warn("FTRDNSResolver", "Question section too short")
            null
        }
    }

    private fun parseTxtRecords(resp: ByteArray, length: Int): List<String> {
        val out = mutableListOf<String>()
        try {
            // Starts right after the 12-byte header and reads records until fewer than two bytes
            // remain.
            var offset = skipQuestionSection(resp, 12, length) ?: return out
            while (offset < length - 1) {
                offset = skipName(resp, offset, length) ?: return out
                // The fixed record fields after the name are type 2, class 2, TTL 4 and data
                // length 2, ten bytes in all, so the data length sits at offset plus 8.
                if (offset + 10 > length) {
                    Logger.warn("FTRDNSResolver", "Incomplete record data in DNS response")
                    return out
                }
                val recordType = readUnsignedShort(resp, offset)
                val dataLength = readUnsignedShort(resp, offset + 8)
                if (dataLength < 0 || offset + 10 + dataLength > length) {
                    Logger.warn("FTRDNSResolver", "Invalid record length in DNS response")
                    return out
                }
                if (recordType == QTYPE_TXT.toInt()) {
                    readTxtString(resp, offset + 10, dataLength, length)?.let(out::add)
                }
                offset += 10 + dataLength
            }
        } catch (e: Exception) {
            Logger.error("FTRDNSResolver", "Failed to parse DNS response: ${e.message}", e)
        }
        return out
    }

    private fun nextTransactionId(): Short =
        transactionIdRandom.nextInt(65536).toShort()

    @Throws(DnsResolutionException::class)
    fun resolve(domain: String, dnsServer: String, port: Int = 53): List<String> {
        return try {
            // use closes the socket on every exit, and the return inside the lambda leaves resolve
            // directly with the parsed list.
            DatagramSocket().use { sock ->
                sock.soTimeout = 2000

                // A fresh random ID for each query lets validateHeader reject replies that belong
                // to another request.
                val id = nextTransactionId()
                val query = buildQuery(domain, id)
                val resp = ByteArray(4096)

                sock.send(
                    DatagramPacket(
                        query,
                        query.size,
                        InetAddress.getByName(dnsServer),
                        port
                    )
                )

                val packet = DatagramPacket(resp, resp.size)
                sock.receive(packet)

                validateHeader(resp, packet.length, id)
                return parseTxtRecords(resp, packet.length)
            }
        } catch (e: Throwable) {
            // Every failure, including a DnsResolutionException from validateHeader or a receive
            // timeout, is rewrapped with this message and the original as its cause.
            throw DnsResolutionException("failed to resolve TXT record", e)
        }
    }
}
