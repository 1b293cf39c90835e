package app.device.id

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the foreground state and the last activity event together; readers observe publicState.
 */
object AppForegroundTracker {

    // Tracker State
    private val stateFlow = MutableStateFlow(
        AppVisibilityState(
            AppState.ON_BACKGROUND,
            ActivityLifecycleEvent(ActivityEvent.ON_DESTROYED),
        )
    )
    val publicState: StateFlow<AppVisibilityState> = stateFlow.asStateFlow()

    /** The app, once [register] has run: for readers of the device that get no context. */
    @Volatile
    var application: Application? = null
        private set

    // Components
    private val componentCallbacks = MemoryTrimListener()
    private val activityCallbacks = ActivityLifecycleObserver()


    /**
     * A null argument keeps that field's current value.
     */
    fun setState(newState: AppState?, event: ActivityLifecycleEvent?) =
        updateState(newState, event)

    private fun refreshForegroundState() {
        runCatching {
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            // Only IMPORTANCE_FOREGROUND counts as foreground. runCatching leaves the state
            // unchanged if the query fails.
            updateState(if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) AppState.ON_FOREGROUND else AppState.ON_BACKGROUND)
        }
    }

    @JvmStatic
    fun register(context: Context): Boolean {
        // Returns false without registering anything when the application context is not an
        // Application.
        val application = context.applicationContext as? Application ?: return false
        this.application = application
        // Calculate the current app visibility state at the time of registration,
        // in case no events are triggered during installation.
        refreshForegroundState()
        // Unregister first so repeated calls do not register the callbacks twice.
        application.reregisterComponentCallbacks(componentCallbacks)
        application.reregisterActivityCallbacks(activityCallbacks)
        return true
    }

    private fun Application.reregisterActivityCallbacks(callbacks: Application.ActivityLifecycleCallbacks) {
        unregisterActivityLifecycleCallbacks(callbacks)
        registerActivityLifecycleCallbacks(callbacks)
    }

    private fun Application.reregisterComponentCallbacks(callbacks: ComponentCallbacks2) {
        unregisterComponentCallbacks(callbacks)
        registerComponentCallbacks(callbacks)
    }

    internal fun updateState(
        state: AppState? = null, event: ActivityLifecycleEvent? = null
    ) {
        // Retries if another thread changed the value between the read and compareAndSet, so
        // neither field's update is lost.
        while (true) {
            val current = stateFlow.value
            val updated = current.copy(
                foreground = state ?: current.foreground,
                activityEvent = event ?: current.activityEvent,
            )
            // The app may register the activity callbacks a second time: the same event for the
            // same activity then arrives twice in a row and is counted once.
            if (event != null && updated.foreground == current.foreground && event.state == current.activityEvent.state &&
                event.activity.get() === current.activityEvent.activity.get()) return
            if (stateFlow.compareAndSet(current, updated)) return
        }
    }

    fun getState(): AppState {
        return stateFlow.value.foreground
    }
}
