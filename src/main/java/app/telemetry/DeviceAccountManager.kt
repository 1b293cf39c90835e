/*
 * Keeps a per-device UUID in an Android account of type "ftr-account-service" and mirrors its name
 * into the private "device_account_uuid" preference. findExistingAccount and createAccount both
 * write that preference, so later getOrCreateUuid calls from the owning package return the
 * account's value. Other packages' UUIDs come from a content-provider query in requestSharedUuid.
 * shareAccountVisibility makes the account visible to every package whose provider answers a given
 * intent action. Most failures are swallowed, giving null or no effect.
 */
package app.telemetry

import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import app.device.id.Logger
import java.util.UUID

@Suppress("UNUSED_EXPRESSION")
@SuppressLint("MissingPermission")
internal object DeviceAccountManager {
    /**
     * Takes the first account of the fixed type, or null when none exists or any call throws; a
     * found name overwrites whatever UUID the preference held.
     */
    fun findExistingAccount(context: Context): DeviceAccount? {
        return try {
            val accountManager = context.getSystemService("account") as AccountManager
            val firstOrNull = accountManager.accounts.firstOrNull { it.type == "ftr-account-service" }
            if (firstOrNull == null) {
                return null
            }
            context.getSharedPreferences("device_account_prefs", Context.MODE_PRIVATE)
                .edit()
                .putString("device_account_uuid", firstOrNull.name)
                .apply()
            DeviceAccount(firstOrNull.name, firstOrNull.type)
        } catch (_: Throwable) {
            null
        }
    }

    fun createAccount(context: Context, uuid: String): DeviceAccount? {
        return try {
            val sharedPreferences = context.getSharedPreferences("device_account_prefs", Context.MODE_PRIVATE)
            // The UUID becomes the account name, so each distinct UUID is a separate account of
            // the same type.
            val account = Account(uuid, "ftr-account-service")
            // A missing account service is not treated as a failure.
            val accountManager = runCatching { context.getSystemService("account") as AccountManager }.getOrNull()
                ?: return null
            // Added with no password and empty user data; a false result (for example an existing
            // account) yields null and leaves the preference untouched.
            if (accountManager.addAccountExplicitly(account, null, Bundle())) {
                sharedPreferences.edit().putString("device_account_uuid", account.name).apply()
                DeviceAccount(account.name, account.type)
            } else {
                null
            }
        } catch (th: Throwable) {
            Logger.error("FTRDeviceAccountManager", "Failed to create account: ${th.message}")
            null
        }
    }

    fun setAccountVisibility(
        context: Context,
        packageName: String,
        account: Account
    ) {
        // AccountManager.setAccountVisibility exists only from API 26, so older devices skip it
        // silently.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        try {
            val accountManager = context.getSystemService("account") as AccountManager
            accountManager.setAccountVisibility(account, packageName, AccountManager.VISIBILITY_VISIBLE)
        } catch (th: Throwable) {
        }
    }

    fun shareAccountVisibility(context: Context, account: DeviceAccount) {
        try {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return
            }
            val intent = Intent("aldabex.intent.action.ac")
            
            val packageManager = context.packageManager
            // Each matching provider's package is granted visibility; an empty result changes
            // nothing.
            val resolveInfos = packageManager.queryIntentContentProviders(
                intent,
                PackageManager.GET_META_DATA
            )

            for (resolveInfo in resolveInfos) {
                val targetPackage = resolveInfo.providerInfo.packageName
                setAccountVisibility(context, targetPackage, Account(account.name, account.type))
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * For the owning package the stored UUID wins; otherwise a random one is stored once, so the
     * first call creates it and later calls return it. Any other owner is asked through its
     * provider instead.
     */
    fun getOrCreateUuid(context: Context, ownerPackageName: String): String? {
        return try {
            if(ownerPackageName == context.packageName) {
                val sharedPreferences = context.getSharedPreferences("device_account_prefs", Context.MODE_PRIVATE)
                val uuid = sharedPreferences.getString("device_account_uuid", null)
                uuid ?: run {
                    val newUuid = UUID.randomUUID().toString()
                    sharedPreferences.edit()
                        .putString("device_account_uuid", newUuid)
                        .apply()
                    newUuid
                }
            } else {
                requestSharedUuid(context, ownerPackageName)
            }
        } catch (_: Throwable) {
            null
        }
    }

    fun requestSharedUuid(context: Context, packageName: String): String? {
        return try {
            // The authority embeds the target package name, so only a provider registered under
            // this exact pattern answers.
            val authority = "com.aldabex.mobile.$packageName.deviceaccountvisibilityprovider"
            val uri = Uri.parse("content://$authority/shared_uuid")

            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val uuidIndex = cursor.getColumnIndexOrThrow("uuid")
                    val uuid = cursor.getString(uuidIndex)
                    
                    "Successfully requested shared UUID from app: $packageName".let { }
                    return uuid
                }
            }
            null
        } catch (e: Exception) {
            e.message
            null
        }
    }

    fun requestVisibility(context: Context, packageName: String) {
        try {
            val authority = "com.aldabex.mobile.$packageName.deviceaccountvisibilityprovider"
            val uri = Uri.parse("content://$authority/request_visibility")
            // Empty values are sent; only the returned row count, where above zero counts as
            // success, decides the outcome, and nothing is returned to the caller.
            val updated = context.contentResolver.update(uri, ContentValues(), null, null)
            val isVisible = updated > 0

            val message = if (isVisible) {
                "Successfully requested visibility from app: $packageName"
            } else {
                "Visibility request failed for app: $packageName"
            }
            message.let { }
        } catch (th: Throwable) {
            Logger.error("FTRDeviceAccountManager", "Failed to request visibility from ${packageName}: ${th.message}")
        }
    }

}
