/*
 * For each listed property, reads the system property, converts it to its declared type and hands
 * it to JsonFieldUtil, which decides whether it goes into target.
 */
package app.telemetry

import org.json.JSONArray
import org.json.JSONObject

/** Reads the system properties a "systemProps" setting lists ({"name", "type": "str", "int" or "bool"}). */
internal object RemoteFlagApplier {
    /**
     * SystemProperties.get is looked up by reflection once. If the class or method cannot be
     * found, this is null and every read below gives null.
     */
    private val getProperty = runCatching { Class.forName("android.os.SystemProperties").getMethod("get", String::class.java) }.getOrNull()

    fun applyTypedConfigs(props: JSONArray?, target: JSONObject?) {
        if (props == null || target == null) return
        for (i in 0 until props.length()) {
            val entry = props.optJSONObject(i) ?: continue
            val name = entry.optString("name")
            // Entries with no name, or that JsonFieldUtil.matchesDevice rejects, are skipped.
            if (name.isEmpty() || !JsonFieldUtil.matchesDevice(entry)) continue
            val text = runCatching { getProperty?.invoke(null, name) as String? }.getOrNull()
            // An unset property reads as empty or null and is skipped, so it never reaches target.
            if (text.isNullOrEmpty()) continue
            val type = entry.optString("type", "str")
            // With "int", the text "42" gives 42L and "abc" skips the entry. With "bool", the
            // value is true for "1" or for "true" in any casing. Any other type keeps the text.
            val value: Any = when (type) {
                "int" -> text.toLongOrNull() ?: continue
                "bool" -> text == "1" || text.toBoolean()
                else -> text
            }
            JsonFieldUtil.putIfMatches(name, value, type, null, entry, target)
        }
    }
}
