/*
 * open wraps a response stream in a UTF-8 reader; readAll drains it to one string but leaves
 * closing it to the caller.
 */
package app.device.id

import java.io.BufferedReader
import java.io.InputStream
import java.io.StringReader

/** Reads a response body as UTF-8 text. */
object BodyReader {
    /** A null stream (a response without a body) reads as empty. */
    @JvmStatic
    fun open(stream: InputStream?): BufferedReader =
        stream?.bufferedReader(Charsets.UTF_8) ?: BufferedReader(StringReader(""))

    @JvmStatic
    fun readAll(reader: BufferedReader): String = reader.readText()
}
