/*
 * Forwards each EventRequest to the delegate unless the request is already handled or its event is
 * already consumed.
 */
package app.telemetry

import kotlinx.coroutines.flow.FlowCollector

class GatedFlowCollector(private val delegate: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val request = value as EventRequest
        if (request.handled || request.event.isConsumed) return
        delegate.emit(request)
    }
}
