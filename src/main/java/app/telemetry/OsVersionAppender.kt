package app.telemetry

import app.device.id.DeviceInfo
import org.json.JSONObject

/**
 * Adds the device OS version to a JSON payload when the owner's current feature filter reports
 * isNotImmediate for "osVersion".
 */
internal class OsVersionAppender(
    private val owner: AppActiveCollector,
    private val payload: JSONObject
) {
    fun append() {
        val filter = owner.featureFilter.value
        if (filter.isNotImmediate("osVersion")) {
            payload.put("osVersion", DeviceInfo.osVersion())
        }
    }
}
