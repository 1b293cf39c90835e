/*
 * Picks the network event to queue: NetworkV2Feature when an "app/network2" config exists and its
 * priority passes RemoteConfigUtils.isThresholdExceeded, otherwise the plain NetworkEvent.
 */
package app.telemetry;

public abstract class FeatureSelector {
    public static final BaseEvent selectNetworkFeature() {
        RemoteFeature network2 = ConfigLookup.findConfig("app/network2");
        if (network2 != null && RemoteConfigUtils.isThresholdExceeded(network2.priority)) {
            return new NetworkV2Feature();
        }
        return new NetworkEvent();
    }
}
