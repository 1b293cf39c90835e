package app.telemetry

/**
 * Carries a single BaseEvent as a PipelineMetric value.
 */
internal data class EventInProcess(
    val aldabexEvent: BaseEvent
) : PipelineMetric()
