package app.data

/**
 * Marker for data snapshots such as BatteryInfo.
 */
interface BaseData
