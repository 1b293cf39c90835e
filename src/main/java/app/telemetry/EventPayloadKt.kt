package app.telemetry

import Sf.v_2
import org.json.JSONException

internal fun ConfigFeature.checkSupported(): Boolean {
    val config = v_2.z0(DeviceAccountHolder.sharedFlow.value)?.processedSDKConfiguration
    // Supported when the probe is ACTIVE with an enabled config; otherwise EventValidator decides.
    val configAvailable = (FollowerProbe.state?.state?.value == LifecycleState.ACTIVE && config != null && !config.isDisabled())

    return configAvailable || EventValidator.isSupported(this)
}

@Throws(JSONException::class)
internal fun ConfigFeature.toPayload() = toJson().also {
    val config = v_2.z0(DeviceAccountHolder.sharedFlow.value)?.processedSDKConfiguration
    // siteId is added only when a config is present.
    if (config != null) it.put("siteId", config.siteId())
}
