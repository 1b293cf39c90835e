package app.telemetry

import android.content.Context
import app.device.id.FailureCodes
import app.device.id.DeviceIds
import org.json.JSONObject

/** The device's identifiers by the names the "deviceUIDs" settings give them. */
internal object DeviceIdResolver {
    fun getIdentifier(context: Context, name: String): String? = when (name) {
        "telephony" -> DeviceIds.getImei(context)
        "widevine" -> DrmInfo.getDeviceUniqueId()
        "android" -> DeviceIds.getAndroidId(context)
        "installation" -> DeviceIds.getInstallationId(context)
        else -> null
    }

    /** Puts the SHA-256 (hex) of [value] under [key]; a missing value puts nothing. */
    fun putHashedValue(key: String, value: String?, entry: JSONObject, target: JSONObject) {
        if (value.isNullOrEmpty()) return
        target.put(key, FailureCodes.hash(value))
    }
}
