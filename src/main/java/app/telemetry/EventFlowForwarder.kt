/*
 * Passes status() of each emitted TrackerState downstream; any other value fails the cast with
 * ClassCastException.
 */
package app.telemetry

import app.device.id.TrackerState
import kotlinx.coroutines.flow.FlowCollector

private class EventFlowForwarder(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit((value as TrackerState).status())
    }
}
