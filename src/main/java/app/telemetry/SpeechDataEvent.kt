/*
 * Persistent SPEECH_DATA event whose payload carries voiceHash under "hash"; EventValidator
 * decides whether it is available.
 */
package app.telemetry

import android.content.Context

class SpeechDataEvent(
    val voiceHash: String
) : BaseEvent(eventType = EventType.SPEECH_DATA), ConfigFeature {
    override val isPersistent = true

    override fun isSupported(): Boolean = checkSupported()

    override fun isAvailable(): Boolean = EventValidator.isValid(this)

    override suspend fun collectPayload(context: Context) {
        properties.put("hash", voiceHash)
    }
}
