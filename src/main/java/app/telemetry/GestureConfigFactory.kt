/*
 * Reads the "app/gestures" remote configuration and builds a gesture listener from it, or returns
 * null when that configuration is absent. Timing and batch limits come from "detectorProps" and
 * motion-event filters come from "motionEvent". Every missing value falls back to a default or to
 * null.
 */
package app.telemetry

import android.content.Context
import app.device.id.AppForegroundTracker
import app.device.id.toIntArray
import app.device.id.toStringArray
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import org.json.JSONObject

@Suppress("UNCHECKED_CAST")
internal abstract class GestureConfigFactory {
    companion object {

        fun createGestureDetector(context: Context): GestureEventListener? {
            // No gesture configuration means no detector at all.
            val gestureConfig = ConfigLookup.getConfigArray("app/gestures") ?: return null
            val detectorProps = RemoteConfigUtils.getFeatureConfig(gestureConfig, "detectorProps", JSONObject::class.java) as JSONObject?
            val emitThresholdMaxDurationSeconds = detectorProps?.optLong("emitThresholdMaxDurationSeconds", 30L) ?: 30L
            val emitThresholdMaxItemsSize = detectorProps?.optInt("emitThresholdMaxItemsSize", 10) ?: 10
            val collectIntervalSeconds = detectorProps?.optLong("collectIntervalSeconds", 5L) ?: 5L
            val collectSleepDurationSeconds = detectorProps?.optLong("collectSleepDurationSeconds", 15L) ?: 15L

            val motionEventConfigJson = RemoteConfigUtils.getFeatureConfig(gestureConfig, "motionEvent", JSONObject::class.java) as JSONObject?
            val motionEventDetectorConfig = if (motionEventConfigJson != null) {
                val gestureTypesArray = motionEventConfigJson.optJSONArray("gestureTypes")
                val sourcesArray = motionEventConfigJson.optJSONArray("sources")
                val toolTypesArray = motionEventConfigJson.optJSONArray("toolTypes")
                val classificationsArray = motionEventConfigJson.optJSONArray("classifications")
                val deviceKeysArray = motionEventConfigJson.optJSONArray("deviceKeys")


                MotionEventConfig(
                    gestureTypes = gestureTypesArray?.toIntArray(),
                    sources = sourcesArray?.toIntArray(),
                    toolTypes = toolTypesArray?.toIntArray(),
                    classifications = classificationsArray?.toIntArray(),
                    deviceKeys = deviceKeysArray?.toStringArray()
                )
            } else {
                MotionEventConfig(
                    null,
                    null,
                    null,
                    null,
                    null
                )
            }

            val gestureEventDetectorConfig = GestureEventDetectorConfig(
                emitThresholdMaxDurationSeconds = emitThresholdMaxDurationSeconds,
                emitThresholdMaxItemsSize = emitThresholdMaxItemsSize,
                collectIntervalSeconds = collectIntervalSeconds,
                collectSleepDurationInSeconds = collectSleepDurationSeconds,
                motionEventDetectorConfig = motionEventDetectorConfig
            )


            return GestureEventListener(
                applicationContext = context.applicationContext,
                foregroundnessMonitor = AppForegroundTracker,
                config = gestureEventDetectorConfig,
                collectStrategy = TimeIntervalCollectStrategy(
                    intervalInSeconds = collectIntervalSeconds,
                    sleepInSeconds = collectSleepDurationSeconds
                ),
                stateFlow = MutableSharedFlow(replay = 0, extraBufferCapacity = 20, onBufferOverflow = BufferOverflow.DROP_LATEST)
            )
        }
    }
}
