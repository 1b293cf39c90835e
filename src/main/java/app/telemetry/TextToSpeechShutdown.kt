package app.telemetry

class TextToSpeechShutdown(private val holder: TtsController) : () -> Unit {
    override fun invoke() {
        val textToSpeech = holder.textToSpeech
        if (textToSpeech != null) {
            // stop() halts any current utterance before shutdown() releases the engine.
            textToSpeech.stop()
            textToSpeech.shutdown()
        }
    }
}
