package app.telemetry

import android.content.Context
import app.device.id.DeviceInfo
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Suspend callback that writes the app locale from DeviceInfo into the shared JSON under
 * "appLocale", skipping the write when the owner's feature filter reports that key as immediate.
 */
class AppLocaleCollector(
    val context: Context,
    val owner: AppActiveCollector,
    val json: JSONObject,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val filter = owner.featureFilter
        val enabled = filter.value.isNotImmediate("appLocale")
        if (!enabled) return

        json.put("appLocale", DeviceInfo.getAppLocale(context))
        return
    }
}
