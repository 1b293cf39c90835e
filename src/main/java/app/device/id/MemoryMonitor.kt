package app.device.id

/** The clock the SDK's sessions and windows are measured on. */
object MemoryMonitor {
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()
}
