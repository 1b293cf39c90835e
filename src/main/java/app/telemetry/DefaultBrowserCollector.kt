package app.telemetry

import app.device.id.DeviceInfo
import org.json.JSONObject

class DefaultBrowserCollector(
    private val owner: AppActiveCollector,
    private val json: JSONObject
) {
    suspend fun collect() {
        // Same gate as the other collectors: keys the filter marks immediate are left out of json.
        if (!owner.featureFilter.value.isNotImmediate("defaultBrowser")) {
            return
        }

        json.put("defaultBrowser", DeviceInfo.defaultBrowser())
    }
}
