/*
 * Adds the secondary displays from DeviceInfo to the shared payload under "secondaryDisplays", but
 * only when the owner's featureFilter allows that key.
 */
package app.telemetry

import android.content.Context
import app.device.id.DeviceInfo
import org.json.JSONObject

internal class SecondaryDisplaysCollector(
    private val owner: AppActiveCollector,
    private val payload: JSONObject,
    private val context: Context,
) {
    suspend fun collect() {
        if (owner.featureFilter.value.isNotImmediate("secondaryDisplays")) {
            payload.put("secondaryDisplays", DeviceInfo.getSecondaryDisplays(context))
        }
    }
}
