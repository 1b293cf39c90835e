/*
 * Holds a screen recording status together with a raw integer state.
 */
package app.telemetry

data class ScreenRecordingState(
    val status: RecordingState,
    val rawState: Int,
)
