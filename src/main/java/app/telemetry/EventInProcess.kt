package app.telemetry

/**
 * Carries a single BaseEvent as a BaseCollector value.
 */
internal data class EventInProcess(
    val aldabexEvent: BaseEvent
) : BaseCollector()
