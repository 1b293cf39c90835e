/*
 * Declares device authentication: switches for the feature, session tokens and error reporting,
 * the timeout and retry settings, access to the resulting certificate and signature, and
 * authenticate in two forms. The suspend form returns a Result. The other runs in the given scope
 * and reports through the onSuccess, onFailure and finally callbacks.
 */
package app.net.cert

import app.device.id.ReadOnlyObservableValue
import java.security.Signature
import java.security.cert.X509Certificate
import kotlinx.coroutines.CoroutineScope

/**
 * Proves the device to the SDK's servers: an attested key, a certificate for it and a session
 * token. AuthenticatorImpl is the one the SDK creates; its companion gives the shared instance.
 */
interface Authenticator {
    /**
     * A switch set through setEnabled, separate from isSupported, which reports what the device
     * can do.
     */
    fun isEnabled(): Boolean

    fun setEnabled(enabled: Boolean)

    /** False where the device cannot attest a key. */
    fun isSupported(): Boolean

    fun isSessionTokenEnabled(): Boolean

    fun setSessionTokenEnabled(enabled: Boolean)

    fun isAuthErrorsEnabled(): Boolean

    fun setAuthErrorsEnabled(enabled: Boolean)

    /** How long one attempt (challenge to certificate) may take. */
    fun setChallengeTtlMillis(millis: Long)

    /** How many attempts a timed-out authentication gets. */
    fun setTimeoutRetryCount(count: Int)

    /** The session token, updated whenever the server issues one. */
    fun tokenUpdates(): ReadOnlyObservableValue<String>

    fun certificate(): X509Certificate?

    fun signature(): Signature?

    /** Deletes the device's keys and certificate. */
    fun cleanup()

    suspend fun authenticate(params: AuthenticationParams): Result<X509Certificate>

    fun authenticate(
        coroutineScope: CoroutineScope,
        params: AuthenticationParams,
        onSuccess: (X509Certificate) -> Unit,
        onFailure: (Throwable) -> Unit,
        `finally`: () -> Unit
    )
}
