/*
 * Cleanup action that releases the multicast lock if it is held, then stops service discovery and
 * ignores any error from stopping.
 */
package app.telemetry

import kotlinx.coroutines.channels.ProducerScope

class StopServiceDiscoveryAction(
    private val holder: MulticastLockHolder,
    scope: ProducerScope<*>,
    private val listener: NsdDiscoveryListener
) : () -> Unit {

    override fun invoke() {
        holder.lock?.takeIf { it.isHeld }?.release()
        runCatching { holder.nsdManager.stopServiceDiscovery(listener) }
    }
}
