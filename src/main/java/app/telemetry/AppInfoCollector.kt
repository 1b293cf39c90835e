package app.telemetry

import android.content.Context
import org.json.JSONObject

class AppInfoCollector(
    private val context: Context,
    private val owner: AppActiveCollector,
    private val json: JSONObject,
) {
    fun collect() {
        // Same gate for "appInfo"; collection also reads the current feature config value.
        if (owner.featureFilter.value.isNotImmediate("appInfo")) {
            json.put("appInfo", PackageQueries.collectAppInfo(context, owner.featureFilter.value))
        }
    }
}
