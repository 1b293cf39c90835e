package app.telemetry

import android.os.Build
import org.json.JSONObject

internal class OsBuildEnricher(
    private val event: AppActiveCollector,
    private val json: JSONObject
) {

    fun enrich() {
        // Gated on isNotImmediate rather than collectedKeys; throws if the field config is unset.
        if (event.fieldsConfig.value!!.isNotImmediate("osBuild")) {
            json.put("osBuild", Build.ID)
        }
    }
}
