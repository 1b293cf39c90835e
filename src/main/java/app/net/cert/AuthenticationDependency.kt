package app.net.cert

import app.dependency.Dependency
import app.device.id.Logger
import app.net.cert.utils.encode
import app.net.cert.utils.isValid

internal class AuthenticationDependency(private val authenticator: Authenticator, private val authParams: AuthenticationParams) : Dependency {
    /**
     * Returns true on every path, including thrown errors, so failures are only logged.
     */
    override suspend fun resolve(dependencies: Map<String, Any>): Boolean {
        try {
            if (!authenticator.isEnabled() || !authenticator.isSupported()) {
                return true
            }
            if (authParams.userId.isEmpty() || authParams.siteId.isEmpty()) {
                return true
            }
            // A valid certificate skips authentication unless embedded mode still lacks a user id.
            val hasCert = authenticator.getCertificate()?.isValid() ?: false
            val needsUserId = authenticator.isEmbeddedEnabled() && authenticator.getEmbeddedUserId().value.isNullOrEmpty()
            if (hasCert && !needsUserId) {
                return true
            }

            var authResult = authenticator.authenticate(authParams)
            authResult.exceptionOrNull()?.let {
                Logger.d(TAG, "Authentication failure: ${it.message}", it, authenticator.getDeviceId())
            }
            // An invalid certificate from the server is logged but not rejected here.
            if (authResult.isSuccess) {
                val certificate = authResult.getOrThrow()
                if (!certificate.isValid()) {
                    Logger.d(TAG, "Authentication failure because server returned certificate which is invalid, certificate: ${certificate.encode()}", null, authenticator.getDeviceId())
                }
            }
        } catch (e: Throwable) {
            // errors are ignored; the dependency always resolves
        }
        return true
    }

    override val name: String
        get() = DEPENDENCY_NAME

    companion object {
        const val DEPENDENCY_NAME = "authentication_dependency"

        internal const val TAG = "FTRAuthenticationDependency"
    }
}
