/*
 * Hands out coroutine scopes by dispatcher, each built from the dispatcher, one shared
 * SupervisorJob and a logging exception handler. Cached scopes live in the volatile
 * defaultDispatcher and ioDispatcher fields; resolveDispatcher returns a cached one when set,
 * otherwise builds a fresh scope and passes it to a callback, which is where caching can happen.
 */
package app.telemetry

import app.device.id.LoggingExceptionHandler
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object DispatcherProvider {

    /**
     * Shared by every scope built here, so cancelling it cancels all of them; as a SupervisorJob,
     * one child's failure does not cancel its siblings.
     */
    @Volatile
    var job: CompletableJob = SupervisorJob()

    @Volatile
    var defaultDispatcher: CoroutineScope? = null

    @Volatile
    var ioDispatcher: CoroutineScope? = null

    private val exceptionHandler = LoggingExceptionHandler()

    @JvmStatic
    fun getDispatcher(): CoroutineScope {
        return resolveDispatcher(Dispatchers.Default, ScopeSetter.instance)
    }

    /**
     * Main has no cache field, so it always yields a new scope; any dispatcher other than Default,
     * IO or Main throws a Throwable.
     */
    fun resolveDispatcher(dispatcher: CoroutineDispatcher, function: (CoroutineScope) -> Unit): CoroutineScope {
        val current = when (dispatcher) {
            Dispatchers.Default -> defaultDispatcher
            Dispatchers.IO -> ioDispatcher
            Dispatchers.Main -> null
            else -> throw Throwable("Unsupported dispatcher: $dispatcher")
        }

        if (current != null) {
            return current
        }

        // A new scope is created on each miss; the callback decides whether to cache it.
        synchronized(this) {
            val combined = dispatcher + (job + exceptionHandler)
            val created = CoroutineScope(combined)
            // The callback runs while the lock on this object is held, so callbacks for concurrent
            // misses never overlap.
            function(created)
            return created
        }
    }
}
