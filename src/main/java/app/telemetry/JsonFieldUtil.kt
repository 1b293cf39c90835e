package app.telemetry

import app.device.id.DeviceInfo
import org.json.JSONObject

/**
 * Entries of a collector's settings ({"name", "type", "key", "minSdk", "maxSdk", "match"}): which
 * apply to this device and where their values go.
 */
internal object JsonFieldUtil {
    /** An entry applies unless its "minSdk" / "maxSdk" leave out this device's SDK level. */
    @JvmStatic
    fun matchesDevice(entry: JSONObject): Boolean =
        DeviceInfo.getSdkVersion() in entry.optInt("minSdk", 0)..entry.optInt("maxSdk", Int.MAX_VALUE)

    /**
     * Puts [value] under the entry's "key" (else [name]), in an object per [securityLevel] when one
     * is given; an entry with a "match" pattern takes only a value that matches it.
     */
    @JvmStatic
    fun putIfMatches(name: String, value: Any, type: String, securityLevel: String?, entry: JSONObject, target: JSONObject) {
        val pattern = entry.optString("match")
        if (pattern.isNotEmpty() && !Regex(pattern).matches(value.toString())) return
        val key = entry.optString("key", name)
        if (securityLevel == null) target.put(key, value)
        else target.put(key, (target.optJSONObject(key) ?: JSONObject()).put(securityLevel, value))
    }
}
