import com.facebook.react.ReactPackage
import expo.modules.kotlin.modules.Module
import host.Call
import host.ExpoHost
import host.HostActivity
import host.ReactHost
import org.json.JSONArray
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import server.SdkServerRule
import java.io.File

/**
 * The start: plays the React Native and Expo hosts' part on the Robolectric Android host. Loads
 * the packages and modules, then runs the calls file named by -Dcalls, one call per line:
 * module, method or function, arguments as a JSON array. Prints what each call got back.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    private val reactPackages = listOf("com.aldabex.mobile.reactnative.RNAldabexPackage", "app.react.NativeModulePackage")
    private val expoModules = listOf(
        "expo.modules.capacitorstorage.ExpoCapacitorStorageModule",
        "expo.modules.rbilabs.googlepay.ExpoGooglePayModule",
        "expo.modules.exporbimaps.ExpoRBIMapsModule",
    )

    @Test
    fun run() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val react = ReactHost(RuntimeEnvironment.getApplication())
        react.context.setCurrentActivity(activity)
        val expo = ExpoHost(react.context) { activity }
        activity.onResult = { a, request, result, data ->
            react.context.onActivityResult(a, request, result, data)
            expo.onActivityResult(a, request, result, data)
        }
        reactPackages.mapNotNull(::create).forEach { react.load(it as ReactPackage) }
        expoModules.mapNotNull(::create).forEach { expo.load(it as Module) }
        // The SDK's servers: the stand-in runs while the calls do, if the SDK's package is in the build.
        val server = if (runCatching { Class.forName(reactPackages[0]) }.isSuccess) SdkServerRule.start() else null
        try {
            runCalls(react, expo, activity)
        } finally {
            server?.let {
                val received = SdkServerRule.requests()
                (0 until received.length()).map(received::getJSONObject).forEach { println("server got: ${it.getString("method")} ${it.getString("path")} ${it.opt("body")}") }
                SdkServerRule.stop(it)
            }
        }
    }

    private fun runCalls(react: ReactHost, expo: ExpoHost, activity: HostActivity) {
        File(System.getProperty("calls")).forEachLine { line ->
            if (line.isBlank() || line.startsWith("#")) return@forEachLine
            println("> $line")
            val (module, method, args) = (line.trim().split(Regex("\\s+"), 3) + "[]").let { Triple(it[0], it[1], JSONArray(it[2])) }
            val emitted = react.events.size
            try {
                val call = if (module in react.modules) react.call(module, method, args) else expo.call(module, method, args)
                val deadline = System.currentTimeMillis() + 10_000
                while (call.awaitsResult && !call.settled && System.currentTimeMillis() < deadline) {
                    ShadowLooper.idleMainLooper()
                    runStartedScreens(activity)
                    Thread.sleep(10)
                }
                ShadowLooper.idleMainLooper()
                call.results.forEach { println("  $it") }
                if (call.awaitsResult && !call.settled) println("  no result within 10 s")
            } catch (e: Exception) {
                println("  error: ${e.message}")
            }
            react.events.drop(emitted).forEach { println("  event: $it") }
        }
    }

    /** The host creates what is in the build; a module whose issue has not landed is skipped. */
    private fun create(name: String): Any? = try {
        Class.forName(name).getDeclaredConstructor().newInstance()
    } catch (e: ClassNotFoundException) {
        println("(not in the build: $name)")
        null
    }
}
