/*
 * Builds a UriMatcher that returns code 1 for path hx under an authority built from the provider's
 * package name.
 */
package app.telemetry

import android.content.UriMatcher
import com.aldabex.mobile.fortersdk.providers.FTRHXContentProvider

class ContentProviderUriMatcher(private val provider: FTRHXContentProvider) : () -> UriMatcher {
    override fun invoke(): UriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        // With no context, no URI is added, so every lookup gives NO_MATCH.
        provider.context?.packageName?.let { addURI("com.aldabex.mobile.$it.ftrhxcontentprovider", "hx", 1) }
    }
}
