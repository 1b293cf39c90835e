/*
 * Event of type TRACK carrying an action type plus optional info given either as a string or as a
 * JSON object. collectPayload fills the properties from these fields, writing each key only when
 * the feature filter does not mark it immediate.
 */
package app.telemetry

import android.content.Context
import org.json.JSONObject
import types.ActionType

class TrackEvent(
    private val trackType: ActionType,
    private val trackInfo: String? = null,
    private val trackDetails: JSONObject? = null,
) : BaseEvent(EventType.TRACK), ConfigFeature {

    /**
     * Always false, unlike NsdServiceEvent, which defers to shouldSend.
     */
    override fun isSupported(): Boolean = false
    override fun isSendable(): Boolean = true
    override fun isAvailable(): Boolean = EventValidator.isValid(this)

    override fun toTrimmedJson(): JSONObject {
        return toPayload()
    }

    override suspend fun collectPayload(context: Context) {
        val props = this.properties
        // Each key is gated separately by the filter.
        val isTrackInfo = this.featureFilter.value.isNotImmediate("trackInfo")
        if (isTrackInfo) {
            val details = this.trackDetails
            val info = this.trackInfo
            // Only one of the two sources is written; when both are set, neither is added.
            if (details != null && info == null) {
                props.put("trackInfo", details)
            } else if (details == null && info != null) {
                props.put("trackInfo", info)
            }
        }

        if (this.featureFilter.value.isNotImmediate("trackType")) {
            props.put("trackType", this.trackType)
        }

        if (this.featureFilter.value.isNotImmediate("unique_ids")) {
            // Unique IDs go only with ACCOUNT_ID_ADDED and only when "unique_ids" passes the
            // filter; other action types never carry them.
            if (this.trackType == ActionType.ACCOUNT_ID_ADDED) {
                props.put("unique_ids", app.telemetry.UniqueIdProvider.get())
            }
        }

    }
}
