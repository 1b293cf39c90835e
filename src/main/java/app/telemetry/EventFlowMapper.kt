/*
 * Emits status() of each TrackerState downstream; a value of any other type throws
 * ClassCastException.
 */
package app.telemetry

import app.device.id.TrackerState
import kotlinx.coroutines.flow.FlowCollector

private class EventFlowMapper(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit((value as TrackerState).status())
    }
}
