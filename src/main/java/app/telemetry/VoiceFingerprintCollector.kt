package app.telemetry

import android.speech.tts.Voice
import kotlinx.coroutines.flow.FlowCollector
import java.security.MessageDigest

class VoiceFingerprintCollector(
    private val upstream: FlowCollector<String>,
    private val ttsHolder: TtsController,
) : FlowCollector<Availability> {
    override suspend fun emit(value: Availability): Unit {
        val voices = ttsHolder.textToSpeech.voices
        upstream.emit(
            if (voices.isNullOrEmpty()) {
                ""
            } else {
                // Any failure while hashing, such as an unknown algorithm or a voice error, also
                // yields an empty string.
                kotlin.runCatching {
                    val hashAlgorithm = "SHA-256"
                    val digest = MessageDigest.getInstance(hashAlgorithm)
                    // Sorting by name makes the hash independent of the order in which the engine
                    // returns voices.
                    voices
                        .sortedWith(VoiceNameComparator())
                        .forEach { voice: Voice ->
                            digest.update(voice.name.toByteArray(Charsets.UTF_8))
                            digest.update(voice.locale.toString().toByteArray(Charsets.UTF_8))
                            digest.update(voice.quality.toString().toByteArray(Charsets.UTF_8))
                            digest.update(voice.isNetworkConnectionRequired.toString().toByteArray(Charsets.UTF_8))
                            (voice.features
                                ?.let { Sf.v_2.O0(it) }
                                ?: emptyList<String>())
                                .forEach { feature: String ->
                                    digest.update(feature.toByteArray(Charsets.UTF_8))
                                }
                        }
                    // A 32-byte SHA-256 digest becomes 64 lowercase hex characters, two per byte
                    // including negative bytes.
                    digest.digest()
                        .joinToString(separator = "") { byte -> "%02x".format(byte) }
                }.getOrDefault("")
            },
        )
    }
}
