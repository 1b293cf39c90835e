package app.telemetry

import org.json.JSONObject

internal class WvPkgEnricher(
    private val event: AppActiveCollector,
    private val json: JSONObject
) {

    fun enrich() {
        // Written only when "wvPkg" is a collected key; throws if the field config is unset.
        if (event.fieldsConfig.value!!.collectedKeys.contains("wvPkg")) {
            json.put("wvPkg", DeviceInfo.webViewPackage())
        }
    }
}
