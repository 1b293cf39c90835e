/*
 * Holds one process-wide bus for PipelineMetric values. Each report goes at once, on the caller's
 * thread, to every listener added before it.
 */
package app.telemetry

import app.callback.NullableConsumer
import java.util.concurrent.CopyOnWriteArraySet

/** The event pipeline's metrics bus: events in process, dispatched and dropped, and failures. */
internal object PipelineMetrics {
    val eventListenable = Listeners<PipelineMetric>()

    /**
     * Returns the singleton itself.
     */
    fun create(): PipelineMetrics = this
}

/** Hands each reported value to the listeners added so far. */
internal class Listeners<T> {
    /**
     * CopyOnWriteArraySet ignores a listener added twice. It also lets report iterate over a
     * snapshot while other threads add listeners.
     */
    private val listeners = CopyOnWriteArraySet<NullableConsumer<T>>()

    fun addListener(listener: NullableConsumer<T>) {
        listeners += listener
    }

    fun report(value: T) = listeners.forEach { it.accept(value) }
}
