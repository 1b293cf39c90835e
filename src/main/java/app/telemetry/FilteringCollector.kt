package app.telemetry

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that casts each value to CollectionStatus and forwards it downstream only while
 * the filter's tts is non-null; otherwise the value is dropped.
 */
class FilteringCollector(
    private val downstream: FlowCollector<Any?>,
    private val filter: TtsController,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val status = value as CollectionStatus
        if (filter.tts != null) {
            downstream.emit(value)
            return
        }
    }
}
