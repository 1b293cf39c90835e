/*
 * Round-trips text through UTF-8, gzip and Base64, so decode(encode(s)) gives s back.
 */
package app.device.id

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * The SDK's compact text encoding: gzip, then Base64 without line breaks. The configuration
 * server answers in it, and event payloads are sent in it when encoding is on.
 */
object GzipBase64 {
    @JvmStatic
    fun encode(text: String): String {
        val bytes = ByteArrayOutputStream()
        // use closes the gzip stream, which writes the gzip trailer; reading the bytes before the
        // close would give cut-off gzip data.
        GZIPOutputStream(bytes).use { it.write(text.toByteArray(Charsets.UTF_8)) }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)
    }

    /** Null when [encoded] is null or not in this encoding. */
    @JvmStatic
    fun decode(encoded: String?): String? = runCatching {
        // Base64.DEFAULT also accepts line breaks when decoding, so wrapped and unwrapped input
        // both decode.
        GZIPInputStream(Base64.decode(encoded, Base64.DEFAULT).inputStream()).use {
            it.readBytes().toString(Charsets.UTF_8)
        }
    }.getOrNull()
}
