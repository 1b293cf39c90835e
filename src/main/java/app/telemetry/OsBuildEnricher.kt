/*
 * Adds the platform build ID under "osBuild" to the event JSON when the event's feature filter
 * allows it.
 */
package app.telemetry

import android.os.Build
import org.json.JSONObject

internal class OsBuildEnricher(
    private val event: AppActiveCollector,
    private val json: JSONObject
) {

    fun enrich() {
        // Gated on isNotImmediate rather than deferredNames.
        if (event.featureFilter.value.isNotImmediate("osBuild")) {
            json.put("osBuild", Build.ID)
        }
    }
}
