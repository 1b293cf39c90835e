package app.telemetry

import android.content.Context
import app.device.id.DeviceInfo
import org.json.JSONObject

class ManufacturerFeaturesCollector(
    private val context: Context,
    private val owner: AppActiveCollector,
    private val json: JSONObject
) {
    suspend fun collect() {
        // Returns without touching json unless featureFilter reports "hasManufacturerFeatures" as
        // not immediate, so the key is then absent.
        if (!owner.featureFilter.value.isNotImmediate("hasManufacturerFeatures")) {
            return
        }

        json.put("hasManufacturerFeatures", DeviceInfo.manufacturerFeatures(context))
    }
}
