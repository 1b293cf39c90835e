/*
 * Drives the RNAldabex React Native module the way JavaScript would, through a ReactHost bound to
 * a Robolectric activity, and checks both the callbacks it returns and the events that reach the
 * SDK server started by SdkServerRule. Each test except the account-identifier one calls init
 * first, which starts the SDK and waits until SdkStateHolder reports ACTIVE. Server-side
 * assertions poll the server's recorded requests through await, awaitEvents and events, because
 * the SDK sends in the background. Negative checks sleep briefly before counting, so that a
 * request that should not come has time to show up.
 */
package com.aldabex.mobile.reactnative

import android.app.Activity
import app.dependency.JobManager
import app.device.id.ActivityEvent
import app.device.id.AppForegroundTracker
import app.device.id.Logger
import app.telemetry.SdkClient
import app.telemetry.SdkState
import app.telemetry.SdkStateHolder
import app.telemetry.StringValueHolder
import host.HostActivity
import host.ReactHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.SdkServerRule
import server.SdkServerRule.Companion.await
import server.SdkServerRule.Companion.events
import server.SdkServerRule.Companion.requests

/** RNAldabex as JavaScript calls it, against the stand-in server; the SDK is one per process, so each test starts it. */
@RunWith(RobolectricTestRunner::class)
class RNAldabexModuleTest {
    /**
     * The annotation goes on the getter so JUnit can see the rule; it starts the server process
     * before each test and stops it after.
     */
    @get:Rule
    val server = SdkServerRule()

    /**
     * setup() takes the activity through create, start and resume, so the module has a resumed
     * current activity.
     */
    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    private val host = ReactHost(RuntimeEnvironment.getApplication()).apply {
        context.setCurrentActivity(activity)
        load(RNAldabexPackage())
    }

    /**
     * Returns the call's results as strings such as "callback 1: [...]", where 1 is the success
     * callback and 2 the error callback.
     */
    private fun call(method: String, vararg args: Any) = host.call("RNAldabex", method, JSONArray(args)).results.toList()

    /**
     * Waits for at least count events and then returns all of them, so the list can be longer than
     * count.
     */
    private fun awaitEvents(type: String, count: Int): List<JSONObject> {
        await("$count $type") { events(type).size >= count }
        return events(type)
    }

    private fun init() {
        // A successful start answers on the first callback with "Success".
        assertEquals(listOf("callback 1: [\"Success\"]"), call("initSdk", "demo-site", "uid-7"))
        // The state is checked after the callback because the SDK only becomes ACTIVE
        // asynchronously after initSdk returns.
        await("ACTIVE") { SdkStateHolder.instance.stateCallbacks.value == SdkState.ACTIVE }
    }

    @Test
    fun initSdkStartsTheSdkOnceAndItsAppActiveIsHeldUntilActive() {
        // An empty site ID or mobile UID is answered on the error callback, and nothing is
        // started.
        assertEquals(listOf("callback 2: [\"SiteID is empty or missing\"]"), call("initSdk", "", "uid-7"))
        assertEquals(listOf("callback 2: [\"MobileUID is empty or missing\"]"), call("initSdk", "demo-site", ""))
        init()
        // Tracked right after the start, before the SDK is ACTIVE.
        val active = awaitEvents("track", 1).first { it.getString("trackType") == "APP_ACTIVE" }
        assertEquals("RNAldabex", active.getString("trackInfo"))
        assertEquals("uid-7", active.getString("mobileUID"))

        // A second initSdk still reports Success, but the SDK keeps its first configuration, and
        // only one request under /mob/v3/ is sent.
        assertEquals(listOf("callback 1: [\"Success\"]"), call("initSdk", "other-site", "uid-8"))
        // Gives a second start time to reach the server, so the count of 1 below proves that none
        // was sent.
        Thread.sleep(500)
        assertEquals(1, requests().count { it.getString("path").startsWith("/mob/v3/") })
        assertEquals("demo-site", SdkClient.instance.getConfiguration()!!.getSiteId())
    }

    @Test
    fun eachTrackCallSendsATrackEventWithItsTypeAndInfo() {
        init()
        call("trackAction", "ACCOUNT_ID_ADDED")
        // An unknown type is sent as OTHER, which is why OTHER appears twice in the sorted list
        // below.
        call("trackActionWithMessage", "NO_SUCH_TYPE", "hello")
        call("trackActionWithJSON", "OTHER", JSONObject("""{"a": 1, "b": {"c": "d", "e": 2.5}, "f": [1, "g"]}"""))

        // Four events are awaited: the APP_ACTIVE from the start plus the three calls above.
        val tracks = awaitEvents("track", 4).filter { it.getString("trackType") != "APP_ACTIVE" }
        assertEquals(listOf("ACCOUNT_ID_ADDED", "OTHER", "OTHER"), tracks.map { it.getString("trackType") }.sorted())
        assertEquals("hello", tracks.single { it.opt("trackInfo") is String }.getString("trackInfo"))
        val json = tracks.single { it.optJSONObject("trackInfo") != null }.getJSONObject("trackInfo")
        // The nested object, including the number 2.5 and the mixed array, arrives unchanged.
        assertEquals("""{"a":1,"b":{"c":"d","e":2.5},"f":[1,"g"]}""", json.toString())
    }

    @Test
    fun navigationCallsSendNavigationEventsWithTheExtraData() {
        init()
        // An unknown navigation type falls back to "APP", and className is the class of the
        // current activity.
        call("trackNavigation", "Home", "NO_SUCH_TYPE")
        call("trackNavigationWithExtraData", "Checkout", "APP", "payment", "step-2", "brand-7")

        // The SDK's own navigation event for the resumed activity may come too.
        await("Home and Checkout") { events("navigation").map { it.getString("name") }.containsAll(listOf("Home", "Checkout")) }
        val navigations = events("navigation").associateBy { it.getString("name") }
        assertEquals("APP", navigations.getValue("Home").getString("navigationType"))
        assertEquals(HostActivity::class.java.name, navigations.getValue("Home").getString("className"))
        val checkout = navigations.getValue("Checkout")
        // The three extra arguments are sent as stepName, stepId and brandId, in that order.
        assertEquals(listOf("payment", "step-2", "brand-7"), listOf("stepName", "stepId", "brandId").map(checkout::getString))
    }

    @Test
    fun aValidLocationIsSentAsALocationEventAndAnInvalidOneIsNot() {
        init()
        // A latitude of 95 is outside -90..90, so this call sends no location event.
        call("trackCurrentLocation", -73.9857, 95.0)
        call("trackCurrentLocation", -73.9857, 40.7484)

        // The start-up location event (permissions, no position) has the same type.
        await("location") { events("location").any { it.has("latitude") } }
        val location = events("location").single { it.has("latitude") }
        assertEquals(40.7484, location.getDouble("latitude"), 0.0)
        assertEquals(-73.9857, location.getDouble("longitude"), 0.0)
        // Waits long enough for the invalid call's event to arrive if one were sent, so the list
        // below would show two latitudes.
        Thread.sleep(500)
        assertEquals(listOf(40.7484), events("location").filter { it.has("latitude") }.map { it.getDouble("latitude") })
    }

    @Test
    fun accountIdentifiersReachTheServerAsTheMerchantAccountIdAndAsUniqueIds() {
        // With the queue off and no wait for ACTIVE, account identifiers must still reach the
        // server.
        JobManager.sharedInstance.enabled = false // as before the site's configuration first turns the task queue on
        call("initSdk", "demo-site", "uid-7")
        call("setAccountIdentifier", "m-42", "MERCHANT")
        call("setAccountIdentifier", "fb-1", "FACEBOOK")

        // Three track events are expected: APP_ACTIVE and one ACCOUNT_ID_ADDED for each
        // identifier.
        val added = awaitEvents("track", 3).filter { it.getString("trackType") == "ACCOUNT_ID_ADDED" }
        assertEquals(2, added.size)
        // A MERCHANT identifier also becomes the accountID of a later track event, so it is polled
        // for separately.
        await("merchant id") { events("track").any { it.optString("accountID") == "m-42" } }
        // Other types go into unique_ids under "<TYPE>_ID"; FACEBOOK becomes FACEBOOK_ID.
        assertTrue(added.toString(), added.any { it.getJSONObject("unique_ids").optString("FACEBOOK_ID") == "fb-1" })
    }

    @Test
    fun theTokenTheSdkHoldsGoesToJavaScriptAndToGetAldabexToken() {
        init()
        val tokens = StringValueHolder.getInstance()
        // Persisting an empty SessionToken clears the held token, so getAldabexToken answers on
        // the error callback.
        tokens.sessionToken = tokens.persist(StringValueHolder.SessionToken(null)) // no token: the module's listener gets null
        assertEquals(listOf("callback 2: [\"No token yet\"]"), call("getAldabexToken"))

        SdkClient.setAuthToken("tok-1")
        // Setting a token pushes an aldabexTokenUpdate event to JavaScript, with the token under
        // aldabexMobileUID.
        assertEquals("aldabexTokenUpdate {\"aldabexMobileUID\":\"tok-1\"}", host.events.last())
        assertEquals(listOf("callback 1: [\"tok-1\"]"), call("getAldabexToken"))
    }

    @Test
    fun theSdksActivityCallbacksCountEachEventOnceAndTheDeviceIdStays() = runBlocking {
        val events = mutableListOf<ActivityEvent>()
        // The Unconfined dispatcher runs the collector in the emitting thread, so every state is
        // recorded synchronously while the activities below change.
        val collecting = launch(Dispatchers.Unconfined) { AppForegroundTracker.publicState.collect { events += it.activityEvent.state } }
        init()
        // A second, plain activity is taken through create, start and resume and then paused; the
        // last four recorded states must be exactly these, once each.
        Robolectric.buildActivity(Activity::class.java).setup().pause()
        collecting.cancel()
        assertEquals(listOf(ActivityEvent.ON_CREATED, ActivityEvent.ON_STARTED, ActivityEvent.ON_RESUMED, ActivityEvent.ON_PAUSED), events.takeLast(4))

        call("setDevLogsEnabled")
        assertTrue(Logger.devLogsEnabled)
        val id = call("getDeviceUniqueID").single()
        // The device ID comes on the success callback and must match this pattern.
        assertTrue(id, Regex("""callback 1: \["[1249][0-9a-f]+"]""").matches(id))
        // A second call returns the same ID.
        assertEquals(id, call("getDeviceUniqueID").single())
    }
}
