package app.telemetry

import android.content.Context

class SystemIntegrityV2Info(
    val hash: String,
    val dirs: String,
) : BaseEvent(EventType.SYSTEM_INTEGRITY_V2), ConfigFeature {
    /**
     * Persistent event whose payload is only the hash and the directory list.
     */
    override val isPersistent: Boolean = true

    override suspend fun collectPayload(context: Context) {
        with(properties) {
            put("hash", hash)
            put("dirs", dirs)
        }
    }
}
