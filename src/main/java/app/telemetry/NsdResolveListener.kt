/*
 * NSD resolve callbacks: a failure only passes the error code to Logger, and each resolved service
 * starts host address collection in a coroutine.
 */
package app.telemetry

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import app.device.id.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class NsdResolveListener(
    private val owner: NsdDiscoveryListener
) : NsdManager.ResolveListener {
    override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        Logger.b("NSDListener", "onResolveFailed: $errorCode")
    }

    override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
        // Launching on Dispatchers.Default lets this callback return before collection runs.
        CoroutineScopes.create(Dispatchers.Default, ScopeHandler).launch {
            HostAddressCollector(owner.owner, serviceInfo, owner.scope).collect()
        }
    }
}
