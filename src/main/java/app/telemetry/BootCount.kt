package app.telemetry

import android.content.Context
import android.provider.Settings
import app.device.id.AppForegroundTracker

/** How many times the device has booted; -1 when the system does not say. */
internal fun Context.getBootCount(): Int = Settings.Global.getInt(contentResolver, Settings.Global.BOOT_COUNT, -1)

internal object BootCount {
    /** Whether the device runs its first boot; null before the SDK knows the app. */
    fun isFirstBoot(): Boolean? = AppForegroundTracker.application?.getBootCount()?.let { it == 1 }
}
