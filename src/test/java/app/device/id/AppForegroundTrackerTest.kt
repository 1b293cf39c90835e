/*
 * Checks that AppForegroundTracker reports each activity lifecycle step exactly once, even when a
 * second ActivityLifecycleObserver is registered on the same application. It also checks that a
 * paused activity still leaves the app in the foreground.
 */
package app.device.id

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppForegroundTrackerTest {
    @Test
    fun activityEventsCountOnceWhenTheAppRegistersTheCallbacksAgain() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        AppForegroundTracker.register(app)
        app.registerActivityLifecycleCallbacks(ActivityLifecycleObserver())
        val events = mutableListOf<ActivityEvent>()
        // Unconfined runs the collector on this thread as values arrive, so every state is
        // recorded before the assertions run.
        val collecting = launch(Dispatchers.Unconfined) {
            AppForegroundTracker.publicState.collect { events += it.activityEvent.state }
        }
        Robolectric.buildActivity(Activity::class.java).setup().pause()
        collecting.cancel()
        // The first collected value is the one held before this activity started, so it is
        // dropped.
        assertEquals(listOf(ActivityEvent.ON_CREATED, ActivityEvent.ON_STARTED, ActivityEvent.ON_RESUMED, ActivityEvent.ON_PAUSED), events.drop(1))
        assertEquals(AppState.ON_FOREGROUND, AppForegroundTracker.getState())
    }
}
