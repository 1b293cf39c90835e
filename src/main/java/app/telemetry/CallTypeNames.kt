package app.telemetry

import java.nio.charset.StandardCharsets

/** The event API's call types by index; a type's name, lowercased, is its URL path. */
internal object CallTypeNames {
    /** Each name is built from UTF-8 bytes once, when the object is initialised. */
    private val names = listOf(
        byteArrayOf(69, 82, 82, 79, 82),
        byteArrayOf(65, 67, 84, 73, 86, 69),
        byteArrayOf(69, 86, 69, 78, 84, 83),
    ).map { String(it, StandardCharsets.UTF_8) }

    fun callTypeName(index: Int): String = names[index]
}
