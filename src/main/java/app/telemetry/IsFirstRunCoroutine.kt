/*
 * Adds an isFirstRun flag to the shared payload, only when the owner's feature filter reports it
 * as not immediate.
 */
package app.telemetry

import android.content.Context
import org.json.JSONObject

class IsFirstRunCoroutine(
    private val context: Context,
    private val owner: AppActiveCollector,
    private val payload: JSONObject,
) {
    suspend operator fun invoke() {
        val shouldReport = owner.featureFilter.value.isNotImmediate("isFirstRun")
        if (shouldReport) {
            val installationGuid =
                context.getSharedPreferences(
                    "aldabex_sdk_prefs",
                    Context.MODE_PRIVATE
                ).getString("installation_guid", null)
            // True while no installation_guid is stored in aldabex_sdk_prefs; once one is stored,
            // this is false.
            payload.put("isFirstRun", installationGuid == null)
        }
    }
}
