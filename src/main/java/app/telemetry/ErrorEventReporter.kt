package app.telemetry

import app.device.id.Logger

/**
 * Reports failures of the event pipeline.
 */
internal class ErrorEventReporter(private val eventBus: EventPipeline) {

    /**
     * Publishes a fatal [EventFailure] for [t] to both listeners and logs it.
     */
    fun report(t: Throwable) {
        eventBus.errorListener.report(EventFailure(true, t))
        eventBus.metrics.eventListenable.report(EventFailure(true, t))
        // Uses a fixed prefix when the throwable has no message; the throwable is still passed to
        // the log.
        Logger.error("EventBus", t.message ?: "something wrong happened: ", t)
    }
}
