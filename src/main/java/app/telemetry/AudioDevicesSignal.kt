/*
 * Holds a list of audio device JSON objects and, when the payload is collected, writes them as one
 * JSON array under devices.
 */
package app.telemetry

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

class AudioDevicesSignal(
    devices: ArrayList<JSONObject>
) : BaseEvent(EventType.AUDIO_DEVICES), ConfigFeature {
    private val devices: List<JSONObject> = devices

    override suspend fun collectPayload(context: Context) {
        properties.put("devices", JSONArray(devices))
    }
}
