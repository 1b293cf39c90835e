package app.telemetry

/** A failure of the event pipeline; a fatal one shuts EventTracker down. */
internal data class EventFailure(val isFatal: Boolean, val error: Throwable) : PipelineMetric()
