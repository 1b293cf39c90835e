/*
 * Only two values; nothing stands for an unknown or not-yet-known state.
 */
package app.device.id

/**
 * Whether the app is in the foreground, as AppForegroundTracker reports it.
 */
enum class AppState {
    ON_FOREGROUND,
    ON_BACKGROUND,
}
