/*
 * Records one screen view. The constructor's values are copied into the event's properties when it
 * is collected, and the extra data goes in last.
 */
package app.telemetry

import android.content.Context
import types.NavigationType

/**
 * A screen the app shows: its [name], the [className] of its activity, the navigation type, and
 * the [extraData] the app adds (step name, step id, brand id).
 */
class NavigationEvent(
    private val name: String,
    private val className: String,
    val navigationType: NavigationType,
    private val sessionId: String? = null,
    private val extraData: Map<String, String?> = emptyMap(),
) : BaseEvent(EventType.NAVIGATION), ConfigFeature {
    override suspend fun collectPayload(context: Context) {
        properties.put("name", name).put("className", className).put("navigationType", navigationType.name)
        // sessionId is put even when it is null. With org.json, putting a null value removes the
        // key, so a missing session leaves no field.
        properties.put("sessionId", sessionId)
        // Extras go in after the fixed keys, so an extra named like a fixed key, such as "name",
        // overwrites it. Null extras are dropped, as above.
        extraData.forEach { (key, value) -> properties.put(key, value) }
    }
}
