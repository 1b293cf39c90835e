package app.telemetry

import android.content.Context
import app.device.id.DeviceInfo
import org.json.JSONObject

internal class UiModeEnricher(
    private val event: AppActiveCollector,
    private val context: Context,
    private val json: JSONObject
) {

    fun enrich() {
        if (event.featureFilter.value.deferredNames.contains("uiMode")) {
            // Gated on the keys switched on (deferredNames); a null ui mode leaves the key absent instead of writing
            // null.
            DeviceInfo.uiMode(context)?.let { json.put("uiMode", it) }
        }
    }
}
