package app.telemetry

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Suspend callback that, unless "displayResolution" is immediate in the owner's feature filter,
 * fills DisplayMetrics from the default display of the window service and writes width and height
 * in pixels, e.g. "1080,2340", to the JSON. A missing window manager or any Exception while
 * reading writes "FAILURE" instead, so the key is always present once the filter allows it.
 */
class DisplayResolutionCollector(
    val context: Context,
    val owner: AppActiveCollector,
    val json: JSONObject,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val filter = owner.featureFilter
        val enabled = filter.value.isNotImmediate("displayResolution")
        if (!enabled) return

        val metrics = try {
            val dm = DisplayMetrics()
            val wm = SystemServices.getSystemService(context, "window", WindowManager::class.java) as WindowManager?
            if (wm != null) {
                wm.defaultDisplay.getMetrics(dm)
                dm
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }

        json.put(
            "displayResolution",
            if (metrics != null) {
                "${metrics.widthPixels},${metrics.heightPixels}"
            } else {
                "FAILURE"
            }
        )
        return
    }
}
