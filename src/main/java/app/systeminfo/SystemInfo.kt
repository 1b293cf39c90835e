package app.systeminfo

import android.os.BatteryManager

/**
 * Snapshot of the system state.
 */
data class SystemInfo(
    /** Full battery or charging status. */
    val batteryFullOrCharging: Boolean = false,
    /**
     * Battery level.
     * -1 when unknown / not provided.
     */
    val batteryLevel: Int = -1,
    /** System power save (battery saver) mode active. */
    val powerSaveMode: Boolean = false,
    /** Device is connected to an external power source. */
    val onExternalPowerSource: Boolean = false
) {
    /**
     * Battery status.
     * Maps Android's BatteryManager status codes to enum values.
     */
    enum class BatteryStatus {
        /**
         * Ordinals do not match the status codes, because CHARGING has ordinal 1 but code 2.
         * Convert with fromCode, never by ordinal.
         */
        UNKNOWN,
        CHARGING,
        DISCHARGING,
        NOT_CHARGING,
        FULL;

        companion object {
            /**
             * Any code outside 2 to 5 maps to UNKNOWN instead of throwing.
             */
            fun fromCode(code: Int): BatteryStatus = when (code) {
                BatteryManager.BATTERY_STATUS_CHARGING -> CHARGING
                BatteryManager.BATTERY_STATUS_DISCHARGING -> DISCHARGING
                BatteryManager.BATTERY_STATUS_NOT_CHARGING -> NOT_CHARGING
                BatteryManager.BATTERY_STATUS_FULL -> FULL
                else -> UNKNOWN    // BatteryManager.BATTERY_STATUS_UNKNOWN, or any other value
            }
        }
    }
}
