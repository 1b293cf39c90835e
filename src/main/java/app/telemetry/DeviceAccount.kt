/*
 * Account name and type, with toString printing both under an FTRDeviceAccount label.
 */
package app.telemetry

public data class DeviceAccount(
    val name: String,
    val type: String,
) {
    override fun toString(): String = "FTRDeviceAccount(name=$name, type=$type)"
}
