/*
 * Pipeline metric carrying the dispatched event. As a data class, two instances are equal when
 * they wrap equal events.
 */
package app.telemetry

internal data class EventDispatched(
    val aldabexEvent: BaseEvent
) : PipelineMetric()
