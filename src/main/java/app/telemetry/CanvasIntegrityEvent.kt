/*
 * A CANVAS_INTEGRITY event whose payload is the bitmap hash given at construction, written under
 * "hash".
 */
package app.telemetry

import android.content.Context
import org.json.JSONException

/**
 * An event carrying the canvas bitmap hash.
 */
internal class CanvasIntegrityEvent(private val bitmapHash: String) :
    BaseEvent(EventType.CANVAS_INTEGRITY) {

    @Throws(JSONException::class)
    override suspend fun collectPayload(context: Context) {
        properties.apply {
            put("hash", bitmapHash)
        }
    }

}
