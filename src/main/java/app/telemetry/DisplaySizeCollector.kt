/*
 * Adds the screen diagonal in inches, rounded to two decimals, or the string FAILURE when no
 * display metrics are available.
 */
package app.telemetry

import android.content.Context
import app.device.id.DeviceInfo
import org.json.JSONObject
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.math.sqrt

/**
 * Collects the device screen diagonal size in inches.
 * Calculated as: sqrt((width_px/xdpi)² + (height_px/ydpi)²)
 */
internal suspend fun AppActiveCollector.collectDisplaySize(ctx: Context, props: JSONObject) {
    if (!featureFilter.value.isNotImmediate("displaySize")) return

    val displayMetrics = DeviceInfo.getDisplayMetrics(ctx)

    val diagonalSize = if (displayMetrics != null) {
        val widthInches = displayMetrics.widthPixels.toDouble() / displayMetrics.xdpi
        val heightInches = displayMetrics.heightPixels.toDouble() / displayMetrics.ydpi
        val diagonal = sqrt(widthInches.pow(2.0) + heightInches.pow(2.0))
        // Rounds to hundredths. For example, 1080x1920 px at 440 dpi gives 2.4545 and 4.3636
        // inches, a diagonal of 5.0066, stored as the string "5.01".
        diagonal.times(100).roundToLong().toDouble().div(100).toString()
    } else {
        "FAILURE"
    }

    props.put ("displaySize", diagonalSize)
}
