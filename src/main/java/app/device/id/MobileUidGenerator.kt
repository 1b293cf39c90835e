/*
 * Returns a cached user ID when present; otherwise it hashes the first usable identifier from
 * DeviceIds (IMEI, then Android ID, then installation ID) and caches it. The leading digit of a
 * derived ID names its source.
 */
package app.device.id

import android.content.Context

class MobileUidGenerator(
    private val context: Context,
    private val idSource: DeviceIds
) {
    suspend fun generate(): String {
        try {
            // Try to retrieve mobileUID from cache to avoid generating new UID
            if (UserIdStore.keyValueDatabase == null) {
                // The store is created on first use. If opening or reading it throws, the error is
                // logged and a new ID is derived.
                UserIdStore.keyValueDatabase = KeyValueStore(context, "ftr_uid.db")
            }
            val uid = UserIdStore.getUserId()
            if (!uid.isNullOrEmpty())
                return uid
        } catch (t: Throwable) {
            Logger.error("FTRMobileUIDGenerator", "Failed to retrieve mobileUID from cache", t)
        }

        try {
            val imei = idSource.getImei(context)
            // Two fixed IMEI strings are treated like a missing IMEI, so the Android ID is tried
            // next.
            if (!imei.isNullOrEmpty() && imei != "000000000000000" && imei != "012345678912345") {
                // The prefix tells which source the UID was derived from.
                val uid = "1" + FailureCodes.hash(imei)
                UserIdStore.setUserId(uid)
                return uid
            }
            val androidId = idSource.getAndroidId(context)
            if (!androidId.isNullOrEmpty()) {
                val uid = "2" + FailureCodes.hash(androidId)
                UserIdStore.setUserId(uid)
                return uid
            }
            val installationId = idSource.getInstallationId(context)
            if (!installationId.isNullOrEmpty()) {
                val uid = "4" + FailureCodes.hash(installationId)
                UserIdStore.setUserId(uid)
                return uid
            }
        } catch (t: Throwable) {
            Logger.error("FTRMobileUIDGenerator", "Failed to generate mobileUID", t, true)
        }
        // This is reached when every source is empty or a call threw. The value is not cached, so
        // the next call tries the sources again.
        return "9" + FailureCodes.hash("failure")
    }
}
