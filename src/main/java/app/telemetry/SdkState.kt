/*
 * Plain values with no fields or methods; code compares them by identity.
 */
package app.telemetry

/** The SDK's life cycle, as SdkStateHolder holds it. */
enum class SdkState {
    STARTING,
    ACTIVE,
    ERROR,
    DESTROYED,
    INVALID_CONF,
}
