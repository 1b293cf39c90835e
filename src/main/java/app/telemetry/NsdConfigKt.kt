/*
 * Builds an NsdServicePlugin from the "app/nsd" remote config, or returns null if that config is
 * absent; missing or unparseable flags fall back to defaults.
 */
package app.telemetry

import Sf.n_2
import android.content.Context
import app.device.id.ChallengeRegistry
import app.device.id.TransportUtils
import org.json.JSONArray
import java.util.concurrent.TimeUnit

internal fun createConfig(context: Context): NsdServicePlugin? {
    val config = ConfigLookup.getConfigArray("app/nsd") ?: return null

    val targetServices = config.getFeatureConfig("services", JSONArray::class.java)
        ?.let { TransportUtils.toStringArray(it) }
        ?: arrayOf()
    // For example, "dd" = "abc" makes toLong throw, getOrNull gives null, and the expiry becomes
    // 30 000 ms.
    val discoveryExpiry = config.findFeatureFlag("dd")?.value?.let {
        runCatching { it.toLong() }.getOrNull()
    } ?: TimeUnit.SECONDS.toMillis(30)

    val maxResolved = config.findFeatureFlag("max")?.value?.let {
        runCatching { it.toInt() }.getOrNull()
    } ?: Int.MAX_VALUE

    // toBoolean is true only for "true" in any letter case; any other value or a missing flag
    // gives false.
    val requireMc = config.findFeatureFlag("lockMc")?.value?.let {
        runCatching { it.toBoolean() }.getOrNull()
    } == true

    return NsdServicePlugin(
        context = context,
        config = NsdConfiguration(
            targetServices = n_2.U0(targetServices),
            discoveryExpiryMs = discoveryExpiry,
            maxResolved = maxResolved,
            requireMc = requireMc
        ),
        crashCollector = ChallengeRegistry
    )
}
