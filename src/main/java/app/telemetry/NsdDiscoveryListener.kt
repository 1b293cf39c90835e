/*
 * Discovery listener that resolves each found network service and passes the result on; the other
 * callbacks do nothing. It holds the owner's NsdManager and the producer scope that the resolve
 * handlers use.
 */
package app.telemetry

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class NsdDiscoveryListener(
    private val owner: MulticastLockHolder,
    private val scope: ProducerScope<*>,
) : NsdManager.DiscoveryListener {
    override fun onDiscoveryStarted(serviceType: String) {
    }

    override fun onServiceFound(service: NsdServiceInfo) {
        "Look for service ${owner.serviceName}, found: ${service.serviceName}"

        try {
            // resolveService is deprecated from API 34, so newer devices register a service-info
            // callback inside a flow collected on IO, passing each emission to
            // NsdServiceFoundHandler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                flow {
                    NsdServiceCallbackRegistrar(
                        nsdManager = owner.nsdManager,
                        nsdServiceInfo = service
                    ).run()
                }.onEach(NsdServiceFoundHandler(this))
                    .launchIn(DispatcherProvider.resolveDispatcher(dispatcher = Dispatchers.IO, DefaultScopeConfig))
            } else {
                // Older devices resolve once through NsdResolveListener; a throw from either path
                // is swallowed so discovery keeps going.
                owner.nsdManager.resolveService(service, NsdResolveListener(this))
            }

        } catch (th: Throwable) {

        }

    }

    override fun onServiceLost(serviceInfo: NsdServiceInfo) {
    }

    override fun onDiscoveryStopped(serviceType: String) {
    }

    override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
    }

    override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
    }

}
