package app.telemetry

import org.json.JSONException
import org.json.JSONObject

/** An event of a feature the site's configuration switches (EventValidator, EventPayloadKt). */
interface ConfigFeature {
    fun toJson(): JSONObject

    /** A supported event is sent on its own, never in a batch. */
    fun isSupported(): Boolean = checkSupported()

    /** Whether the configuration lets the event be sent. */
    @Throws(JSONException::class)
    fun isAvailable(): Boolean = EventValidator.isValid(this)
}
