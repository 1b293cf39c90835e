/*
 * Bridges the callback-style ResultCallback to coroutines. When onResult fires, the coroutine
 * suspended on the continuation resumes with the response; the request argument is not used.
 */
package app.device.id

import app.net.https.NetworkResponse
import app.net.https.ResultCallback
import app.net.request.HttpRequest
import kotlinx.coroutines.CancellableContinuation

class ContinuationResultCallback(
    private val continuation: CancellableContinuation<NetworkResponse>,
) : ResultCallback {
    override fun onResult(request: HttpRequest, result: NetworkResponse) {
        // Resumes the suspended caller with the response. If it was already cancelled, the result
        // is dropped.
        continuation.resume(result, onCancellation = IgnoreThrowable)
    }

}
