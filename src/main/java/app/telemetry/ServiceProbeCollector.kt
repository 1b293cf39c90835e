/*
 * Turns each service registered with the NSD plugin into a flow and merges them so they run
 * concurrently, passing every item to NsdServiceHandler. Collection suspends until the merged
 * flows finish; an upstream error goes to ProbeErrorHandler instead of propagating.
 */
package app.telemetry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

class ServiceProbeCollector(
    private val owner: NsdServicePlugin
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val collectors = owner.registeredServices.values.map {
            FlowUtils.flow(it)
        }.toTypedArray()

        val pipeline = merge(*collectors)
            .onEach(NsdServiceHandler())
            .buffer()
            .catch(ProbeErrorHandler())

        pipeline.collect()
    }
}
