/*
 * Looks up settings by name in the configuration's arrays, turns a flag object into NamedValues,
 * and decides at random whether a feature with a given priority is collected on this run.
 */
package app.telemetry

import org.json.JSONArray
import org.json.JSONObject
import kotlin.random.Random

/** Reads feature settings from the runtime configuration: arrays of {"name": ..., "value": ...}. */
internal object RemoteConfigUtils {
    /**
     * Scans the array in order and takes the first object whose "name" matches. Entries that are
     * not objects are skipped, and a later entry with the same name is ignored.
     */
    private fun find(configArray: JSONArray, name: String): JSONObject? =
        (0 until configArray.length()).mapNotNull { configArray.optJSONObject(it) }.firstOrNull { it.optString("name") == name }

    /** The named entry's value when it is a [type], else null. */
    @JvmStatic
    fun getFeatureConfig(configArray: JSONArray, name: String, type: Class<*>): Any? =
        find(configArray, name)?.opt("value")?.takeIf { type.isInstance(it) }

    /**
     * Each key becomes a NamedValue holding its value's toString, so numbers and booleans become
     * text. For example {"a": 5} gives NamedValue("a", "5").
     */
    @JvmStatic
    fun parseFeatureFlags(json: JSONObject): Array<NamedValue> =
        json.keys().asSequence().map { NamedValue(it, json.get(it).toString()) }.toList().toTypedArray()

    /** A feature's priority is the percentage of runs that collect it: "100" always, "0" never. */
    @JvmStatic
    fun isThresholdExceeded(priority: String?): Boolean {
        // A null or non-numeric priority means the feature is not collected. With "25",
        // nextDouble(100.0) is uniform over [0, 100), so about one call in four returns true.
        val percent = priority?.toDoubleOrNull() ?: return false
        return Random.nextDouble(100.0) < percent
    }
}
