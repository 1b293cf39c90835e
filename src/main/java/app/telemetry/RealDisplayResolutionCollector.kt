/*
 * Writes the display's pixel size into the app-active event's JSON under "realDisplayResolution"
 * when the source's feature filter allows it.
 */
package app.telemetry

import android.content.Context
import app.device.id.DeviceInfo
import org.json.JSONObject

class RealDisplayResolutionCollector(
    private val context: Context,
    private val source: AppActiveCollector,
    private val json: JSONObject
) {
    fun invoke() {
        // When this check fails, nothing is written at all. The "FAILURE" text is used only when
        // the check passes but no metrics are available.
        if (source.featureFilter.value.isNotImmediate("realDisplayResolution")) {
            val deviceInfo = DeviceInfo.displayMetrics(context)

            // Formatted as width,height in pixels, for example "1080,2400". Written as "FAILURE"
            // when metrics are unavailable.
            val resolution = if (deviceInfo != null)
                "${deviceInfo.widthPixels},${deviceInfo.heightPixels}"
            else
                "FAILURE"

            json.put("realDisplayResolution", resolution)
        }
    }
}
