/*
 * Runs a scripted session on Robolectric: it builds one activity, a ReactHost and an ExpoHost
 * sharing its context, loads every package and module in the build, and runs the calls file line
 * by line. Activity results go to both hosts, so any module's started screen can answer it. Each
 * call is driven by running the looper, started screens and clock time until it settles, 10 s pass
 * or an earlier call gets a late result. It prints results, JavaScript events and received
 * requests per line. If the SDK package is present, the SDK server runs throughout, and its
 * recorded requests are printed once activity dies down.
 */
import android.content.Intent
import android.net.Uri
import com.facebook.react.ReactPackage
import com.google.android.libraries.places.api.Places
import expo.modules.kotlin.modules.Module
import host.Call
import host.ExpoHost
import host.HostActivity
import host.ReactHost
import org.json.JSONArray
import server.SdkServerRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start: plays the React Native and Expo hosts' part on the Robolectric Android host. Loads
 * the packages and modules, then runs the calls file named by -Dcalls, one call per line:
 * module, method or function, arguments as a JSON array; `wait <ms>` lets that much time pass.
 * Prints what each call got back and what the stand-ins received (their log under the tag "stand-in").
 * -Dplaces names a JSON file of places that the Places stand-in answers from (examples/places.json);
 * -Dlink opens the app's activity with that link (ACTION_VIEW), as Android does for a link.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    /**
     * The first entry also decides whether the SDK server is started.
     */
    private val reactPackages = listOf("com.aldabex.mobile.reactnative.RNAldabexPackage", "app.react.NativeModulePackage")
    private val expoModules = listOf(
        "expo.modules.capacitorstorage.ExpoCapacitorStorageModule",
        "expo.modules.rbilabs.googlepay.ExpoGooglePayModule",
        "expo.modules.exporbimaps.ExpoRBIMapsModule",
    )

    @Test
    fun run() {
        // Without -Dlink the activity is built with a null intent, as for a normal launch.
        val link = System.getProperty("link")?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
        val activity = Robolectric.buildActivity(HostActivity::class.java, link).setup().get()
        val react = ReactHost(RuntimeEnvironment.getApplication())
        react.context.setCurrentActivity(activity)
        val expo = ExpoHost(react.context) { activity }
        // Every result goes to both hosts, since either host's module may have started the screen.
        activity.onResult = { a, request, result, data ->
            react.context.onActivityResult(a, request, result, data)
            expo.onActivityResult(a, request, result, data)
        }
        // create yields null for classes missing from the build, so only the present ones are
        // loaded.
        reactPackages.mapNotNull(::create).forEach { react.load(it as ReactPackage) }
        expoModules.mapNotNull(::create).forEach { expo.load(it as Module) }
        System.getProperty("places")?.let { Places.register(File(it).readText()) }

        // The SDK's servers: the stand-in runs while the calls do, if the SDK's package is in the build.
        val server = if (runCatching { Class.forName(reactPackages[0]) }.isSuccess) SdkServerRule.start() else null
        // Insertion order keeps late results printed in the order the calls were made.
        val earlier = LinkedHashMap<Call, String>() // each call's line, for results that come later
        val shown = HashMap<Call, Int>()
        // Counts results that arrived after each earlier call was printed.
        fun late() = earlier.keys.sumOf { it.results.size - shown.getValue(it) }
        // Prints each new result with the line that made the call and advances that call's shown
        // count, so nothing is printed twice.
        fun showLate() = earlier.forEach { (c, l) -> c.results.drop(shown.getValue(c)).forEach { shown[c] = shown.getValue(c) + 1; println("  $it  (to: $l)") } }
        File(System.getProperty("calls")).forEachLine { line ->
            if (line.isBlank() || line.startsWith("#")) return@forEachLine
            println("> $line")
            // Splits into at most three fields and appends "[]", so a line with no arguments gets
            // an empty array: "M get" becomes M, get, [], while "M get [1]" keeps [1] as its third
            // field and ignores the extra one.
            val (module, method, args) = (line.trim().split(Regex("\\s+"), 3) + "[]").let { Triple(it[0], it[1], JSONArray(it[2])) }
            // Counts taken before the call, so only the events and log entries this line caused
            // are printed below.
            val emitted = react.events.size
            val received = ShadowLog.getLogsForTag("stand-in").size
            if (module == "wait") {
                // Time passes in 10 ms steps: "wait 250" takes 25 steps, and anything under 10 ms
                // takes none.
                repeat((method.toLong() / 10).toInt()) { runStartedScreens(activity); pass(10) }
                showLate()
            } else try {
                // Modules the React host knows go to it, and every other name goes to the Expo
                // host.
                val call = if (module in react.modules) react.call(module, method, args) else expo.call(module, method, args)
                val deadline = System.currentTimeMillis() + 10_000
                // A late result for an earlier call also stops the wait, so a call that was
                // waiting on that result is not held for the full 10 s.
                while (call.awaitsResult && !call.settled && late() == 0 && System.currentTimeMillis() < deadline) {
                    ShadowLooper.idleMainLooper()
                    runStartedScreens(activity)
                    pass(10)
                }
                ShadowLooper.idleMainLooper()
                val came = late() > 0
                val own = call.results.toList().onEach { println("  $it") }
                showLate()
                // The timeout is reported only when nothing else arrived, since a late result is a
                // reason to stop waiting early.
                if (call.awaitsResult && !call.settled && !came) println("  no result within 10 s")
                // Kept even when settled, since callbacks can still fire later.
                earlier[call] = line
                shown[call] = own.size
            } catch (e: Exception) {
                println("  error: ${e.message}")
            }
            // Prints the events sent to JavaScript since this line started.
            react.events.drop(emitted).forEach { println("  event: $it") }
            ShadowLog.getLogsForTag("stand-in").drop(received).forEach { println("  stand-in: ${it.msg}") }
        }
        server?.let {
            // The SDK sends in the background: wait until no request has come for 6 s, longer than a
            // buffered site's pending flush (30 s at most).
            var received = SdkServerRule.requests()
            // Each round lets 6 s pass (60 × 100 ms); it stops after a round with no new request,
            // or once 30 s have passed.
            val deadline = System.currentTimeMillis() + 30_000
            do {
                val before = received.size
                repeat(60) { pass(100) }
                received = SdkServerRule.requests()
            } while (received.size > before && System.currentTimeMillis() < deadline)
            received.forEach {
                // A signed event: what the server found checking its signature against its client certificate.
                val signature = it.optString("eventSignature").let { found -> if (found.isEmpty()) "" else " (event signature: $found)" }
                println("server got: ${it.getString("method")} ${it.getString("path")} ${it.opt("body")}$signature")
            }
            SdkServerRule.stop(it)
        }
    }

    /** Lets [ms] pass for the SDK's threads and on Android's clock, which runs its handlers' due messages. */
    private fun pass(ms: Long) {
        // Real sleep lets the SDK's own threads run; idling the looper by the same time advances
        // Robolectric's clock, so delayed messages become due.
        Thread.sleep(ms)
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
    }

    /** The host creates what is in the build; a module whose issue has not landed is skipped. */
    private fun create(name: String): Any? = try {
        // Needs a public no-argument constructor; a class that is present but cannot be built
        // throws instead of being skipped.
        Class.forName(name).getDeclaredConstructor().newInstance()
    } catch (e: ClassNotFoundException) {
        println("(not in the build: $name)")
        null
    }
}
