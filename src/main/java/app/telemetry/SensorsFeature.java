package app.telemetry;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class SensorsFeature extends BaseEvent implements ConfigFeature {
    public SensorsFeature() {
        super(EventType.SENSORS);
    }

    @Override
    public final boolean isAvailable() throws JSONException {
        return EventValidator.isValid(this);
    }

    @Override
    public final boolean isSupported() {
        return EventPayloadKt.shouldSend(this);
    }

    @Override
    public final JSONObject toTrimmedJson() throws JSONException {
        JSONObject json = EventPayloadKt.toPayload(this);
        json.remove("sensors");
        return json;
    }

    @Override
    public final Object collectPayload(Context context, Wf.e_2 continuation) throws JSONException {
        // Writes into this event's own properties. sensors and cameraInfo are added when
        // isNotImmediate holds; inputDevices only when listed in deferredNames.
        JSONObject payload = this.properties;
        if (((FeatureFlagFilter) lazyPayload.getValue()).isNotImmediate("sensors")) {
            payload.put("sensors", DeviceInfo.getSensors(context));
        }
        if (((FeatureFlagFilter) lazyPayload.getValue()).isNotImmediate("cameraInfo")) {
            payload.put("cameraInfo", DeviceInfo.getCameraInfo(context));
        }
        if (((FeatureFlagFilter) lazyPayload.getValue()).deferredNames.contains("inputDevices")) {
            payload.put("inputDevices", DeviceInfo.getInputDevices(context));
        }
        return Rf.E_2.a;
    }
}
