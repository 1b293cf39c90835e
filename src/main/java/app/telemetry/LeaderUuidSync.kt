package app.telemetry

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

/**
 * Syncs the local UUID with the UUID of the leader app, if one is found.
 */
internal abstract class LeaderUuidSync(protected val context: Context) {
    
    
    /**
     * Returns the UUID this app should use. That is the leader's UUID when another app leads and
     * reports a different value, and localUuid otherwise. Errors fall back to localUuid, so this
     * never throws.
     */
    fun syncUuid(localUuid: String): String {
        return try {
            // Find master app with intent action
            val masterPackage = findLeaderPackage()
            
            // Case 1: There is a master app
            if (masterPackage != null && masterPackage != context.packageName) {
                val masterUuid = requestUuid(masterPackage)
                
                // A null reply or an equal UUID leaves local storage unchanged.
                if (masterUuid != null && masterUuid != localUuid) {
                    // Update local UUID to match master's
                    applyUuid(masterUuid)
                    "Synced UUID from leader $masterPackage"
                    masterUuid  // Return master's UUID
                } else {
                    localUuid  // Return local UUID
                }
            } else {
                // Case 2: No master app found, or this app is the master
                if (masterPackage == null) {
                    // Only take over when this app comes first among the registered apps

                    val appsList = queryAppPackages()
                    // With no leader, only the first package listed for the app-start action
                    // rewrites its storage. clearUuid runs before saveUuid, so storage ends up
                    // holding localUuid. An empty list matches no package.
                    if(appsList.firstOrNull() == context.packageName) {
                        clearUuid()
                        saveUuid(localUuid)
                    }
                }
                localUuid
            }
        } catch (t: Throwable) {
            localUuid  // Return local UUID on error
        }
    }
    
    /**
     * The first provider resolved for getIntentAction() counts as the leader. Returns null when
     * none resolves or the query throws.
     */
    internal fun findLeaderPackage(): String? {
        return try {
            val intent = Intent(getIntentAction())
            
            // From API 33 (TIRAMISU) the flags are passed as ResolveInfoFlags instead of an int.
            // Both branches pass no flags.
            val resolveInfos = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.queryIntentContentProviders(
                    intent,
                    PackageManager.ResolveInfoFlags.of(0)
                )
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.queryIntentContentProviders(intent, 0)
            }
            
            // Return the first found package (master)
            resolveInfos.firstOrNull()?.providerInfo?.packageName
        } catch (t: Throwable) {
            null
        }
    }    
    /**
     * Package names of every app with a provider for the app-start action, in the order the
     * package manager returns them. Returns an empty list on error.
     */
    internal fun queryAppPackages(): List<String> {
        return try {
            val intent = Intent("aldabex.intent.action.appstart")
            
            val resolveInfos = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.queryIntentContentProviders(
                    intent,
                    PackageManager.ResolveInfoFlags.of(0)
                )
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.queryIntentContentProviders(intent, 0)
            }
            
            // Return the list of package names
            resolveInfos.map { it.providerInfo.applicationInfo.packageName }
        } catch (t: Throwable) {
            emptyList()
        }
    }
    
    /**
     * Intent action used to find the leader app
     */
    protected abstract fun getIntentAction(): String
    
    /**
     * Request master's UUID
     */
    protected abstract fun requestUuid(masterPackage: String): String?
    
    /**
     * Apply the master's UUID locally
     */
    protected abstract fun applyUuid(uuid: String)
     protected abstract fun saveUuid(uuid: String)

    /**
     * Clear the local UUID from storage
     */
    protected abstract fun clearUuid()
}
