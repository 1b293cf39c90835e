package app.telemetry

import android.net.nsd.NsdServiceInfo
import android.os.Build

class HostAddressCollector(
    private val resolver: MulticastLockHolder,
    private val serviceInfo: NsdServiceInfo,
    private val callback: Dh.u_2<NsdServiceInfo>,
) {
    fun run(): Unit {
        // New addresses are taken only while the listener list holds fewer entries than
        // resolver.port.
        if (resolver.listeners.size < resolver.port) {
            // addAll is true only when the list changed, so the callback fires only if something
            // was added.
            if (resolver.listeners.addAll(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        serviceInfo.hostAddresses
                    } else {
                        Sf.v_2.e(serviceInfo.host)
                    },
                )
            ) {
                callback.e(serviceInfo)
            }
        }
    }
}
