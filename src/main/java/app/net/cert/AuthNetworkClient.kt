/*
 * Runs each of three authentication requests as a Job that first waits for connectivity and then
 * calls the matching send function, returning that function's Result to the caller. All three jobs
 * share the companion's timeoutMillis and are built on the same coroutineScope. The only
 * difference between the methods is the tag and the request function they call.
 */
package app.net.cert

import app.dependency.Job
import app.dependency.addConnectivityDependency
import app.dependency.run
import app.net.https.RequestExecutor
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope

class AuthNetworkClient(
    internal val networkHelper: RequestExecutor,
    private val coroutineScope: CoroutineScope,
) {

    /**
     * The job is tagged LookupNames.firstName and uses the connectivity timeout; the Result that
     * run() produces is returned unchanged.
     */
    suspend fun requestChallenge(siteId: String, userId: String): Result<TextResponse> {
        return Job.Builder()
            .withTag(LookupNames.firstName)
            .addConnectivityDependency(timeoutMillis)
            .withSuspendExecutable {
                sendChallengeRequest(userId = userId, siteId = siteId, client = this)
            }
            .build(coroutineScope)
            .run()
    }

    /**
     * Sends nativeAppRequest together with certificate; the token comes back in the Result.
     */
    suspend fun fetchAuthToken(
        siteId: String,
        userId: String,
        nativeAppRequest: String,
        certificate: X509Certificate,
    ): Result<TokenResponse> {
        return Job.Builder()
            .withTag(LookupNames.thirdName)
            .addConnectivityDependency(timeoutMillis)
            .withSuspendExecutable {
                // userId is sent as mobileUID and nativeAppRequest as nativeApp, next to the
                // certificate.
                sendAuthRequest(this, siteId = siteId, nativeApp = nativeAppRequest, mobileUID = userId, cert = certificate)
            }
            .build(coroutineScope)
            .run()
    }

    /**
     * attestationData may be null and is handed to sendCertRequest as given.
     */
    suspend fun requestCertificate(
        siteId: String,
        userId: String,
        nativeAppRequest: String,
        certificateSigningRequest: CertRequest,
        attestationData: CertificateChain?,
    ): Result<CertificateTokenResponse> {
        return Job.Builder()
            .withTag(LookupNames.secondName)
            .addConnectivityDependency(timeoutMillis)
            .withSuspendExecutable {
                // userId is sent as mobileUID, nativeAppRequest as nativeApp and
                // certificateSigningRequest as certReq.
                sendCertRequest(
                    this,
                    siteId = siteId,
                    nativeApp = nativeAppRequest,
                    mobileUID = userId,
                    certReq = certificateSigningRequest,
                    certificateChain = attestationData,
                )
            }
            .build(coroutineScope)
            .run()
    }

    companion object {
        /**
         * 5 seconds, which is 5000 ms. Each job passes this value to addConnectivityDependency.
         */
        private val timeoutMillis = TimeUnit.SECONDS.toMillis(5)
    }
}
