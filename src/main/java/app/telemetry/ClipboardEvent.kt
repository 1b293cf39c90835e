package app.telemetry

import android.content.Context

class ClipboardEvent(
    private val clipboardLabel: String
) : BaseEvent(EventType.CLIPBOARD), ConfigFeature {

    override suspend fun collectPayload(context: Context) {
        // Records only the label given at construction, not clipboard contents.
        properties.put("label", clipboardLabel)
    }
}
