package app.telemetry

/** The event API SdkClient sends through (EventTracker). */
internal interface ApiTag {
    fun shutdown()
}
