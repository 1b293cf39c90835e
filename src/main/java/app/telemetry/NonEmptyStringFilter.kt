package app.telemetry

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that casts each value to String and forwards it only when non-empty; empty strings
 * are dropped.
 */
class NonEmptyStringFilter(
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val s = value as String
        if (s.length > 0) {
            downstream.emit(s)
        }
    }
}
