/*
 * Forwards each activity lifecycle callback to AppForegroundTracker as an ActivityLifecycleEvent
 * that names the event and holds the activity through a WeakReference. Resume is the only callback
 * that calls setState and passes AppState.ON_FOREGROUND. Every other callback passes only the
 * event to updateState.
 */
package app.device.id

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

internal class ActivityLifecycleObserver : Application.ActivityLifecycleCallbacks {
	/**
	 * Wrapping the activity in a WeakReference keeps the event from holding the activity strongly.
	 */
	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
		// A non-null saved bundle is copied with Bundle(it), so the event carries its own bundle;
		// a null bundle stays null.
		AppForegroundTracker.updateState(
			event = ActivityLifecycleEvent(
				state = ActivityEvent.ON_CREATED,
				activity = WeakReference(activity),
				savedInstanceState = savedInstanceState?.let { Bundle(it) }
			)
		)
	}

	override fun onActivityDestroyed(activity: Activity) {
		AppForegroundTracker.updateState(
			event = ActivityLifecycleEvent(
				state = ActivityEvent.ON_DESTROYED,
				activity = WeakReference(activity)
			)
		)
	}

	override fun onActivityPaused(activity: Activity) {
		AppForegroundTracker.updateState(
			event = ActivityLifecycleEvent(
				state = ActivityEvent.ON_PAUSED,
				activity = WeakReference(activity)
			)
		)
	}

	override fun onActivityResumed(activity: Activity) {
		// Resume both marks the app foregrounded and records the event in one call.
		AppForegroundTracker.setState(
			newState = AppState.ON_FOREGROUND,
			event = ActivityLifecycleEvent(
				state = ActivityEvent.ON_RESUMED,
				activity = WeakReference(activity)
			)
		)
	}

	override fun onActivitySaveInstanceState(
		activity: Activity,
		outState: Bundle
	) {
		// outState is never null here, so it is always copied into the event.
		AppForegroundTracker.updateState(
			event = ActivityLifecycleEvent(
				state = ActivityEvent.ON_SAVE_INSTANCE_STATE,
				activity = WeakReference(activity),
				savedInstanceState = Bundle(outState)
			)
		)
	}

	override fun onActivityStarted(activity: Activity) {
		AppForegroundTracker.updateState(
			event = ActivityLifecycleEvent(
				state = ActivityEvent.ON_STARTED,
				activity = WeakReference(activity)
			)
		)
	}

	override fun onActivityStopped(activity: Activity) {
		AppForegroundTracker.updateState(
			event = ActivityLifecycleEvent(
				state = ActivityEvent.ON_STOPPED,
				activity = WeakReference(activity)
			)
		)
	}
}
