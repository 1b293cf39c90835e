/*
 * Tracks whether the screen is being recorded and exposes this as a StateFlow. register adds a
 * WindowManager callback on API 35 and above, stores the starting state that the call returns, and
 * each later callback maps the platform constant to a RecordingState and replaces the flow value.
 * unregister removes that same callback, and it only acts after register has succeeded. Both
 * methods ignore any exception, so the last state stays in place.
 */
package app.telemetry

import android.content.Context
import android.os.Build
import android.view.WindowManager
import app.device.id.asExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.util.function.Consumer

/**
 * Monitors screen recording state changes using [WindowManager.addScreenRecordingCallback].
 *
 * Available only on Android 15 (API 35) and above.
 * The callback is registered when [register] is called and unregistered when [unregister] is called.
 *
 */
class ScreenRecordingMonitor(context: Context) {

    /**
     * When this is null, both register and unregister return early.
     */
    private val windowManager = context.getWindowManager()

    /**
     * Stays UNKNOWN, with raw value -1, until register succeeds or a callback arrives.
     */
    private val mutableState = MutableStateFlow(ScreenRecordingState(RecordingState.UNKNOWN, -1))

    /**
     * [StateFlow] providing real-time screen recording state updates.
     */
    val state: StateFlow<ScreenRecordingState> = mutableState.asStateFlow()

    private var isRegistered = false

    /**
     * Kept so that unregister removes the same Consumer instance that was added.
     */
    private var callback: Consumer<Int>? = null

    private fun onRecordingStateChanged(state: Int) {
        val recordingState = when (state) {
            WindowManager.SCREEN_RECORDING_STATE_VISIBLE -> RecordingState.RECORDING
            WindowManager.SCREEN_RECORDING_STATE_NOT_VISIBLE -> RecordingState.NOT_RECORDING
            else -> RecordingState.UNKNOWN
        }
        // Keeps the raw platform value next to the mapped state; e.g. an unrecognised value 5
        // gives UNKNOWN with 5.
        mutableState.update { ScreenRecordingState(recordingState, state) }
    }

    /**
     * Registers the screen recording callback with [WindowManager].
     *
     */
    fun register() {
        val displayManager = windowManager ?: return
        // The callback API exists only from API 35, so older devices keep the initial UNKNOWN
        // state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return
        try {
            callback = Consumer { recordingState ->  onRecordingStateChanged(recordingState) }
            // Callbacks run on an executor built from the resolved IO dispatcher. The call also
            // returns the current recording state.
            val currentState = displayManager.addScreenRecordingCallback(
                DispatcherProvider.resolveDispatcher(Dispatchers.IO, IoScopeSetter).asExecutor(),
                callback!!
            )
            val state = when (currentState) {
                WindowManager.SCREEN_RECORDING_STATE_VISIBLE -> RecordingState.RECORDING
                WindowManager.SCREEN_RECORDING_STATE_NOT_VISIBLE -> RecordingState.NOT_RECORDING
                else -> RecordingState.UNKNOWN
            }
            mutableState.update { ScreenRecordingState(state, currentState) }
            // Set only once the add has succeeded, so if the add throws, unregister does nothing.
            isRegistered = true
        } catch (_: Throwable) {
            // ignore
        }
    }

    /**
     * Unregisters the screen recording callback from [WindowManager].
     */
    fun unregister() {
        if (!isRegistered) return
        val displayManager = windowManager ?: return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return
        try {
            callback?.let { displayManager.removeScreenRecordingCallback(it) }
        } catch (_: Throwable) {
            // ignore
        }
        // Cleared even if the removal threw, so a later register starts fresh.
        isRegistered = false
        callback = null
    }
}
