/*
 * Checks ConfigFetcher against the rule's server. A known site yields status 1, a successful
 * connectivity probe and the site's URLs. An unknown site yields status 0, no config and a failed
 * probe.
 */
package app.telemetry

import app.config.SdkConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.SdkServerRule

@RunWith(RobolectricTestRunner::class)
class ConfigFetcherTest {
    @get:Rule
    val server = SdkServerRule()

    /**
     * Reads the outcome ConfigFetcher records for its fetch in the shared connectivity store.
     */
    private fun probeResult() = StoreProvider.getConnectivityStore().results.entries[EntryKey.CONFIGURATION_FETCHER]

    @Test
    fun fetchesAKnownSitesConfigurationOverHttpsAndPutsTheAppsIdsOverIt() {
        val configuration = ConfigFetcher.fetchConfiguration("demo-site", "uid-1")

        assertEquals(1, configuration.status)
        assertEquals(ConnectivityProbeResult.SUCCEEDED, probeResult())
        assertTrue(JsonUtils.isEnabled(configuration.getJobConfig("awm")!!.value))
        assertEquals(64, ConfigFetcher.current.concert.length)
        val path = SdkServerRule.requests()[0].getString("path")
        assertTrue(path, path.startsWith("/mob/v3/demo-site/prop.json?") && "&u=uid-1&" in path)

        // updateConfig puts the app's site and merchant ids into the fetched config, whose API and
        // error URLs come from the server.
        configuration.updateConfig(SdkConfig(SdkConfig("demo-site", "uid-1")))
        val config = configuration.getConfig()!!
        assertEquals("demo-site" to "uid-1", config.getSiteId() to config.getMerchantId())
        assertEquals("https://api.sdk.example/v1" to "https://api.sdk.example/v1/error", config.getApiUrl() to config.getErrorUrl())
    }

    @Test
    fun anUnknownSiteEndsInTheFailureStatus() {
        val configuration = ConfigFetcher.fetchConfiguration("no-such-site", "uid-1")

        assertEquals(0, configuration.status)
        assertNull(configuration.getConfig())
        assertEquals(ConnectivityProbeResult.FAILED, probeResult())
    }
}
