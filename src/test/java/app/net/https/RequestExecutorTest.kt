/*
 * Tests RequestExecutor's retry handling against the rule's server. The cases are a 503 that the
 * policy retries, a retry that cannot be scheduled and a callback that throws. Each case checks
 * that the callback got one response and that nothing is left pending.
 */
package app.net.https

import app.device.id.DefaultHttpsConnectionFactory
import app.device.id.DefaultRetryPolicy
import app.net.request.GetRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.SdkServerRule
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RequestExecutorTest {
    @get:Rule
    val server = SdkServerRule()

    /** Runs one GET to [url]; its response, and the pending count once the request is done. */
    private fun get(executor: RequestExecutor, url: String, then: () -> Unit = {}): Pair<NetworkResponse, Int> {
        val done = CountDownLatch(1)
        var response: NetworkResponse? = null
        executor.submit(GetRequest(url) { _, result -> response = result; done.countDown(); then() })
        assertTrue(done.await(30, TimeUnit.SECONDS))
        // Gives the executor time to finish its own work after the callback before pendingCount is
        // read.
        Thread.sleep(200)
        return response!! to executor.pendingCount
    }

    @Test
    fun aServerErrorIsRetriedByThePolicy() {
        // The first request to this path gets a 503, and the retry then succeeds.
        SdkServerRule.fail("/v1/retry", 503, 1)

        val (response, pending) = get(RequestExecutor(), "https://api.sdk.example/v1/retry")

        assertEquals(200, response.statusCode)
        assertEquals(0, pending)
        val paths = SdkServerRule.requests().map { it.getString("path") }
        assertEquals(listOf("/v1/retry", "/v1/retry"), paths)
    }

    @Test
    fun aRetryThatCannotBeScheduledEndsTheRequestOnce() {
        // Delegates everything to DefaultRetryPolicy except the delay, which throws.
        val policy = object : RetryPolicy by DefaultRetryPolicy() {
            override fun getRetryDelay(): Long = error("no delay")
        }
        SdkServerRule.fail("/v1/retry", 503, 1)

        val (response, pending) = get(RequestExecutor(policy, HttpConnector(DefaultHttpsConnectionFactory())), "https://api.sdk.example/v1/retry")

        // The failed schedule reaches the callback as status -1 with this body.
        assertEquals(-1 to "Failed to schedule retry", response.statusCode to response.body)
        assertEquals(0, pending)
    }

    @Test
    fun aCallbackThatThrowsHasItsResponseOnce() {
        var calls = 0
        val (response, pending) = get(RequestExecutor(), "https://api.sdk.example/v1/ok") { calls++; error("callback fails") }

        // The callback ran only once even though it threw.
        assertEquals(200 to 1, response.statusCode to calls)
        assertEquals(0, pending)
    }
}
