/*
 * Puts the device name from DeviceInfo into the shared json under deviceName, but only when the
 * owner's current feature filter passes isNotImmediate for that key.
 */
package app.telemetry

import android.content.Context
import app.device.id.DeviceInfo
import org.json.JSONObject

/**
 * Collects the device name.
 */
class DeviceNameCollector(
    private val owner: AppActiveCollector,
    private val json: JSONObject,
    private val context: Context
) {

    fun collect() {
        val featureFilter = owner.featureFilter.value
        if (featureFilter.isNotImmediate("deviceName")) {
            json.put("deviceName", DeviceInfo.getDeviceName(context = context))
        }
    }
}
