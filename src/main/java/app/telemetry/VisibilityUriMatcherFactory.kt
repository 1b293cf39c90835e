/*
 * Builds a fresh UriMatcher on each invoke, mapping three paths under an authority derived from
 * the host app's package name to the codes 1 to 3.
 */
package app.telemetry

import android.content.Context
import android.content.UriMatcher
import com.aldabex.mobile.fortersdk.providers.DeviceAccountVisibilityProvider

internal class VisibilityUriMatcherFactory(private val provider: DeviceAccountVisibilityProvider) : Executable<UriMatcher> {

    override fun invoke(): UriMatcher {
        val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
        val context = provider.context
        // Without a context no URIs are added, so every match returns NO_MATCH.
        if (context != null) {

            uriMatcher.addURI("com.aldabex.mobile." + context.packageName + ".deviceaccountvisibilityprovider", "request_visibility", 1)
            uriMatcher.addURI("com.aldabex.mobile." + context.packageName + ".deviceaccountvisibilityprovider", "request_account_creation", 2)
            uriMatcher.addURI("com.aldabex.mobile." + context.packageName + ".deviceaccountvisibilityprovider", "shared_uuid", 3)

        }

        return uriMatcher

    }

}
