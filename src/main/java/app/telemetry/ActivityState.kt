package app.telemetry

/** The event pipeline's state, from the published configuration: UNKNOWN until one arrives. */
enum class ActivityState {
    UNKNOWN,
    ACTIVE,
    INACTIVE,
}
