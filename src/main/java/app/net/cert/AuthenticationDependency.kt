/*
 * A job dependency that tries to authenticate before a job runs but never holds it back, because
 * check returns true on every path. It skips the attempt when the authenticator is disabled or
 * unsupported, when the user or site id is empty, or when a valid certificate exists and no
 * session token is missing. Otherwise it calls authenticate once and only logs a failure or an
 * invalid returned certificate.
 */
package app.net.cert

import app.dependency.Dependency
import app.device.id.Logger
import app.net.signing.PemEncoder

internal class AuthenticationDependency(private val authenticator: Authenticator, private val authParams: AuthenticationParams) : Dependency {
    override suspend fun check(options: Map<String, Any?>): Boolean {
        try {
            if (!authenticator.isEnabled() || !authenticator.isSupported()) {
                return true
            }
            if (authParams.userId.isEmpty() || authParams.siteId.isEmpty()) {
                return true
            }
            // A valid certificate skips authentication unless a session token is wanted and none came yet.
            val hasCert = authenticator.certificate()?.let(PemEncoder::isValid) ?: false
            val needsToken = authenticator.isSessionTokenEnabled() && authenticator.tokenUpdates().value.isNullOrEmpty()
            if (hasCert && !needsToken) {
                return true
            }

            var authResult = authenticator.authenticate(authParams)
            // The failure is logged with its exception, and isAuthErrorsEnabled is passed on to
            // the logger.
            authResult.exceptionOrNull()?.let {
                Logger.d(TAG, "Authentication failure: ${it.message}", it, authenticator.isAuthErrorsEnabled())
            }
            if (authResult.isSuccess) {
                val certificate = authResult.getOrThrow()
                // A successful result can still hold a certificate that PemEncoder rejects. It is
                // logged in PEM form and not retried.
                if (!PemEncoder.isValid(certificate)) {
                    Logger.d(TAG, "Authentication failure because server returned certificate which is invalid, certificate: ${PemEncoder.encode(certificate)}", null, authenticator.isAuthErrorsEnabled())
                }
            }
        } catch (e: Throwable) {
            // errors are ignored; the dependency always resolves
        }
        // This is reached after failures and caught exceptions too, so jobs that need this
        // dependency still go ahead.
        return true
    }

    override val dependencyKey: String
        get() = DEPENDENCY_NAME

    companion object {
        /**
         * addAuthenticationDependency requires this name, and dependencyKey returns it.
         */
        const val DEPENDENCY_NAME = "authentication_dependency"

        internal const val TAG = "FTRAuthenticationDependency"
    }
}
