package app.systeminfo

import android.content.Context

/**
 * Watches the system state between startMonitoring and stopMonitoring and gives its latest
 * [SystemInfo].
 */
interface SystemInfoMonitor {
    fun startMonitoring(context: Context)

    fun stopMonitoring(context: Context)

    fun getSystemInfo(): SystemInfo
}
