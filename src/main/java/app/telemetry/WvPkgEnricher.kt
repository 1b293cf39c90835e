package app.telemetry

import app.device.id.DeviceInfo
import org.json.JSONObject

internal class WvPkgEnricher(
    private val event: AppActiveCollector,
    private val json: JSONObject
) {

    fun enrich() {
        // Written only when "wvPkg" is a key the configuration switches on (deferredNames).
        if (event.featureFilter.value.deferredNames.contains("wvPkg")) {
            json.put("wvPkg", DeviceInfo.webViewPackage())
        }
    }
}
