/*
 * Holds what RequestExecutor needs for one request: the ordered URL sources with their attempt
 * counters, headers, method, current connect timeout and callbacks. Only markRetryScheduled moves
 * the current source, so url, attemptCount and retryCount all change together there.
 */
package app.net.request

import app.net.https.ConnectionCallback
import app.net.https.RequestState
import app.net.https.ResultCallback
import java.util.concurrent.atomic.AtomicInteger

/**
 * A request that RequestExecutor runs. Its URL sources are tried in order: a failed attempt
 * moves on to the next source (the primary host first, then its alternative) and the last one
 * takes the remaining retries. [resultCallback] gets the final response; [connectionCallback],
 * if any, sees each attempt's connection.
 */
abstract class HttpRequest(
    private val urlSources: List<RequestState>,
    val resultCallback: ResultCallback?,
    val connectionCallback: ConnectionCallback? = null,
) {
    /** RequestExecutor opens a POST connection for POST and a GET for any other. */
    enum class Method { GET, POST }

    abstract val method: Method

    /**
     * Drawn from one AtomicInteger shared by every subclass, so ids start at 1 and do not repeat
     * within a process until the Int wraps.
     */
    val id: Int = nextId.incrementAndGet()

    private val headers = HashMap<String, String>()

    /** The connect timeout of the current attempt in milliseconds; RequestExecutor sets it. */
    @Volatile
    var timeout: Float = 0f

    /** Not flagged by default: a failed request is retried only while the policy allows. */
    open val isRetryable: Boolean = false

    /**
     * An index into urlSources; with an empty list, url and attemptCount throw
     * IndexOutOfBoundsException.
     */
    @Volatile
    private var current = 0

    /** The current source's URL; a source's supplier may give null when it has no URL. */
    val url: String?
        get() = urlSources[current].url

    /** Attempts already made on the current source. */
    val attemptCount: Int
        get() = urlSources[current].attempts.get()

    /** Retries scheduled so far, over all sources: above 0 once an alternative source is in use. */
    val retryCount: Int
        get() = urlSources.sumOf { it.attempts.get() }

    fun getHeaders(): Map<String, String> = headers

    /**
     * Replaces all headers; addHeaders instead keeps the existing ones and overwrites only the
     * keys it repeats.
     */
    fun setHeaders(newHeaders: Map<String, String>) {
        headers.clear()
        headers.putAll(newHeaders)
    }

    fun addHeaders(moreHeaders: Map<String, String>) {
        headers.putAll(moreHeaders)
    }

    /** Counts the failed attempt on the current source and moves on to the next, if any. */
    fun markRetryScheduled() {
        urlSources[current].attempts.incrementAndGet()
        // With two sources, the first failure counts on source 0 and moves on to 1. Every later
        // failure counts on 1, since current stops at the last index, so after three failures
        // retryCount is 1 + 2 = 3.
        if (current < urlSources.size - 1) current++
    }

    private companion object {
        val nextId = AtomicInteger()
    }
}
