package app.telemetry

import Bh.f0_2
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import app.device.id.Logger
import kotlinx.coroutines.launch

internal class NsdResolveListener(
    private val owner: NsdDiscoveryListener
) : NsdManager.ResolveListener {
    override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        // A failed resolve is only logged, with no retry.
        Logger.b("NSDListener", "onResolveFailed: $errorCode")
    }

    override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
        // Collection runs in a new coroutine, so this callback returns without waiting.
        CoroutineScopes.create(f0_2.a(), ScopeHandler).launch {
            HostAddressCollector(owner.owner, serviceInfo, owner.scope).collect()
        }
    }
}
