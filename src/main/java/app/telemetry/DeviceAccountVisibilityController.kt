package app.telemetry

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.edit
import com.aldabex.mobile.fortersdk.providers.DeviceAccountVisibilityProvider

class DeviceAccountVisibilityController(ctx: Context) : LeaderUuidSync(ctx) {
    override val intentAction: String = "sdkvendor.intent.action.ac"

    /**
     * Looks up a UUID shared by the given package.
     */
    override fun requestUuid(packageName: String): String? =
        DeviceAccountManager.requestSharedUuid(context, packageName)

    /**
     * Received UUIDs go through applyUuid and end up under the same preference key.
     */
    override fun onUuidReceived(uuid: String) {
        applyUuid(uuid)
    }

    override fun applyUuid(uuid: String) {
        // Write failures are ignored and the UUID is then not stored.
        runCatching {
            context.getSharedPreferences("device_account_prefs", Context.MODE_PRIVATE)
                .edit { putString("device_account_uuid", uuid) }
        }
    }

    override fun clearUuid() {
        // Failures are ignored; DONT_KILL_APP keeps the running process alive while the provider's
        // enabled state changes.
        runCatching {
            val providerComponent = ComponentName(context, DeviceAccountVisibilityProvider::class.java)
            context.packageManager.setComponentEnabledSetting(
                providerComponent,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP,
            )
        }
    }
}
