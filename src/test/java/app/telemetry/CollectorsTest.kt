/*
 * Starts the SDK for collect-site and checks what its data collectors send to the rule's server.
 * This covers the app-active request with device fields and a screen size derived from the
 * Robolectric qualifiers, one event per start-up feature and the analytics pixel. It also covers
 * the navigation and referral events of a resumed activity and a network event sent on a
 * connectivity broadcast. Each test waits on the server's records with awaitValue.
 */
package app.telemetry

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import app.config.SdkConfig
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.SdkServerRule
import server.SdkServerRule.Companion.awaitValue
import server.SdkServerRule.Companion.events
import server.SdkServerRule.Companion.requests
import java.util.Locale

/** The collectors DataPlugins starts, against the stand-in server (collect-site); each test starts the SDK itself. */
@RunWith(RobolectricTestRunner::class)
class CollectorsTest {
    @get:Rule
    val server = SdkServerRule()

    private val app get() = RuntimeEnvironment.getApplication()

    private fun start() {
        SdkClient.instance.start(app, SdkConfig("collect-site", "uid-7"))
        // Waits until the shared state holder reports ACTIVE; takeIf yields null until then.
        awaitValue("ACTIVE") { SdkStateHolder.instance.stateCallbacks.value.takeIf { it == SdkState.ACTIVE } }
    }

    /**
     * xhdpi maps 1 dp to 2 px, so 400 x 700 dp becomes the 800 x 1400 px asserted below.
     */
    @Test
    @Config(qualifiers = "w400dp-h700dp-xhdpi")
    fun startSendsTheAppActiveEventWithTheDevicesFieldsAndAnEventForEachStartUpFeature() {
        Thread.sleep(1500) // the SDK sends its pixels at most every 1.5 s: an earlier test's start may have just sent them
        start()
        val activePath = "/v1/" + CallTypeNames.callTypeName(1).lowercase(Locale.getDefault())
        val active = awaitValue("app-active") { requests().firstOrNull { it.getString("path") == activePath }?.getJSONObject("body") }
        assertEquals("collect-site", active.getString("siteId"))
        assertEquals(Build.VERSION.RELEASE, active.getString("osVersion"))
        // The system property the site's "systemProps" names, read from the device.
        assertEquals(Build.VERSION.SDK_INT, active.getJSONObject("systemProps").getInt("sdkLevel"))
        // 800 x 1400 px at 320 dpi: a diagonal of 5.04 in.
        assertEquals("800,1400", active.getString("displayResolution"))
        assertEquals("5.04", active.getString("displaySize"))
        // The site switches deviceName off and uiMode (collected only on request) on.
        assertFalse(active.toString(), active.has("deviceName"))
        assertTrue(active.toString(), active.has("uiMode") && active.has("vendor"))

        // The site's "app/network2" feature selects the network event with the Wi-Fi state.
        val startUp = listOf("network2", "userCerts", "cpuInfo", "ringtone", "sensors", "networkConf", "netstat", "fileExistence",
            "runtimeIntegrity", "location", "audioDevices", "canvasIntegrity")
        // Waits for at least one event of every listed type before the detailed checks.
        startUp.forEach { type -> awaitValue<JSONObject>(type) { events(type).firstOrNull() } }
        val files = events("fileExistence").first().getJSONObject("files")
        assertTrue(files.getBoolean("/proc/self/status") && !files.getBoolean("/no/such/file"))
        assertTrue(events("canvasIntegrity").first().getString("hash").isNotEmpty())
        assertTrue(events("network2").first().getJSONObject("wifi").has("enabled"))
        // The analytics pixel, its template filled in.
        awaitValue("pixel") { requests().firstOrNull { it.getString("path").startsWith("/pixel?sid=collect-site&mid=uid-7&gid=") } }
    }

    @Test
    fun anActivityResumedAfterStartSendsTheNavigationEventAndTheLinkItWasOpenedWith() {
        start()
        val link = "https://shop.example/promo?id=3"
        // setup() creates, starts and resumes the activity with a VIEW intent that carries the
        // link.
        val activity = Robolectric.buildActivity(Activity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

        // Matches on the class name, so only this activity's navigation event counts.
        awaitValue("navigation") { events("navigation").firstOrNull { it.optString("className") == activity::class.java.name } }
        assertEquals(link, awaitValue("referral") { events("referral").firstOrNull() }.getString("referrer"))
    }

    @Test
    fun aConnectivityChangeBroadcastSendsANetworkEvent() {
        start()
        awaitValue("start-up network event") { events("network2").firstOrNull() }
        // Counted after the start-up network event has arrived, so only a later event can raise
        // the count.
        val before = events("network2").size

        app.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        // Runs the main looper's pending work so the broadcast is delivered.
        ShadowLooper.idleMainLooper()

        awaitValue("network event") { events("network2").takeIf { it.size > before } }
    }
}
