/*
 * Gives the provider's private device_account_prefs SharedPreferences on each call, or null while
 * the provider has no context.
 */
package app.telemetry

import android.content.Context
import android.content.SharedPreferences
import com.aldabex.mobile.fortersdk.providers.DeviceAccountVisibilityProvider

class DeviceAccountPrefsProvider(
    private val provider: DeviceAccountVisibilityProvider
) : () -> SharedPreferences? {
    override fun invoke(): SharedPreferences? = provider.context?.getSharedPreferences("device_account_prefs", Context.MODE_PRIVATE)
}
