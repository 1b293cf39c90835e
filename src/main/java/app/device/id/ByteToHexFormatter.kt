/*
 * Formats one byte as two lowercase hex digits, so -1 gives ff.
 */
package app.device.id

internal object ByteToHexFormatter : (Byte) -> CharSequence {
    override fun invoke(value: Byte): CharSequence = "%02x".format(value)
}
