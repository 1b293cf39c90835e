/*
 * A Runnable, so the executor can run it once the retry delay has passed; run only resubmits and
 * leaves the pending count to submit.
 */
package app.device.id

import app.net.https.RequestExecutor
import app.net.request.HttpRequest

/**
 * Runs when a retry's delay is over: submits the request again, so it counts as pending once more
 * (the failed attempt released its count).
 */
internal class RetryTask(
    private val executor: RequestExecutor,
    private val request: HttpRequest,
) : Runnable {
    override fun run() {
        executor.submit(request)
    }
}
