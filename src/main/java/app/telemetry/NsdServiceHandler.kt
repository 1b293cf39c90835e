package app.telemetry

import android.net.nsd.NsdServiceInfo

class NsdServiceHandler(
    private val info: NsdServiceInfo,
) {
    fun handle(): Unit {
        // Each resolved service is sent as its own event through the shared client.
        SdkClient.instance.sendEvent(NsdServiceEvent(info))
    }
}
