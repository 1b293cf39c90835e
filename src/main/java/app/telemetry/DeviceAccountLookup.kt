/*
 * Function object that returns the account manager for the provider's current context, or null
 * when no context is set.
 */
package app.telemetry

import com.aldabex.mobile.fortersdk.providers.DeviceAccountVisibilityProvider

class DeviceAccountLookup(
    private val provider: DeviceAccountVisibilityProvider
) : () -> Any? {
    override fun invoke(): Any? = provider.context?.let(SystemServices::getAccountManager)
}
