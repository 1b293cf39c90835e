package app.telemetry

import kotlinx.coroutines.flow.FlowCollector

/**
 * handle uses neither argument and never rethrows.
 */
class ErrorLoggingHandler {

    // Errors reaching this handler are ignored.
    suspend fun handle(
        collector: FlowCollector<*>,
        error: Throwable,
    ) {
    }
}
