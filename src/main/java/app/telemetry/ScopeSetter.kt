/*
 * Sorts a scope by its dispatcher and stores it in the matching DispatcherProvider field.
 */
package app.telemetry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.ContinuationInterceptor

/** Keeps the scope DispatcherProvider made for Default or IO, so later requests reuse it. */
internal class ScopeSetter : (CoroutineScope) -> Unit {
    override fun invoke(scope: CoroutineScope) {
        // Reads the scope's dispatcher from its context. A scope on any other dispatcher is
        // ignored.
        when (scope.coroutineContext[ContinuationInterceptor]) {
            Dispatchers.Default -> DispatcherProvider.defaultDispatcher = scope
            Dispatchers.IO -> DispatcherProvider.ioDispatcher = scope
        }
    }

    companion object {
        /**
         * One shared instance, since the class holds no state.
         */
        val instance = ScopeSetter()
    }
}
