package app.telemetry

import android.content.Context
import org.json.JSONObject

/**
 * Custom error event for pipeline logging.
 * - [collectPayload] adds `msg` and `data` when the feature filter allows them.
 * - [toJson2] leaves out the `data` field.
 * - [supportsV900] is always true.
 */
internal class ErrorEvent(
    private val message: String,
    private val data: String?,
): BaseEvent(EventType.ERROR) {

    override fun supportsV900(): Boolean = true

    override val isAvailable: Boolean get() = EventValidator.isAvailable(this)
    override val isSupported: Boolean get() = shouldSend(this)

    override suspend fun collectPayload(ctx: Context) {
        properties.apply{
            if (lazyPayload.value.isNotImmediate("msg")) put("msg", message)
            // A null data removes the key, since JSONObject.put treats null as removal.
            if (lazyPayload.value.isNotImmediate("data")) put("data", data)
        }
    }
    override fun toJson2(): JSONObject {
        return toPayload(this).apply {
            // The data field is dropped here even when collectPayload included it.
            remove("data")
        }
    }

    override fun toString(): String {
        // Only the type value is returned; message and data never appear in the string.
        return eventType.value
    }

}
