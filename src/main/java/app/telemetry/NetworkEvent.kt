/*
 * Fills the network event with connectivity and transport. Each is read through NetworkUtils only
 * when the feature filter's isNotImmediate check passes for its key.
 */
package app.telemetry

import android.content.Context

/** The network the device is on: whether it reaches the internet, and over what. */
class NetworkEvent : BaseEvent(EventType.NETWORK), ConfigFeature {
    override suspend fun collectPayload(context: Context) {
        if (featureFilter.value.isNotImmediate("connected")) properties.put("connected", NetworkUtils.isConnected(context))
        if (featureFilter.value.isNotImmediate("transport")) properties.put("transport", NetworkUtils.transport(context))
    }
}
