package app.telemetry

import app.callback.NullableConsumer
import app.device.id.Logger
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive

// ---- Main lifecycle ----
/** Listener that shuts down the EventTracker when a fatal EventFailure is broadcast. */
private fun EventTracker.onFatalResult() = NullableConsumer<EventFailure> { result: EventFailure? ->
    if (result != null && result.isFatal) {
        // Shutdown runs before logging, so the log sees the tracker already stopped.
        shutdown()
        Logger.error("EventApi", "fatal error: ${result.error.message}", result.error, true)
    }
}

internal suspend fun EventTracker.observeActiveState(value: ActivityState) {
    val wasActive = state.value == ActivityState.ACTIVE
    state.value = value

    when (value) {
        ActivityState.ACTIVE -> {
            // Only a transition into ACTIVE registers a listener; a repeated ACTIVE adds none.
            if (!wasActive) eventBus.errorListener.addListener(onFatalResult())
        }
        ActivityState.INACTIVE -> {
            eventBus.apply {
                scope?.cancel()
                // Right after cancel, this throws CancellationException out of this call when the
                // scope has a Job.
                scope?.ensureActive()
            }
        }
        else -> {}
    }

}
