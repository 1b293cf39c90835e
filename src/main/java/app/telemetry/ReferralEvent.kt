/*
 * Builds a referral event whose properties are the referral type's enum name and the referrer
 * text.
 */
package app.telemetry

import android.content.Context

/** How the app was opened: the link ([referrer]) of the activity's intent. */
class ReferralEvent(
    private val referralType: ReferralType,
    private val referrer: String,
) : BaseEvent(EventType.REFERRAL), ConfigFeature {
    override suspend fun collectPayload(context: Context) {
        properties.put("referralType", referralType.name).put("referrer", referrer)
    }
}

/**
 * REFERRER is the only value, so the sent referralType is always "REFERRER".
 */
enum class ReferralType {
    REFERRER,
}
