package app.net.https

import android.util.Base64

/**
 * Decodes an obfuscated string:
 * 1. Decode Base64
 * 2. Subtract 40 from every char code; codes that fall below 32 wrap around below 127
 * 3. Decode the result as Base64 again
 */
internal class DomainDecoder {

    /**
     * 'a' (97) becomes '9' (57). '!' (33) gives -7, which wraps to 127 - 39 = 88, 'X'.
     */
    private fun shiftChar(char: Char): Char {
        var code = char.code - 40
        if (code < 32) code = 127 - (32 - code)
        return code.toChar()
    }

    /**
     * Invalid Base64 at either stage propagates as IllegalArgumentException.
     */
    fun decode(encodedStr: String): String {
        val shiftedBytes = Base64.decode(encodedStr, Base64.DEFAULT)
        val shifted = String(shiftedBytes, Charsets.UTF_8)
        val encoded = shifted.map(::shiftChar).joinToString(separator = "")

        val decodedBytes = Base64.decode(encoded, Base64.DEFAULT)
        return String(decodedBytes, Charsets.UTF_8)
    }

    companion object
}
