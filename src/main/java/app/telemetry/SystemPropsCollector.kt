/*
 * Adds a "systemProps" object to target from the props named in the "systemProps" remote config,
 * and adds nothing when that config is absent.
 */
package app.telemetry

import app.device.id.CollectionUtils
import org.json.JSONArray
import org.json.JSONObject

internal class SystemPropsCollector(
    private val target: JSONObject,
) {
    suspend fun collect() {
        var props: JSONObject? = JSONObject()
        try {
            val systemPropsConfig = ConfigLookup.getConfigArray("systemProps")
            if (systemPropsConfig == null) {
                props = null
            } else {
                val propsToCheck = RemoteConfigUtils.getFeatureConfig(systemPropsConfig, "props", JSONArray::class.java) as JSONArray?
                if (!CollectionUtils.isEmptyJsonArray(propsToCheck)) {
                    RemoteFlagApplier.applyTypedConfigs(propsToCheck, props)
                }
            }
        } catch (ignored: Throwable) {
        }

        // Errors above are ignored: a throw from the lookup still writes {}, and a throw while
        // applying writes whatever props holds.
        if (props != null) target.put("systemProps", props)
    }
}
