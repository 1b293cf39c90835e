/*
 * Adds a deviceFirstBoot flag to the shared JSON object. The flag comes from
 * BootCount.isFirstBoot() and is written only when the feature filter's isNotImmediate check
 * passes for that key.
 */
package app.telemetry

import org.json.JSONObject

class DeviceBootInfoCollector(
    private val source: AppActiveCollector,
    private val json: JSONObject
) {
    fun invoke() {
        if (source.featureFilter.value.isNotImmediate("deviceFirstBoot")) {
            json.put("deviceFirstBoot", BootCount.isFirstBoot())
        }
    }
}
