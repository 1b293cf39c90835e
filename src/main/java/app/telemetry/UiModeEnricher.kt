package app.telemetry

import android.content.Context
import org.json.JSONObject

internal class UiModeEnricher(
    private val event: AppActiveCollector,
    private val context: Context,
    private val json: JSONObject
) {

    fun enrich() {
        if (event.fieldsConfig.value!!.collectedKeys.contains("uiMode")) {
            // Gated on collected keys; a null ui mode leaves the key absent instead of writing
            // null.
            DeviceInfo.uiMode(context)?.let { json.put("uiMode", it) }
        }
    }
}
