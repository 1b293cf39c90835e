package app.telemetry

import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

/**
 * Maps each [MotionEventRecord] to its JSON form and forwards the result
 * to [upstream].
 */
class TouchEventMapper(
    private val upstream: FlowCollector<JSONObject>,
    private val config: GestureEventListener
) : FlowCollector<Any?> {

    /**
     * Converts a gesture [MotionEventRecord] into JSON and forwards the
     * result downstream.
     *
     * Both [android.view.MotionEvent]s of the record are recycled once
     * [toJson] has built the payload.
     */
    override suspend fun emit(record: Any?) {
        // Any value that is not a MotionEventRecord, null included, throws ClassCastException
        // here.
        val gesture = record as MotionEventRecord

        // The payload is built before recycling, while both MotionEvents are still valid to read.
        val payload = gesture.toJson(config.config.jsonOptions)

        // Recycle both MotionEvents before forwarding the payload.
        gesture.firstEvent?.recycle()
        gesture.secondEvent?.recycle()

        upstream.emit(payload)
    }
}
