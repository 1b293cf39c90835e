package app.telemetry

/** A batch none of whose events may be sent. */
class EmptyBatchEvent(val batch: BatchEvent) : CollectionException("batch has no event to send")
