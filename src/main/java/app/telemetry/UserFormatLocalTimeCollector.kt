/*
 * Writes the local time format string from CollectionUtils into the shared json under
 * userFormatLocalTime, when the feature filter's isNotImmediate check passes for that key.
 */
package app.telemetry

import app.device.id.CollectionUtils
import org.json.JSONObject

class UserFormatLocalTimeCollector(
    private val owner: AppActiveCollector,
    private val json: JSONObject
) {

    fun collect() {
        val featureFilter = owner.featureFilter.value
        if (featureFilter.isNotImmediate("userFormatLocalTime")) {
            json.put("userFormatLocalTime", CollectionUtils.localTimeFormat())
        }
    }
}
