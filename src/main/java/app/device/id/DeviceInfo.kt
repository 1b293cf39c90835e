package app.device.id

import android.content.Context
import android.os.Build
import android.os.Process

/**
 * Facts about the device the SDK runs on.
 */
object DeviceInfo {
    @JvmStatic
    fun getSdkVersion(): Int = Build.VERSION.SDK_INT

    /** PackageManager.PERMISSION_GRANTED (0) when the app holds [permission]; denied without a context. */
    @JvmStatic
    fun checkPermission(context: Context?, permission: String): Int =
        context?.checkPermission(permission, Process.myPid(), Process.myUid()) ?: -1
}
