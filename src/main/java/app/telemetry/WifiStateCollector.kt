/*
 * Writes into the given event's properties: connectivity and transport through NetworkUtils, a
 * Wi-Fi object from WifiManager, and total traffic byte counts, each behind its own isNotImmediate
 * check. The Wi-Fi object is built one group of fields at a time, each in its own runCatching, so
 * a refused permission or a null reply drops only that group.
 */
package app.telemetry

import android.content.Context
import android.net.TrafficStats
import android.net.wifi.WifiManager
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject

/**
 * Fills a [NetworkV2Feature]: the network event's fields, the Wi-Fi connection ("wifi": signal,
 * speed, frequency, scan results, configured networks, DHCP lease) and the device's traffic.
 */
@Suppress("DEPRECATION")
class WifiStateCollector(
    private val event: NetworkV2Feature,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val filter = event.featureFilter.value
        with(event.properties) {
            if (filter.isNotImmediate("connected")) put("connected", NetworkUtils.isConnected(context))
            if (filter.isNotImmediate("transport")) put("transport", NetworkUtils.transport(context))
            // Looked up even when "wifi" is off. A missing service skips the Wi-Fi object instead
            // of failing.
            val wifiManager = SystemServices.getSystemService(context, Context.WIFI_SERVICE, WifiManager::class.java)
            if (filter.isNotImmediate("wifi") && wifiManager != null) put("wifi", wifi(wifiManager))
            if (filter.isNotImmediate("trafficStats")) {
                // Totals across all interfaces. When the device does not support the count,
                // TrafficStats.UNSUPPORTED (-1) is put as it is.
                put("trafficStats", JSONObject().put("rxBytes", TrafficStats.getTotalRxBytes()).put("txBytes", TrafficStats.getTotalTxBytes()))
            }
        }
    }

    private fun wifi(manager: WifiManager) = JSONObject().apply {
        // This read is outside any runCatching, so a failure here leaves invoke.
        put("enabled", manager.isWifiEnabled)
        runCatching {
            val info = manager.connectionInfo
            // Per WifiInfo, rssi is in dBm, linkSpeed in Mbps and frequency in MHz.
            put("rssi", info.rssi).put("linkSpeed", info.linkSpeed).put("frequency", info.frequency)
        }
        // Only the frequency and signal level of each scan result are kept.
        runCatching { put("scanResults", JSONArray(manager.scanResults.map { JSONObject().put("frequency", it.frequency).put("level", it.level) })) }
        // Only the count is kept. A null list or a refused permission ends in the key's absence.
        runCatching { put("confNets", manager.configuredNetworks.size) }
        runCatching {
            val dhcp = manager.dhcpInfo
            // DhcpInfo gives its addresses as ints, and they are put unchanged, not as dotted
            // text.
            put("dhcp", JSONObject().put("ipAddress", dhcp.ipAddress).put("gateway", dhcp.gateway).put("leaseDur", dhcp.leaseDuration))
        }
    }
}
