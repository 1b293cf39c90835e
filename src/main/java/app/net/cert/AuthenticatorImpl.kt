/*
 * Obtains a client X.509 certificate bound to a hardware attestation key, and reuses a stored
 * certificate while it is still valid. Both authenticate overloads run the work as one Deferred on
 * the serial scope. Concurrent callers share that Deferred until it completes, and each attempt
 * inside it runs under a timeout and is retried while attempts remain. The settings are plain
 * mutable fields that the running job reads on its next check, so changes can reach an
 * authentication already in progress. A companion object keeps one instance, and the secondary
 * constructors build the mTLS network stack and a single-threaded scope.
 */
package app.net.cert

import android.content.Context
import android.os.Build
import app.attestation.AttestationKeyManager
import app.device.id.DeviceInfo
import app.device.id.Logger
import app.device.id.ObservableValue
import app.net.https.HttpConnector
import app.net.https.MtlsConfigurator
import app.net.https.RequestExecutor
import app.net.https.RetryPolicy
import app.net.signing.PemEncoder
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.Signature
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The primary constructor takes its collaborators directly. The secondary constructors below give
 * the serial scope a dedicated single thread, so the check and replacement of job cannot
 * interleave.
 */
internal class AuthenticatorImpl(
    private val authenticatorSerialScope: CoroutineScope,
    private val authServerClient: AuthNetworkClient,
    private val keysStore: AttestationKeyManager,
) : Authenticator {
    /**
     * The most recent authentication. It is read and replaced only inside withContext on the
     * serial scope's context, and a completed or cancelled job is replaced on the next call.
     */
    private var job: Deferred<Result<X509Certificate>>? = null
    private var enabled = false
    private var authErrorsEnabled = false
    private var sessionTokenEnabled = false
    /**
     * Computed once at construction: API level 23 (M) or higher. When it is false, every attempt
     * fails with KeyAttestationUnsupportedException, and isSupported reports the same value.
     */
    private var hardwareBacked = DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.M
    /**
     * Starts as null. The reuse branch treats null or empty as "no token recorded yet" and then
     * asks the server for one.
     */
    private val sessionToken: ObservableValue<String> = app.device.id.ObservableValue<String>(null)

    /**
     * Bounds each attempt separately. With the defaults of 300000 ms and two attempts, a run can
     * take about ten minutes before it fails.
     */
    private var timeoutMillis = TimeUnit.MINUTES.toMillis(5)

    /**
     * Counts total attempts, not extra retries, because the loop runs while attempt < retryCount.
     * A value of 2 gives at most two attempts, and 0 or less gives none.
     */
    private var retryCount = 2

    override fun isEnabled(): Boolean = enabled
    override fun isAuthErrorsEnabled(): Boolean = authErrorsEnabled

    override fun setAuthErrorsEnabled(enabled: Boolean) {
        this.authErrorsEnabled = enabled
    }

    /**
     * Removes the attestation keys through the key manager. Attempts that fail on anything other
     * than IOException call the same method.
     */
    override fun cleanup() {
        keysStore.deleteKeys()
    }
    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Takes effect on the loop check of a job that is already running, not only on new jobs.
     */
    override fun setTimeoutRetryCount(count: Int) {
        retryCount = count
    }

    /**
     * Replaces timeoutMillis, the per-attempt limit passed to withTimeoutOrNull.
     */
    override fun setChallengeTtlMillis(millis: Long) {
        timeoutMillis = millis
    }

    override fun setSessionTokenEnabled(enabled: Boolean) {
        this.sessionTokenEnabled = enabled
    }

    /**
     * Signature provider
     * @return signature
     */
    @Throws(
        IOException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableKeyException::class,
        CertificateException::class
    )
    override fun signature(): Signature? {
        return keysStore.createSignature()
    }

    /**
     * Certificate provider
     * @return certificate
     */
    override fun certificate(): X509Certificate? {
        return keysStore.getCertificate()
    }

    override fun isSupported(): Boolean = hardwareBacked

    override fun isSessionTokenEnabled(): Boolean = sessionTokenEnabled

    override fun tokenUpdates() = sessionToken

    /**
     * @return timeout millis
     */
    fun getTimeoutMillis(): Long {
        return timeoutMillis
    }

    /**
     * @return retry count
     */
    fun getRetryCount(): Int {
        return retryCount
    }

    /**
     * Authenticates device
     * @param params authentication parameters including siteID, device Id, handle name and
     * user ID
     * @return result holding the certificate
     */
    @Suppress("TooGenericExceptionCaught")
    override suspend fun authenticate(params: AuthenticationParams): Result<X509Certificate> {
        // The async below is a child of this withContext block, so the caller that starts a job
        // waits here until it finishes. A later caller that finds the job running gets the same
        // Deferred back straight away and awaits it.
        val deferred = withContext(authenticatorSerialScope.coroutineContext) {
            val currentJob = job
            // Reuse a running authentication, otherwise start a new one
            if (currentJob == null || currentJob.isCompleted) {
                async {
                    var attempt = 0
                    var result: Result<X509Certificate>? = null
                    // A timed out attempt yields null and is retried while attempts remain
                    while (attempt < retryCount && result == null) {
                        attempt++
                        result = withTimeoutOrNull<Result<X509Certificate>?>(timeoutMillis) {
                            try {
                                // Checked at the start of every attempt. A disabled authenticator
                                // goes to the Throwable branch, which deletes the keys and returns
                                // a failure.
                                if (!enabled) {
                                    throw AuthException.AuthDisabledException
                                }
                                if (!hardwareBacked) {
                                    throw KeyAttestationUnsupportedException
                                }
                                val oldCertificate = keysStore.getCertificate()
                                // A stored certificate that is still valid is reused. The server
                                // is contacted only when sessionTokenEnabled is set and no token
                                // has been recorded yet.
                                if (oldCertificate != null && PemEncoder.isValid(oldCertificate)) {
                                    // Example: with sessionTokenEnabled true and a valid stored
                                    // certificate, the first call fetches and records a token.
                                    // Later calls return the certificate without any network
                                    // request.
                                    if (sessionTokenEnabled && sessionToken.value.isNullOrEmpty()) {
                                        val tokenResult = runCatching {
                                            authServerClient.fetchAuthToken(
                                                params.siteId,
                                                params.userId,
                                                params.sdkVer,
                                                oldCertificate
                                            ).getOrThrow()
                                        }
                                        val error = tokenResult.exceptionOrNull()
                                        if (error != null) {
                                            // An unauthorized answer is rethrown into the
                                            // Throwable branch, so the keys are deleted and the
                                            // attempt fails. Any other token error is logged, and
                                            // the stored certificate is returned without a token,
                                            // so the next call tries the fetch again.
                                            if (error == UnauthorizedException) {
                                                throw error
                                            }
                                            Logger.error("FTRMobileAuthenticator", error.message, error, true)
                                            return@withTimeoutOrNull Result.success(oldCertificate)
                                        }
                                        tokenResult.getOrNull()?.let { tokenResponse ->
                                            sessionToken.setValue(tokenResponse.token)
                                        }
                                    }
                                    Result.success(oldCertificate)
                                } else {
                                    // Issuance path, taken when nothing is stored or the stored
                                    // certificate is invalid. A failed request throws here: an
                                    // IOException keeps the keys, and any other error deletes
                                    // them.
                                    val attestationResponse =
                                        authServerClient.requestChallenge(params.siteId, params.userId).getOrThrow()
                                    var challengeBytes = attestationResponse.body
                                    // An empty challenge is rejected before any key is generated.
                                    if (challengeBytes.isEmpty()) {
                                        throw AttestationChallengeException("Unable to retrieve attestation challenge")
                                    }
                                    val keyPair =
                                        keysStore.generateAttestationKeyPair(challengeBytes.toByteArray(StandardCharsets.UTF_8))
                                    val attestationCertChain = keysStore.getAttestationCertificates()
                                    // A version 1 request signed by the new key pair, with DNS
                                    // alternative name, key usage and extended key usage
                                    // extensions. The subject serial number is the user ID.
                                    val csr = CertRequestBuilder().apply {
                                        version = 1
                                        this.keyPair = keyPair
                                        extensions = listOf(
                                            DnsAltNameBytes(),
                                            KeyUsageExtension(),
                                            ExtendedKeyUsageExtension()
                                        )
                                    }.setSubject(
                                        SubjectInfo().apply {
                                            serialNumber = params.userId
                                            commonName = params.commonName
                                            emailAddress = params.email
                                            organizationName = params.organizationName
                                            organizationalUnitName = params.organizationUnitName
                                            localityName = params.localityName
                                            stateOrProvinceName = params.stateOrProvince
                                            countryName = params.countryName
                                        }
                                    ).buildCertRequest()
                                    // The server receives the CSR together with the attestation
                                    // chain, and returns the certificate and a token.
                                    val csrResponse = authServerClient.requestCertificate(
                                        params.siteId,
                                        params.userId,
                                        params.sdkVer,
                                        csr,
                                        attestationCertChain
                                    ).getOrThrow()
                                    // Stored before the result is returned, so the next call can
                                    // take the reuse branch.
                                    keysStore.storeCertificate(csrResponse.certificate)
                                    // The token is recorded only when sessionTokenEnabled is set,
                                    // matching the condition on the reuse branch.
                                    if (sessionTokenEnabled) {
                                        sessionToken.setValue(csrResponse.token)
                                    }
                                    Result.success(csrResponse.certificate)
                                }
                            } catch (timeout: TimeoutCancellationException) {
                                keysStore.deleteKeys()
                                if (attempt < retryCount) {
                                    null
                                } else {
                                    Result.failure(timeout)
                                }
                            } catch (ioException: IOException) {
                                Result.failure(ioException)
                            } catch (throwable: Throwable) {
                                keysStore.deleteKeys()
                                Result.failure(throwable)
                            }
                        }
                    }
                    // Result is still null only when no attempt produced a value, for example when
                    // retryCount is zero or less.
                    result ?: Result.failure(Throwable("Authentication failed"))
                }.also { job = it }
            } else {
                currentJob
            }
        }
        // Every caller sharing the Deferred receives the same Result instance.
        return deferred.await()
    }

    /**
     * Authenticates device asynchronously
     * @param coroutineScope coroutine scope
     * @param params authentication parameters including siteID, device Id, handle name and user ID
     * @param onSuccess success handler
     * @param onFailure failure handler
     * @param finally handler invoked after success or failure
     */
    override fun authenticate(
        coroutineScope: CoroutineScope,
        params: AuthenticationParams,
        onSuccess: (X509Certificate) -> Unit,
        onFailure: (Throwable) -> Unit,
        `finally`: () -> Unit
    ) {
        // Runs in the caller's scope. The work itself still goes through the shared job on the
        // serial scope.
        coroutineScope.launch {
            val result = authenticate(params)
            result.onSuccess { certificate ->
                if (PemEncoder.isValid(certificate)) {
                    onSuccess(certificate)
                } else {
                    onFailure(
                        Throwable(
                            "Authentication failure because server returned certificate which is invalid, certificate: "
                                + PemEncoder.describe(certificate)
                        )
                    )
                }
                // The finally callback runs once after either callback.
                `finally`()
            }.onFailure {
                onFailure(it)
                `finally`()
            }
        }
    }

    /**
     * One process-wide instance. Reads go through the volatile field, and writes happen under the
     * companion's lock.
     */
    companion object {
        /**
         * sharedInstance reads this without the lock. It is null until create has run once.
         */
        @Volatile
        private var instance: Authenticator? = null

        @JvmStatic
        val sharedInstance: Authenticator?
            get() = instance

        @JvmStatic
        fun create(
            context: Context,
            networkConfiguration: RetryPolicy,
            clientCertificate: ByteArray
        ) : Authenticator {
            // Later calls return the first instance and ignore their own arguments.
            synchronized(this) {
                var instance = this.instance
                if (instance == null) {
                    instance = AuthenticatorImpl(
                        context,
                        networkConfiguration,
                        clientCertificate
                    )
                    // Published only after construction has finished, so sharedInstance never sees
                    // a partly built object.
                    this.instance = instance
                }
                return instance
            }
        }
    }

    /**
     * Wraps the client certificate bytes in an MtlsConfigurator, an MtlsConnection, an
     * HttpConnector and then a RequestExecutor with the given retry policy.
     */
    internal constructor(
        context: Context,
        networkConfiguration: RetryPolicy,
        clientCertificate: ByteArray
    ) : this(
        context,
        RequestExecutor(
            networkConfiguration,
            HttpConnector(
                MtlsConnection(
                    MtlsConfigurator(clientCertificate)
                )
            )
        )
    )

    /**
     * By default a new single thread backs the scope. The same scope serves as the authenticator's
     * serial scope and is passed to the network client.
     */
    @OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    internal constructor(
        context: Context,
        networkHelper: RequestExecutor,
        coroutineScope: CoroutineScope = CoroutineScope(newSingleThreadContext("FTRMobileAuthenticator"))
    ) : this(
        coroutineScope,
        AuthNetworkClient(networkHelper, coroutineScope),
        AttestationKeyManagerProvider().provide(context)
    )
}
