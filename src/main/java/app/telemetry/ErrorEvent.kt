package app.telemetry

import android.content.Context
import org.json.JSONObject

/**
 * Custom error event for pipeline logging.
 * - [collectPayload] adds `msg` and `data` when the feature filter allows them.
 * - [toTrimmedJson] leaves out the `data` field.
 * - [isSentAtOnce] is always true.
 */
internal class ErrorEvent(
    private val message: String,
    private val data: String?,
): BaseEvent(EventType.ERROR), ConfigFeature {

    override fun isSentAtOnce(): Boolean = true

    override fun isAvailable(): Boolean = EventValidator.isValid(this)
    override fun isSupported(): Boolean = checkSupported()

    override suspend fun collectPayload(ctx: Context) {
        properties.apply{
            if (featureFilter.value.isNotImmediate("msg")) put("msg", message)
            // A null data removes the key, since JSONObject.put treats null as removal.
            if (featureFilter.value.isNotImmediate("data")) put("data", data)
        }
    }
    override fun toTrimmedJson(): JSONObject {
        return toPayload().apply {
            // The data field is dropped here even when collectPayload included it.
            remove("data")
        }
    }

    override fun toString(): String {
        // Only the type value is returned; message and data never appear in the string.
        return eventType.value
    }

}
