/*
 * Runs a ServiceProbeCollector built for the owner plugin and abandons it, yielding null, once the
 * plugin's configured timeout in milliseconds elapses.
 */
package app.telemetry

import android.net.Network
import kotlinx.coroutines.withTimeoutOrNull

class NetworkDelayCollector(private val owner: NsdServicePlugin) {
    suspend operator fun invoke(network: Network) {
        withTimeoutOrNull(owner.config.timeoutMillis, ServiceProbeCollector(owner))
    }
}
