/*
 * Hands straight to RequestExecutor.runRequest with the executor and request captured when it was
 * queued.
 */
package app.device.id

import app.net.https.RequestExecutor
import app.net.request.HttpRequest

/** Runs a request that RequestExecutor.submit queued (and counted as pending). */
internal class SubmitTask(
    private val executor: RequestExecutor,
    private val request: HttpRequest,
) : Runnable {
    override fun run() = RequestExecutor.runRequest(executor, request)
}
