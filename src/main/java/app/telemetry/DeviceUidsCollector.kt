package app.telemetry

import android.content.Context
import app.device.id.CollectionUtils
import org.json.JSONArray
import org.json.JSONObject

class DeviceUidsCollector(
    private val context: Context,
    private val json: JSONObject,
) {
    fun collect() {
        val built = JSONObject()
        var ran = true
        try {
            // With no "deviceUIDs" config, the key is never added to json, not even as an empty
            // object.
            val cached = ConfigLookup.getConfigArray("deviceUIDs") ?: run {
                ran = false
                return
            }
            // A null or non-array config throws here, and the catch below still lets an empty
            // object be written.
            val identifiers = RemoteConfigUtils.getFeatureConfig(
                cached,
                "identifiers",
                JSONArray::class.java,
            ) as JSONArray
            if (!CollectionUtils.isEmptyJsonArray(identifiers)) {
                for (i in 0 until identifiers.length()) {
                    val identifier = identifiers.optJSONObject(i) ?: continue
                    val type = identifier.optString("name")
                    // Only these four names are resolved, and only when the entry matches this
                    // device.
                    if (
                        ("telephony" == type || "widevine" == type || "android" == type || "installation" == type) &&
                        JsonFieldUtil.matchesDevice(identifier)
                    ) {
                        val value = DeviceIdResolver.getIdentifier(context, type)
                        // Stored under the entry's "key", falling back to its name.
                        DeviceIdResolver.putHashedValue(
                            identifier.optString("key", type),
                            value,
                            identifier,
                            built,
                        )
                    }
                }
            }
        } catch (ex: Throwable) {
        }

        // After a failure mid-loop, entries added before it are still written.
        if (ran) json.put("deviceUIDs", built)
    }
}
