package app.telemetry

import android.content.Context
import org.json.JSONArray

/** The hardware and software features the system declares. */
internal object SystemFeatures {
    /** Their names; null when the package manager refuses. */
    fun collect(context: Context): JSONArray? =
        runCatching { JSONArray(context.packageManager.systemAvailableFeatures.orEmpty().mapNotNull { it.name }) }.getOrNull()
}
