/*
 * Holds three strings decoded from UTF-8 byte arrays when the companion object is first accessed;
 * the abstract class declares no members of its own.
 */
package app.net.cert

import java.nio.charset.StandardCharsets

internal abstract class LookupNames() {

    companion object {
        val firstName: String = String(byteArrayOf(103, 101, 116, 65, 116, 116, 101, 115, 116, 97, 116, 105, 111, 110, 67, 104, 97, 108, 108, 101, 110, 103, 101), StandardCharsets.UTF_8)
        val secondName: String = String(byteArrayOf(100, 105, 115, 112, 97, 116, 99, 104, 65, 116, 116, 101, 115, 116, 97, 116, 105, 111, 110), StandardCharsets.UTF_8)
        val thirdName: String = String(byteArrayOf(103, 101, 116, 65, 117, 116, 104, 84, 111, 107, 101, 110), StandardCharsets.UTF_8)
    }

}
