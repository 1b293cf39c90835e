/*
 * Wraps an event for processing, with equality and hash taken from that event alone, so requests
 * for equal events collapse in sets and maps.
 */
package app.telemetry

internal class EventRequest(
    val event: BaseEvent
) {
    var handled: Boolean = false

    /**
     * Marks the event consumed and, for config features, drops its EventValidator cache entry
     * before any error is rethrown as EventRequestCancelledException. Cleanup therefore happens on
     * success and on failure alike.
     */
    fun finish(error: Throwable?) {
        event.consumed = true

        if (event is ConfigFeature) {
            val key = EventValidator.cacheKey(event)
            EventValidator.cache.remove(key)
        }

        if (error != null) throw EventRequestCancelledException(this, error)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventRequest) return false

        if (event != other.event) return false

        return true
    }

    override fun hashCode(): Int {
        return event.hashCode()
    }

    override fun toString(): String {
        return "$event request"
    }
}
