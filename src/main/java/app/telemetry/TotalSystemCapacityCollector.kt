package app.telemetry

import android.os.Environment
import app.device.id.DeviceInfo
import org.json.JSONObject

/**
 * Collects the total system storage capacity from the root directory.
 * Reports the value as a string.
 */
internal suspend fun AppActiveCollector.collectTotalSystemCapacity(props: JSONObject) {
    // Gated on deferredNames, unlike the isNotImmediate check the other collectors use.
    if (!featureFilter.value.deferredNames.contains("totalSystemCapacity")) return
    val diskSize = DeviceInfo.getTotalCapacity(Environment.getRootDirectory().path)
    // Stored as a string, not as a number.
    props.put ("totalSystemCapacity", diskSize.toString())
}
