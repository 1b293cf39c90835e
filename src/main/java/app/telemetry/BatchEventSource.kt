/*
 * Reports each event to metrics as in process, then keeps only sendable ones: sendEvent runs when
 * no collection job is active, and the event is appended to events. Exceptions are caught and
 * passed to Logger with report = true.
 */
package app.telemetry

import android.content.Context
import app.device.id.Logger
import java.util.concurrent.CopyOnWriteArrayList

internal class BatchEventSource(
    private val context: Context,
    private val metrics: PipelineMetrics
) {
    val events = CopyOnWriteArrayList<BaseEvent>()
    suspend fun addToCache(event: BaseEvent) {
        runCatching {
            metrics.eventListenable.report(EventInProcess(event))
            // This return leaves addToCache itself, so an unsendable event is never appended to
            // events.
            if (!event.isSendable()) {
                return
            }

            // collect the payload unless its job is still running
            val config = event.collectionJob
            if (config == null || !config.isActive) {
                event.sendEvent(context)
            }

            events.add(event)
        }.onFailure {
            Logger.d(
                "BatchEventSource",
                it.message,
                throwable = null,
                report = true
            )
        }
    }
}
