/*
 * Orders name and byte-array pairs by the normalized name alone, so the byte arrays never affect
 * the order.
 */
package app.device.id

internal object NormalizedKeyComparator : Comparator<Pair<String, ByteArray>> {
    override fun compare(o1: Pair<String, ByteArray>, o2: Pair<String, ByteArray>): Int {
        val left = FileHasher.normalizeName(o1.first)
        val right = FileHasher.normalizeName(o2.first)
        return compareValues(left, right)
    }
}
