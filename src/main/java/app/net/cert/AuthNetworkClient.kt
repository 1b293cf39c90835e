package app.net.cert

import app.dependency.Job
import app.dependency.addTimeout
import app.dependency.run
import app.net.https.RequestExecutor
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope

class AuthNetworkClient(
    private val networkHelper: RequestExecutor,
    private val coroutineScope: CoroutineScope,
) {

    /**
     * Each call runs as a tagged Job bounded by timeoutMillis and launched in coroutineScope, and
     * returns the outcome as a Result.
     */
    suspend fun fetchAuthToken(userId: String, siteId: String): Result<String> {
        return Job.Builder()
            .withTag(LookupNames.firstName)
            .addTimeout(timeoutMillis)
            .withSuspendExecutable(
                CdnFetchLambda(userId, siteId, this),
            )
            .build(coroutineScope)
            .run()
    }

    /**
     * Sends nativeAppRequest together with certificate; the response comes back as raw bytes in
     * the Result.
     */
    suspend fun authenticateWithCertificate(
        nativeAppRequest: String,
        userId: String,
        siteId: String,
        certificate: X509Certificate,
    ): Result<ByteArray> {
        return Job.Builder()
            .withTag(LookupNames.thirdName)
            .addTimeout(timeoutMillis)
            .withSuspendExecutable(
                AuthRequestLambda(this, userId, siteId, nativeAppRequest, certificate),
            )
            .build(coroutineScope)
            .run()
    }

    /**
     * attestationData may be null and is handed to CertRequestLambda as given.
     */
    suspend fun requestCertificate(
        nativeAppRequest: String,
        userId: String,
        siteId: String,
        attestationData: ValueWrapper?,
        certificateSigningRequest: CertificateChain,
    ): Result<ByteArray> {
        return Job.Builder()
            .withTag(LookupNames.secondName)
            .addTimeout(timeoutMillis)
            .withSuspendExecutable(
                CertRequestLambda(
                    this,
                    userId,
                    siteId,
                    nativeAppRequest,
                    attestationData,
                    certificateSigningRequest,
                ),
            )
            .build(coroutineScope)
            .run()
    }

    companion object {
        /**
         * 5 seconds = 5000 ms, shared by all three requests.
         */
        private val timeoutMillis = TimeUnit.SECONDS.toMillis(5)
    }
}
