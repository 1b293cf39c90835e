package app.telemetry

import kotlinx.coroutines.CoroutineScope

/**
 * Stores the scope it receives in [DispatcherProvider.ioDispatcher].
 */
object IoScopeSetter : (CoroutineScope) -> Unit {
    override fun invoke(scope: CoroutineScope) {
        // Overwrites any previously stored scope, so the last call wins.
        DispatcherProvider.ioDispatcher = scope
    }

}
