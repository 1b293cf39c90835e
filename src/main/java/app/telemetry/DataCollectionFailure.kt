package app.telemetry

/**
 * Data class, so equality, hashCode and copy cover event, message and cause.
 */
data class DataCollectionFailure(
    val event: BaseEvent,
    override val message: String,
    override val cause: Throwable?
) : CollectionException(message, null) {
}
