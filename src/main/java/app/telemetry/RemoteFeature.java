/*
 * Parses one remote feature entry from JSON into its type, priority and key overrides, and decides
 * from the priority whether it is enabled.
 */
package app.telemetry;

import org.json.JSONObject;

import app.device.id.Logger;

public final class RemoteFeature {
    public String type = null;
    public String priority = null;
    public NamedValue[] keysOverride = null;

    public RemoteFeature(JSONObject json) {
        try {
            // featureName must be present but is not kept; if it is missing, the catch logs the
            // error and all three fields stay null.
            json.getString("featureName");
            this.type = json.getString("featureType");
            // Fields are assigned in order, so a failure at a later key leaves the earlier fields
            // set and the rest null.
            this.priority = json.getString("priority");
            this.keysOverride = RemoteConfigUtils.parseFeatureFlags(json.getJSONObject("keysOverride"));
        } catch (Throwable th) {
            Logger.error("RTFeature", "Failed parsing JSON into feature object", th);
        }
    }

    public final String getType() {
        return this.type;
    }

    public final NamedValue[] getKeysOverride() {
        return this.keysOverride;
    }

    /**
     * Passes priority, which may be null after a parse failure, straight to
     * RemoteConfigUtils.isThresholdExceeded.
     */
    public final boolean isEnabled() {
        return RemoteConfigUtils.isThresholdExceeded(this.priority);
    }
}
