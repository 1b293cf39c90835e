package app.battery

import app.data.BaseData

/**
 * Minimal battery snapshot.
 */
data class BatteryInfo(
    val batteryLevel: Float? = null,
    val lowPowerMode: Boolean? = null
) : BaseData
