/*
 * Wall-clock epoch milliseconds, so readings jump when the device time is changed.
 */
package app.device.id

/** The clock the SDK's sessions and windows are measured on. */
object Clock {
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()
}
