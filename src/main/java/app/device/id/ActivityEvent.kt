/*
 * One value for each Application.ActivityLifecycleCallbacks method, saving instance state
 * included.
 */
package app.device.id

/**
 * The activity callback an ActivityLifecycleEvent comes from.
 */
enum class ActivityEvent {
    ON_CREATED,
    ON_STARTED,
    ON_RESUMED,
    ON_PAUSED,
    ON_STOPPED,
    ON_SAVE_INSTANCE_STATE,
    ON_DESTROYED,
}
