/*
 * Gives the app-active event two readings: the device's local time as formatted text, and the
 * app's own package info as JSON.
 */
package app.telemetry

import android.content.Context
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** What the app-active event reads about the device. */
internal object PackageQueries {
    /** The device's local time with its UTC offset, e.g. 2024-05-01T10:00:00.000+0200. */
    fun localTime(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(Date())

    /** The app: its package, version and install times; the installer only when [filter] switches "installer" on. */
    fun collectAppInfo(context: Context, filter: FeatureFlagFilter): JSONObject {
        // Flags 0 ask for the basic package fields only, and the lookup is for the app's own
        // package.
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // longVersionCode is the full 64-bit version code. A null versionName removes its key. The
        // installer is added only when "installer" is among the filter's deferredNames, unlike the
        // isNotImmediate test the other collectors use.
        return JSONObject().put("packageName", info.packageName).put("versionName", info.versionName)
            .put("versionCode", info.longVersionCode).put("firstInstallTime", info.firstInstallTime).put("lastUpdateTime", info.lastUpdateTime)
            .apply { if ("installer" in filter.deferredNames) put("installer", context.packageManager.getInstallerPackageName(context.packageName)) }
    }
}
