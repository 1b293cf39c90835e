/*
 * Adds the keyguard lock state from DeviceInfo, only when the feature filter's isNotImmediate
 * check passes for isLocked.
 */
package app.telemetry

import android.content.Context
import app.device.id.DeviceInfo
import org.json.JSONObject

/**
 * Collects the device lock state (keyguard).
 */
internal suspend fun AppActiveCollector.collectIsLocked(ctx: Context, props: JSONObject) {
    if (!featureFilter.value.isNotImmediate("isLocked")) return
    props.put("isLocked", DeviceInfo.isDeviceLocked(ctx))
}
