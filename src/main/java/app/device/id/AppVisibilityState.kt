/*
 * Pairs a foreground state with the activity lifecycle event that accompanies it.
 */
package app.device.id

data class AppVisibilityState(
    val foreground: AppState,
    val activityEvent: ActivityLifecycleEvent
)
