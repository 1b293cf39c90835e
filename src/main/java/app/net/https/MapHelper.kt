/*
 * Returns the given map itself, both as a static helper and as an extension.
 */
package app.net.https

internal object MapHelper {
    @JvmStatic
    fun <K, V> asMap(value: Map<K, V>): Map<K, V> = value
}

internal fun <K, V> Map<K, V>.asMap(): Map<K, V> = MapHelper.asMap(this)
