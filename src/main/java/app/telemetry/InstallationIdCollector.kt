package app.telemetry

import android.content.Context
import app.device.id.DeviceIds
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Suspend callback that writes DeviceIds.getInstallationId for the context into the JSON under
 * "installationID", doing nothing when the owner's feature filter marks that key as immediate.
 */
class InstallationIdCollector(
    val context: Context,
    val owner: AppActiveCollector,
    val json: JSONObject,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val filter = owner.featureFilter
        val enabled = filter.value.isNotImmediate("installationID")
        if (!enabled) return

        json.put("installationID", DeviceIds.getInstallationId(context))
        return
    }
}
