/*
 * Reports whether the held SDK state is ACTIVE.
 */
package app.telemetry

class ActiveStateProbe(private val state: SdkState) {
    val isActive: Boolean get() = state == SdkState.ACTIVE
}
