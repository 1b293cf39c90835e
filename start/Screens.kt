/*
 * Stands in for Android in delivering activity results: it runs each screen started for a result
 * as a Robolectric activity and passes that activity's result code and intent back to the activity
 * that started it, until none is left.
 */
import android.app.Activity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Plays Android's part for screens that a module started for a result: runs each started screen
 * (an activity class of a stand-in) and hands its result back to the activity that started it.
 */
@Suppress("UNCHECKED_CAST")
fun runStartedScreens(activity: Activity) {
    val shadow = shadowOf(activity)
    while (true) {
        // Each pop removes the screen from the queue, so the loop ends once every started screen
        // has been run.
        val started = shadow.nextStartedActivityForResult ?: return
        // An intent without an explicit component is skipped, since there is no class to build.
        val type = Class.forName(started.intent.component?.className ?: continue) as Class<Activity>
        // Running the screen's lifecycle is what lets it set its result before it is read.
        val screen = shadowOf(Robolectric.buildActivity(type, started.intent).setup().get())
        // Delivers the result to the starting activity's onActivityResult, keyed by the original
        // intent.
        shadow.receiveResult(started.intent, screen.resultCode, screen.resultIntent)
    }
}
