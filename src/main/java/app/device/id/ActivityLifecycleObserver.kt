package app.device.id

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

internal class ActivityLifecycleObserver : Application.ActivityLifecycleCallbacks {
	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
		// The bundle is copied so the event keeps this state even if the framework later changes
		// the instance.
		AppForegroundTracker.updateState(
			event = ActivityLifecycleEvent(
				activityEvent = ActivityEvent.ON_CREATED,
				activityRef = WeakReference(activity),
				savedInstanceState = savedInstanceState?.let { Bundle(it) }
			)
		)
	}

	override fun onActivityDestroyed(activity: Activity) {
		AppForegroundTracker.updateState(
			event = ActivityLifecycleEvent(
				activityEvent = ActivityEvent.ON_DESTROYED,
				activityRef = WeakReference(activity)
			)
		)
	}

	override fun onActivityPaused(activity: Activity) {
		AppForegroundTracker.updateState(
			event = ActivityLifecycleEvent(
				activityEvent = ActivityEvent.ON_PAUSED,
				activityRef = WeakReference(activity)
			)
		)
	}

	override fun onActivityResumed(activity: Activity) {
		// Resume is the only callback here that sets the foreground state directly. The others
		// only report the event.
		AppForegroundTracker.setState(
			newState = AppState.ON_FOREGROUND,
			event = ActivityLifecycleEvent(
				activityEvent = ActivityEvent.ON_RESUMED,
				activityRef = WeakReference(activity)
			)
		)
	}

	override fun onActivitySaveInstanceState(
		activity: Activity,
		outState: Bundle
	) {
		AppForegroundTracker.updateState(
			event = ActivityLifecycleEvent(
				activityEvent = ActivityEvent.ON_SAVE_INSTANCE_STATE,
				activityRef = WeakReference(activity),
				savedInstanceState = Bundle(outState)
			)
		)
	}

	override fun onActivityStarted(activity: Activity) {
		AppForegroundTracker.updateState(
			event = ActivityLifecycleEvent(
				activityEvent = ActivityEvent.ON_STARTED,
				activityRef = WeakReference(activity)
			)
		)
	}

	override fun onActivityStopped(activity: Activity) {
		AppForegroundTracker.updateState(
			event = ActivityLifecycleEvent(
				activityEvent = ActivityEvent.ON_STOPPED,
				activityRef = WeakReference(activity)
			)
		)
	}
}
