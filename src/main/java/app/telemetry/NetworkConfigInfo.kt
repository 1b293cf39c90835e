package app.telemetry

import android.content.Context

class NetworkConfigInfo : BaseEvent(EventType.NETWORK_CONF), ConfigFeature {
    override suspend fun collectPayload(context: Context) {
        val networkConfigMap = NetworkUtils.getConfiguredNetwork(context)
        with(properties) {
            // Copies every entry of the configured-network result into the event properties under
            // its own key.
            networkConfigMap.keys().forEach { key ->
                put(key, networkConfigMap.get(key))
            }
        }
    }
}
