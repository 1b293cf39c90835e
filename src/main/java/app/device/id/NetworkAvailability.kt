/*
 * Every value but UNKNOWN names the kind of the latest callback.
 */
package app.device.id

/**
 * The last network callback ConnectivityObserver received; UNKNOWN until the first.
 */
enum class NetworkAvailability {
    UNKNOWN,
    AVAILABLE,
    LOST,
    UNAVAILABLE,
}
