/*
 * Implements EventApi around an event pipeline, queue, dispatcher and batch source, and keeps a
 * state flow of the app's activity state. From construction it observes activity-state changes
 * from a shared flow; shutdown cancels the pipeline scope, marks the state inactive and releases
 * the singleton.
 */
package app.telemetry

import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class EventTracker(
    val eventBus: EventPipeline,
    val eventQueue: EventQueue,
    metrics: PipelineMetrics,
    val dispatcher: EventDispatcher,
    val batchEventSource: BatchEventSource
) : EventApi {

    /**
     * Declared above init so it is already set when the collector launched there first reads it.
     */
    val state = MutableStateFlow(ActivityState.UNKNOWN);

    init {
        val sharedFlow = SharedFlowHolder.getSharedFlow()

        ActivityStateFlow(sharedFlow = sharedFlow, tracker = this).onEach { observeActiveState(it) }.launchIn(
            DispatcherProvider.getDispatcher()
        )
    }

    /** Sends the event now, caches it for a batch, or buffers it (SendEventCoroutine). */
    suspend fun addEvent(event: BaseEvent) = SendEventCoroutine(this, event)()

    override fun shutdown() {
        eventBus.scope?.cancel()
        eventBus.scope?.coroutineContext?.cancelChildren()

        state.value = ActivityState.INACTIVE;

        // The singleton is cleared only if it still points to this tracker, so a newer instance is
        // not lost.
        synchronized(EventTracker::class.java) {
            if(instance === this) {
                instance = null
            }
        }
    }

    companion object {
        @Volatile
        var instance: EventApi? = null
    }

}
