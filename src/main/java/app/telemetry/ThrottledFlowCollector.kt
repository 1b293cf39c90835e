/*
 * Forwards each motion event upstream only while Clock.now() is before the throttle's
 * nextCollectTimeMillis, which requires a TimeIntervalCollectStrategy; later events are dropped.
 */
package app.telemetry

import app.device.id.Clock

internal class ThrottledFlowCollector(
    private val upstream: FlowCollector<MotionEventRecord>,
    private val throttle: GestureEventListener.Throttle
) : FlowCollector<MotionEventRecord> {
    override suspend fun emit(value: MotionEventRecord) {
        if (Clock.now() < (throttle.collectStrategy as TimeIntervalCollectStrategy).nextCollectTimeMillis) {
            upstream.emit(value)
        }
    }

}
