package app.device.id

import android.os.Build

/**
 * Facts about the device the SDK runs on.
 */
object DeviceInfo {
    @JvmStatic
    fun getSdkVersion(): Int = Build.VERSION.SDK_INT
}
