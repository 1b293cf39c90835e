package app.telemetry

/** Why an event is dropped instead of sent. */
open class CollectionException(message: String, val code: Int? = null) : Exception(message)
