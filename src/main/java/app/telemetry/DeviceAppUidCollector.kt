package app.telemetry

import android.content.Context
import app.device.id.DeviceIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

/**
 * Suspend callback that, unless the owner's feature filter marks "deviceAppUID" as immediate,
 * generates a UID with DeviceIds.generateUidBlocking and stores it in the JSON. The scope it
 * passes comes from DispatcherProvider's Default lookup, which hands any newly built scope to
 * ScopeSetter.instance.
 */
class DeviceAppUidCollector(
    val context: Context,
    val owner: AppActiveCollector,
    val json: JSONObject,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val filter = owner.featureFilter
        val enabled = filter.value.isNotImmediate("deviceAppUID")
        if (!enabled) return

        val uid = DeviceIds.generateUidBlocking(
            context,
            DispatcherProvider.resolveDispatcher(Dispatchers.Default, ScopeSetter.instance)
        )
        json.put("deviceAppUID", uid)
        return
    }
}
