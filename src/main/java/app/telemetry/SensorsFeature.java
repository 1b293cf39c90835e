/*
 * Describes the sensors event. It adds sensor, camera and input-device details to the event's own
 * properties, each gated by the feature filter, and leaves the sensor list out of its trimmed
 * JSON.
 */
package app.telemetry;

import android.content.Context;

import app.device.id.DeviceInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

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
        return EventPayloadKt.checkSupported(this);
    }

    @Override
    public final JSONObject toTrimmedJson() throws JSONException {
        JSONObject json = EventPayloadKt.toPayload(this);
        // Only "sensors" is dropped; "cameraInfo" and "inputDevices" stay in the trimmed output.
        json.remove("sensors");
        return json;
    }

    @Override
    public final Object collectPayload(Context context, Continuation<? super Unit> continuation) throws JSONException {
        // Writes into the event's own properties object, and returns Unit without suspending.
        JSONObject payload = getProperties();
        if (getFeatureFilter().getValue().isNotImmediate("sensors")) {
            payload.put("sensors", DeviceInfo.getSensors(context));
        }
        if (getFeatureFilter().getValue().isNotImmediate("cameraInfo")) {
            payload.put("cameraInfo", DeviceInfo.getCameraInfo(context));
        }
        // Input devices use a different test: the name must be in deferredNames, not merely pass
        // isNotImmediate.
        if (getFeatureFilter().getValue().deferredNames.contains("inputDevices")) {
            payload.put("inputDevices", DeviceInfo.getInputDevices(context));
        }
        return Unit.INSTANCE;
    }
}
