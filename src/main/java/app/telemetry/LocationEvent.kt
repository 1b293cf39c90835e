/*
 * Turns one Location into an event payload: when the event is collected, its coordinates,
 * accuracy, provider and fix time go into the properties.
 */
package app.telemetry

import android.content.Context
import android.location.Location

/** A location the app reports (LocationChangesListener.onLocationChanged). */
class LocationEvent(private val location: Location) : BaseEvent(EventType.LOCATION), ConfigFeature {
    override suspend fun collectPayload(context: Context) {
        // Location.accuracy is a Float, so it is widened to Double before it goes into the JSON.
        properties.put("latitude", location.latitude).put("longitude", location.longitude)
            .put("accuracy", location.accuracy.toDouble()).put("provider", location.provider).put("time", location.time)
    }
}
