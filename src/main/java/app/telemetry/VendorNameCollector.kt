/*
 * Puts Build.BRAND into the shared json under vendor, only when the owner's feature filter passes
 * isNotImmediate for vendor.
 */
package app.telemetry

import android.os.Build
import org.json.JSONObject

/**
 * Collects the device vendor from [Build.BRAND].
 */
class VendorNameCollector(
    private val owner: AppActiveCollector,
    private val json: JSONObject
) {

    fun collect() {
        val featureFilter = owner.featureFilter.value
        if (featureFilter.isNotImmediate("vendor")) {
            json.put("vendor", Build.BRAND)
        }
    }
}
