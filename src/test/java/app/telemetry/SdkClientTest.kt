/*
 * Runs the SDK client end to end under Robolectric against the rule's server. It covers start-up
 * and the configuration fetch, event delivery and its JSON, error events, buffering with a timed
 * flush, and failed starts. It also covers the event-URL check and event signing with device
 * authentication. All tests share one SdkClient instance and run in name order, so the first test
 * sees a process where nothing has been started yet.
 */
package app.telemetry

import android.util.Base64
import app.config.SdkConfig
import app.device.id.ObservableValue
import app.net.cert.AuthenticatorImpl
import host.DeviceKeyStore
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import server.SdkServerRule
import server.SdkServerRule.Companion.await
import types.ActionType
import java.security.KeyStore
import java.time.Duration
import java.util.Locale

/** The SDK's client and its event pipeline against the stand-in server; one SDK per process, as in an app. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class SdkClientTest {
    @get:Rule
    val server = SdkServerRule()

    private val sdk = SdkClient.instance
    private val app get() = RuntimeEnvironment.getApplication()
    private val eventsPath = "/v1/" + CallTypeNames.callTypeName(2).lowercase(Locale.getDefault())

    private fun state() = SdkStateHolder.instance.stateCallbacks.value

    private fun requests(path: String) = SdkServerRule.requests().filter { it.getString("path") == path }

    private fun start(site: String) {
        sdk.start(app, SdkConfig(site, "uid-1"))
        await("ACTIVE") { state() == SdkState.ACTIVE }
    }

    /**
     * Waits until a body with the event type's key reaches the path, then returns the first such
     * body.
     */
    private fun awaitEvent(eventType: EventType, path: String = eventsPath): JSONObject {
        await(eventType.key) { requests(path).any { it.getJSONObject("body").optString("eventType") == eventType.key } }
        return requests(path).map { it.getJSONObject("body") }.first { it.optString("eventType") == eventType.key }
    }

    /** First by name: the SDK starts for the first time here, with nothing set up yet. */
    @Test
    fun aStartedSdkFetchesItsSitesConfigurationAndEventsSentDuringStartArriveAsJson() {
        sdk.start(app, SdkConfig("demo-site", "uid-1"))
        // Sent right after start, before the SDK is ACTIVE: held until it is.
        assertTrue(sdk.sendEvent(TrackEvent(ActionType.OTHER, null, JSONObject().put("screen", "home"))))
        await("ACTIVE") { state() == SdkState.ACTIVE }

        val configPath = SdkServerRule.requests().map { it.getString("path") }.first { it.startsWith("/mob/v3/") }
        assertTrue(configPath, configPath.startsWith("/mob/v3/demo-site/prop.json?") && "&u=uid-1&" in configPath)
        // The API URL comes from the fetched configuration, since the SdkConfig holds only the
        // site and user ids.
        assertEquals("https://api.sdk.example/v1", sdk.getRemoteConfig()!!.getConfig()!!.getApiUrl())

        val track = awaitEvent(EventType.TRACK)
        // siteId and mobileUID come from the SdkConfig, trackType is the ActionType's name and
        // trackInfo is the JSON passed in.
        assertEquals("demo-site", track.getString("siteId"))
        assertEquals("uid-1", track.getString("mobileUID"))
        assertEquals("OTHER", track.getString("trackType"))
        assertEquals("home", track.getJSONObject("trackInfo").getString("screen"))

        val init = awaitEvent(EventType.SDK_INIT)
        assertEquals("demo-site", init.getString("siteId"))
        // The caller's stack as a JSON array of "Class.method" frames.
        val frames = init.getJSONArray("stackTrace")
        assertTrue(frames.toString(), (0 until frames.length()).any { frames.getString(it) == "SdkClient.start" })
        // eventAuth is off for the site: no device-auth request.
        val paths = SdkServerRule.requests().map { it.getString("path") }
        assertTrue(paths.toString(), paths.none { it.startsWith("/attest") || it.startsWith("/auth") })
    }

    @Test
    fun anErrorEventGoesToTheErrorUrl() {
        start("demo-site")
        SdkClient.logError(IllegalStateException("boom"))

        // Error events go to the configured error URL rather than the events path, with the
        // exception message as msg.
        assertEquals("boom", awaitEvent(EventType.ERROR, "/v1/error").getString("msg"))
    }

    @Test
    fun withBufferingEventsAreHeldAndArriveAsOneBatchAfterTheFlushInterval() {
        start("buffer-site")
        sdk.sendEvent(TrackEvent(ActionType.OTHER, "first"))
        sdk.sendEvent(TrackEvent(ActionType.OTHER, "second"))
        // Both are in the buffer once the flush is scheduled (the SDK pauses until it runs).
        await("flush scheduled") { sdk.isPaused }
        // Gives any premature send time to reach the server before asserting that none did.
        Thread.sleep(300)
        assertTrue(requests(eventsPath).none { it.getJSONObject("body").optString("eventType") == EventType.TRACK.key })

        // Robolectric's clock drives the flush timer, so advancing it by 5 s lets the flush run
        // without real waiting.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        val batch = awaitEvent(EventType.BATCH).getJSONArray("events")
        // The start-up events DataPlugins sends may share the batch.
        val tracks = (0 until batch.length()).map { batch.getJSONObject(it) }.filter { it.getString("eventType") == EventType.TRACK.key }
        assertEquals(setOf("first", "second"), tracks.map { it.getString("trackInfo") }.toSet())
        // The flush also ends the pause.
        assertFalse(sdk.isPaused)
    }

    @Test
    fun startWithoutAnApplicationEndsInInvalidConfAndSendsNothing() {
        sdk.start(null, SdkConfig("demo-site", "uid-1"))

        // The state is already set when start returns, and no request was made.
        assertEquals(SdkState.INVALID_CONF, state())
        assertEquals(0, SdkServerRule.requests().size)
    }

    @Test
    fun anUnknownSiteEndsInDestroyed() {
        // initialize returns false for a site the server does not know.
        assertFalse(sdk.initialize(SdkConfig("no-such-site", "uid-1"), app, "3.0.16(17)"))
        assertEquals(SdkState.DESTROYED, state())
    }

    @Test
    fun onlyHttpsOnTheSdksDomainIsTrustedAsAnEventUrl() {
        assertTrue(SdkClient.isTrustedUrl("https://sdk.example/v1") && SdkClient.isTrustedUrl("https://api.sdk.example/v1"))
        // The refused cases are plain http, a host that only ends in the domain's letters, a host
        // that continues past the domain, and a non-URL.
        listOf("http://api.sdk.example/v1", "https://evilsdk.example/v1", "https://api.sdk.example.attacker.example/v1", "not a url")
            .forEach { assertFalse(it, SdkClient.isTrustedUrl(it)) }

        sdk.start(app, SdkConfig("untrusted-site", "uid-1"))
        // Starting for untrusted-site ends in ERROR rather than ACTIVE.
        await("ERROR") { state() == SdkState.ERROR }
    }

    /** With the job manager on, jobs wait on the authentication dependency; off, the init authenticates itself. */
    @Test
    fun withEventAuthTheStartProvesTheDeviceAndItsEventsCarryASignatureTheServerVerifies() {
        DeviceKeyStore.install()
        // Both sites run in one test against the same process-wide authenticator, which is reset
        // at the top of each pass.
        for (site in listOf("auth-site", "auth-direct-site")) {
            // A fresh device: no keys, certificate or token.
            AuthenticatorImpl.sharedInstance?.run { cleanup(); (tokenUpdates() as ObservableValue<String>).setValue(null) }
            // Requests made before this pass are skipped, so each pass checks only its own.
            val before = SdkServerRule.requests().size
            start(site)
            sdk.sendEvent(TrackEvent(ActionType.OTHER, site))

            val certificate = AuthenticatorImpl.sharedInstance!!.certificate()!!
            val deviceKey = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.getCertificate("m_aldabex_att_kp").publicKey
            assertEquals(deviceKey, certificate.publicKey)
            await("signed event") { requests(eventsPath).any { it.getJSONObject("body").optString("trackInfo") == site } }
            val all = SdkServerRule.requests().drop(before)
            // Among paths starting with "/a", only the two attestation requests appear, so no
            // separate /auth exchange was made.
            assertEquals(listOf("/attest", "/attest/android"), all.map { it.getString("path").substringBefore('?') }.filter { it.startsWith("/a") })
            val event = all.first { it.optJSONObject("body")?.optString("trackInfo") == site }
            assertEquals("verified", event.getString("eventSignature"))
            // The header carries the certificate's DER bytes in Base64 without line breaks.
            assertEquals(Base64.encodeToString(certificate.encoded, Base64.NO_WRAP), event.getJSONObject("headers").getString("X-aldabex-client-cert"))
            // The token the exchange gave, through SdkClient.setAuthToken.
            assertEquals(StringValueHolder.getInstance().sessionToken.token, event.getJSONObject("body").getString("sessionToken"))
            assertFalse(event.getJSONObject("body").getString("sessionToken").isEmpty())
        }
    }
}
