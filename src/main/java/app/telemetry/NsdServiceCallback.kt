package app.telemetry

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import app.device.id.Logger
import kotlinx.coroutines.channels.SendChannel

class NsdServiceCallback(private val listener: SendChannel<NsdServiceInfo>) : NsdManager.ServiceInfoCallback {
    /**
     * A failed registration is only logged; the listener receives nothing.
     */
    override fun onServiceInfoCallbackRegistrationFailed(errorCode: Int) {
        Logger.log("NSDListener", "onServiceInfoCallbackRegistrationFailed: " + errorCode)
    }

    override fun onServiceInfoCallbackUnregistered() {
    }

    /**
     * Lost and unregistered notices are ignored; only updates reach the listener.
     */
    override fun onServiceLost() {
    }

    override fun onServiceUpdated(serviceInfo: NsdServiceInfo) {
        listener.trySend(serviceInfo)
    }
}
