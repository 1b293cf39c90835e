/*
 * Adds the default ringtone's URI as text when the filter's isNotImmediate check passes for
 * "ringtone". A failed lookup or no default ringtone leaves the key out.
 */
package app.telemetry

import android.content.Context
import android.media.RingtoneManager

/** The sound the device rings with: its default ringtone's URI, when one is set. */
class RingtoneFeature : BaseEvent(EventType.RINGTONE), ConfigFeature {
    override suspend fun collectPayload(context: Context) {
        if (!featureFilter.value.isNotImmediate("ringtone")) return
        runCatching { RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE) }.getOrNull()
            ?.let { properties.put("ringtone", it.toString()) }
    }
}
