package app.telemetry

/** The event API SdkClient sends through (EventTracker). */
internal interface EventApi {
    fun shutdown()
}
