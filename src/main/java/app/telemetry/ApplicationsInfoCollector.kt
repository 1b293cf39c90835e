package app.telemetry

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Suspend callback that puts the result of AppInventory.collectAppsInfo into the JSON under
 * "applicationsInfo"; a null result leaves the object untouched, with no key written.
 */
class ApplicationsInfoCollector(
    val context: Context,
    val json: JSONObject,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val info = AppInventory.collectAppsInfo(context)

        if (info != null) {
            json.put("applicationsInfo", info)
        }
    }
}
