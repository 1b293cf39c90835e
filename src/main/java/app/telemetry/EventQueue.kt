package app.telemetry

import android.content.Context

/** Holds the events that arrive while the pipeline is not ACTIVE in [buffer], payload collected. */
internal class EventQueue(
    private val context: Context,
    val buffer: EventsBuffer,
    private val metrics: PipelineMetrics,
) {
    fun queueEvent(event: BaseEvent) {
        metrics.eventListenable.report(EventInProcess(event))
        event.sendEvent(context)
        buffer.events.add(event)
    }
}
