/*
 * Lists the audio devices that match the given role flags, turns each into a JSON object and
 * queues them as a single audio-devices event; stop does nothing.
 */
package app.telemetry

import android.content.Context
import android.media.AudioManager
import org.json.JSONObject

class AudioRoutesCollector(
    private val context: Context,
    private val roles: IntArray
): DataPlugin {

    override fun stop() = Unit

    override fun start() {
        // Without an AudioManager, no event is queued at all.
        val audioManager = SystemServices.getSystemService(context, "audio", AudioManager::class.java) ?: return
        // The roles are ORed into one flag mask, e.g. 1 and 2 give 3; roles must not be empty,
        // since reduce throws on an empty array.
        val devicesMask = roles.reduce { acc, next -> acc or next }
        val devices = audioManager.getDevices(devicesMask).mapNotNullTo(ArrayList<JSONObject>()) { device ->
            runCatching {
                JSONObject()
                    .put("id", device.id)
                    .put("type", device.type)
                    .put("productName", device.productName)
                    .put("input", device.isSource)
                    .put("output", device.isSink)
            }.getOrNull()
        }
        SdkClient.instance.queueEvent(AudioDevicesSignal(devices))
    }
}
