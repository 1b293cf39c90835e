/*
 * Reads the active network from ConnectivityManager: whether it has the internet capability, which
 * transport it uses, and its link properties as JSON. Each reader wraps its work in runCatching,
 * so a missing service, a refused permission or no active network gives a fixed fallback instead
 * of an exception.
 */
package app.telemetry

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.json.JSONArray
import org.json.JSONObject

/** The device's current network, as ConnectivityManager reports it. */
internal object NetworkUtils {
    /**
     * Gives null when the context has no connectivity service or the service is not a
     * ConnectivityManager.
     */
    private fun connectivity(context: Context) = SystemServices.getSystemService(context, Context.CONNECTIVITY_SERVICE, ConnectivityManager::class.java)

    @JvmStatic
    fun isConnected(context: Context): Boolean = runCatching {
        val manager = connectivity(context) ?: return false
        // Capabilities are null when there is no active network, and null is not equal to true, so
        // the result is false.
        manager.getNetworkCapabilities(manager.activeNetwork)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }.getOrDefault(false)

    /** The current network's transport: "wifi", "cellular", "ethernet", "vpn", "other" or "none". */
    @JvmStatic
    fun transport(context: Context): String = runCatching {
        val manager = connectivity(context) ?: return "none"
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return "none"
        // mapOf keeps insertion order, so VPN is checked first: a VPN running over Wi-Fi reports
        // "vpn". A network with none of the four transports gives "other".
        mapOf(
            NetworkCapabilities.TRANSPORT_VPN to "vpn", NetworkCapabilities.TRANSPORT_WIFI to "wifi",
            NetworkCapabilities.TRANSPORT_CELLULAR to "cellular", NetworkCapabilities.TRANSPORT_ETHERNET to "ethernet",
        ).entries.firstOrNull { capabilities.hasTransport(it.key) }?.value ?: "other"
    }.getOrDefault("none")

    /** How the current network is set up: interface, DNS servers, search domains, proxy, MTU. */
    @JvmStatic
    fun getConfiguredNetwork(context: Context): JSONObject = JSONObject().apply {
        // A failure stops the filling partway, so the object keeps only the keys put before it.
        // With no manager or no link properties it stays empty.
        runCatching {
            val manager = connectivity(context) ?: return@runCatching
            val link = manager.getLinkProperties(manager.activeNetwork) ?: return@runCatching
            put("interface", link.interfaceName)
            put("dns", JSONArray(link.dnsServers.map { it.hostAddress }))
            // A null domains value or a null proxy is put as null, which removes that key instead
            // of writing it.
            put("domains", link.domains)
            put("proxy", link.httpProxy?.let { "${it.host}:${it.port}" })
            put("mtu", link.mtu)
            put("privateDns", link.isPrivateDnsActive)
        }
    }
}
