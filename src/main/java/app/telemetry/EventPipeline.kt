package app.telemetry

import app.device.id.ObservableValue
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * What EventTracker's parts share: the metrics bus, the API client, the scope events are sent
 * in (a failure there is reported by ErrorEventReporter, and a fatal one shuts the tracker down
 * through [errorListener]).
 */
internal class EventPipeline(
    val metrics: PipelineMetrics,
    val apiClient: ApiClientHolder,
    dispatcher: EventDispatcher,
    val source: BatchEventSource,
    val bufferCleared: ObservableValue<Boolean?>,
) {
    val errorListener = Listeners<EventFailure>()

    var scope: CoroutineScope? = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, t -> ErrorEventReporter(this).report(t) }
    )

    init {
        dispatcher.pipeline = this
    }
}
