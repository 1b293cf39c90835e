/*
 * Adds the device boot count to the properties when the feature filter's isNotImmediate check
 * passes.
 */
package app.telemetry

import android.content.Context
import org.json.JSONObject

/**
 * Collects the device boot count.
 */
internal suspend fun AppActiveCollector.collectDeviceBootCount (ctx: Context, props: JSONObject) {
    if (!featureFilter.value.isNotImmediate("deviceBootCount")) return
    props.put("deviceBootCount", ctx.getBootCount())
}
