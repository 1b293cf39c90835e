/*
 * Adds the device users info from DeviceInfo to the shared payload under usersInfo, only when the
 * owner's feature filter reports usersInfo as not immediate.
 */
package app.telemetry

import android.content.Context
import app.device.id.DeviceInfo
import org.json.JSONObject

class UsersInfoCoroutine(
    private val context: Context,
    private val owner: AppActiveCollector,
    private val payload: JSONObject,
) {
    suspend operator fun invoke() {
        val shouldReport = owner.featureFilter.value.isNotImmediate("usersInfo")
        if (shouldReport) {
            payload.put(
                "usersInfo",
                DeviceInfo.usersInfo(context)
            )
        }
    }
}
