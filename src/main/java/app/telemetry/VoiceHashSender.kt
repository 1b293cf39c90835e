/*
 * Wraps a voice hash in a SpeechDataEvent and sends it through the shared SdkClient instance,
 * suspending until sendEvent returns.
 */
package app.telemetry

class VoiceHashSender {
    suspend operator fun invoke(voiceHash: String) {
        SdkClient.instance.sendEvent(SpeechDataEvent(voiceHash))
    }
}
