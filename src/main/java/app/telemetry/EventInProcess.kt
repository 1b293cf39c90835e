package app.telemetry

/**
 * Carries a single BaseEvent as a BaseCollector value.
 */
data class EventInProcess(
    val aldabexEvent: BaseEvent
) : BaseCollector()
