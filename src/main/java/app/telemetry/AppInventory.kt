package app.telemetry

import android.content.Context
import org.json.JSONArray

/** The apps installed on the device that this app may see. */
internal object AppInventory {
    /** Their package names; null when the package manager refuses. */
    fun collectAppsInfo(context: Context): JSONArray? =
        runCatching { JSONArray(context.packageManager.getInstalledPackages(0).map { it.packageName }) }.getOrNull()
}
