package app.systeminfo

import android.content.Context

/**
 * Implementation of [SystemInfoMonitor].
 * Returns a default [SystemInfo] and performs no real monitoring.
 */
class SystemInfoProvider : SystemInfoMonitor {

    override fun startMonitoring(context: Context) {
        // No-op.
    }

    override fun stopMonitoring(context: Context) {
        // No-op.
    }

    /**
     * Builds a new all-default instance on every call: battery level -1 and every flag false.
     */
    override fun getSystemInfo(): SystemInfo = SystemInfo()
}
