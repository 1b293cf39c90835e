package app.telemetry

data class EventRequestCancelledException(
    private val request: EventRequest,
    override val cause: Throwable?
) : Throwable("event request is cancelled", cause) {

    /**
     * Replaces the generated data-class format, which would include the request and cause under
     * the class name, with a shorter name.
     */
    override fun toString(): String {
        return "EventRequestCancelled(request=$request, cause=$cause)"
    }
}
