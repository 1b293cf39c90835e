/*
 * When invoked, unregisters an NSD service-info callback and swallows any exception from the call,
 * so repeated or late calls cannot throw.
 */
package app.telemetry

import android.net.nsd.NsdManager

class NsdCallbackUnregisterAction(
    private val manager: NsdManager,
    private val callback: NsdServiceCallback
) : () -> Unit {
    override fun invoke() {
        runCatching { manager.unregisterServiceInfoCallback(callback) }
    }
}
