/*
 * Marks the app as backgrounded when the system trims memory because the UI is hidden.
 */
package app.device.id

import android.content.ComponentCallbacks2
import android.content.res.Configuration

internal class MemoryTrimListener : ComponentCallbacks2 {
	override fun onConfigurationChanged(newConfig: Configuration) = Unit

	@Deprecated("Deprecated in Java")
	override fun onLowMemory() = Unit

	override fun onTrimMemory(level: Int) {
		// Only TRIM_MEMORY_UI_HIDDEN counts; other levels are ignored.
		if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
			AppForegroundTracker.updateState(AppState.ON_BACKGROUND)
		}
	}
}
