package app.telemetry

/**
 * Pipeline metrics entry for an event that was dropped.
 *
 * @property event The [BaseEvent] that was dropped.
 */
internal data class EventDropped(val event: BaseEvent) : PipelineMetric()
