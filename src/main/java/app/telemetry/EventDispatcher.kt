package app.telemetry

import android.content.Context
import app.device.id.Logger
import kotlinx.coroutines.launch

/**
 * Sends single events: collects the payload, then DispatchEventTask posts it through the
 * pipeline's API client, in the pipeline's scope. An event that may not be sent, or whose
 * collection fails, is dropped.
 */
internal class EventDispatcher(
    private val context: Context,
    private val metrics: PipelineMetrics,
) {
    lateinit var pipeline: EventPipeline

    fun dispatch(event: BaseEvent) {
        pipeline.scope?.launch {
            try {
                if (!event.isSendable()) {
                    metrics.eventListenable.report(EventDropped(event))
                    return@launch
                }
                event.sendEvent(context)
                event.completeCollection()
                event.collectData()
                DispatchEventTask(event, pipeline)()
                metrics.eventListenable.report(EventDispatched(event))
            } catch (e: CollectionException) {
                Logger.d("EventDispatcher", e.message)
                metrics.eventListenable.report(EventDropped(event))
            }
        }
    }
}
