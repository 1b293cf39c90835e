/*
 * Routes one event once the tracker state is known. When ACTIVE, sent-at-once events go to the
 * dispatcher and others go to the batch cache; otherwise the event is queued.
 */
package app.telemetry

import app.device.id.Logger
import kotlinx.coroutines.flow.first

internal class SendEventCoroutine(
    private val sender: EventTracker,
    private val event: BaseEvent
) {
    suspend operator fun invoke() {
        runCatching {
            // Suspends until the state flow emits a value accepted by KnownStateFilter.
            val state = sender.state.first(KnownStateFilter())
            if (state == ActivityState.ACTIVE) {
                // An event not sent at once goes to the batch cache.
                if (event.isSentAtOnce()) {
                    sender.dispatcher.dispatch(event)
                } else {
                    sender.batchEventSource.addToCache(event)
                }
            } else {
                sender.eventQueue.queueEvent(event)
            }
        }.onFailure {
            // A failure anywhere, including during the wait, is logged and reported instead of
            // thrown.
            Logger.d("EventApi", "sendEvent failure", it, report = true)
        }
    }
}
