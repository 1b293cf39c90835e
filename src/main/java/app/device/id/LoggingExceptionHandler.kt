/*
 * Logs uncaught coroutine exceptions under a configurable tag, with the exception message and
 * throwable.
 */
package app.device.id

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.CoroutineContext

internal class LoggingExceptionHandler(
    private val tag: String = "SdkCoroutineExceptionHandler"
) : CoroutineExceptionHandler {
    /**
     * Returning the handler's companion key lets the coroutine machinery find this handler in a
     * context.
     */
    override val key: CoroutineContext.Key<*>
        get() = CoroutineExceptionHandler

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.error(tag, exception.message, exception, true)
    }
}
