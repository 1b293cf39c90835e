/*
 * Adds the shared UUID and the owner flag to this account-owner event's properties, under the
 * short keys acuid and isow.
 */
package app.telemetry

import android.content.Context

class AccountOwnerSignal(
    private val sharedUUID: String,
    private val isOwner: Boolean
) : BaseEvent(EventType.ACCOUNT_OWNER) {
    override suspend fun collectPayload(context: Context) {
        properties.put("acuid", sharedUUID)
        properties.put("isow", isOwner)
    }
}
