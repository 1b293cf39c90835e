/*
 * Gathers device and install identifiers. Each read is wrapped in runCatching, so any exception
 * becomes null or a fallback string instead of reaching the caller. The installation id is created
 * once and then persisted in private shared preferences. generateUidBlocking hands this object to
 * MobileUidGenerator and blocks the calling thread until that generator returns.
 */
package app.device.id

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

object DeviceIds {

    /**
     * Reads [Settings.Secure.ANDROID_ID].
     */
    fun getAndroidId(context: Context): String? =
        runCatching {
            Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID,
            )
        }
            .getOrNull()


    /**
     * Reads the device IMEI (if available on given device / firmware).
     */
    fun getImei(context: Context): String? {
        return runCatching {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            // On API 26 and later this reads imei, and on older versions it reads deviceId. A
            // missing telephony service or a thrown SecurityException yields null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) telephonyManager?.imei
            else telephonyManager?.deviceId
        }.getOrNull()
    }


    fun getInstallationId(context: Context): String? =
        runCatching {
            val p = context.getSharedPreferences("aldabex_sdk_prefs", Context.MODE_PRIVATE)
            // The first call stores a random UUID. apply() updates the in-memory preferences
            // immediately, so later calls return that same value.
            p.getString("installation_guid", null)
                ?: UUID.randomUUID().toString().also { p.edit().putString("installation_guid", it).apply() }
        }.getOrNull()


    /**
     * Runs [MobileUidGenerator] synchronously (blocks caller).
     */
    @JvmStatic
    fun generateUidBlocking(context: Context, coroutineScope: CoroutineScope): String {
        // On any failure this returns "9" followed by FailureCodes.hash("failure"), so callers
        // always receive a non-null string.
        return runCatching {
            runBlocking(coroutineScope.coroutineContext) {
                MobileUidGenerator(context, this@DeviceIds).generate()
            }
        }
            .getOrElse { e ->
                Logger.d(
                    "FTRMobileUIDGenerator",
                    "runBlocking failed or interrupted", e,
                    true
                )
                "9${FailureCodes.hash("failure")}"
            }
    }

}
