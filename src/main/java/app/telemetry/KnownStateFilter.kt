package app.telemetry

/** Passes every state but UNKNOWN: an event waits until the pipeline knows its state. */
internal class KnownStateFilter : suspend (ActivityState) -> Boolean {
    override suspend fun invoke(state: ActivityState): Boolean = state != ActivityState.UNKNOWN
}
