/*
 * Adds the free space of the system root directory, as a string, to the shared JSON object. Unlike
 * the sibling collectors, it checks the filter's deferredNames set rather than isNotImmediate.
 */
package app.telemetry

import android.os.Environment
import app.device.id.DeviceInfo
import org.json.JSONObject

class SystemCapacityCollector(
    private val source: AppActiveCollector,
    private val json: JSONObject
) {
    fun invoke() {
        if (source.featureFilter.value.deferredNames.contains("availableSystemCapacity")) {
            json.put(
                "availableSystemCapacity",
                DeviceInfo.freeSpace(Environment.getRootDirectory().path).toString()
            )
        }
    }
}
