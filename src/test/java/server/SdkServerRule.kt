/*
 * Runs the SDK server as a separate JVM process around each test, and gives the tests static
 * helpers to read the requests it recorded, to wait for them and to make it fail on chosen paths.
 * start launches the process and blocks until its log shows "ready on"; stop closes its input and
 * waits for it to end. The helpers reach the server over HTTPS at the SDK's host name through
 * special /_stub/ paths, so they work only while a server is running. Start.kt uses start and stop
 * directly, without the rule.
 */
package server

import org.json.JSONArray
import org.json.JSONObject
import org.junit.rules.ExternalResource
import java.io.File
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection

/**
 * Runs the stand-in SDK server (stubs/server) around each test, as its own process: inside the
 * Robolectric sandbox TLS handshakes reset. It listens on port 443 of -Dsdk.server.address
 * (default 127.0.0.1), the address the build's hosts file (-Djdk.net.hosts.file) gives the SDK's
 * host names; the test JVM trusts its certificate (-Djavax.net.ssl.trustStore). See the pom.
 */
class SdkServerRule : ExternalResource() {
    /**
     * Null until before runs, and also if start throws, in which case after has nothing to stop.
     */
    private var process: Process? = null

    override fun before() {
        process = start()
    }

    override fun after() {
        process?.let(::stop)
    }

    companion object {
        private val dir = File("target/stub-server")
        /**
         * The address the server binds, passed on to its process so both sides agree.
         */
        private val address = System.getProperty("sdk.server.address", "127.0.0.1")

        fun start(): Process {
            val log = File(dir, "server-$address.log")
            // The server's classpath is the project's compiled classes plus a dependency list read
            // from a file in the target directory.
            val classpath = "target/classes" + File.pathSeparator + File(dir, "classpath").readText().trim()
            val java = File(System.getProperty("java.home"), "bin/java").path
            // The child is started with the running JVM's own java binary, given its keystore, its
            // password and the directory of site data.
            val process = ProcessBuilder(java, "-cp", classpath, "-Dsdk.server.address=$address", "server.SdkServerKt",
                File(dir, "server.p12").path, "stubpass", "stubs/server/sites")
                .redirectErrorStream(true).redirectOutput(log).start()
            val deadline = System.currentTimeMillis() + 20_000
            // Polls the log every 50 ms; it fails at once if the process has died or after 20 s,
            // and puts the whole log in the message.
            while ("ready on" !in log.readText()) {
                check(process.isAlive && System.currentTimeMillis() < deadline) { "stand-in server did not start: ${log.readText()}" }
                Thread.sleep(50)
            }
            return process
        }

        /** Closing its input stops the server. */
        fun stop(process: Process) {
            process.outputStream.close()
            // Waits 5 s for a clean exit, then kills the process and waits for that too.
            if (!process.waitFor(5, TimeUnit.SECONDS)) process.destroyForcibly().waitFor()
        }

        /** Each request the server got: method, path (with query), headers, decoded body. */
        fun requests(): List<JSONObject> = JSONArray(call("GET", "/_stub/requests")).let { all -> List(all.length()) { all.getJSONObject(it) } }

        /** The bodies of the events of [type] ("eventType") the server got. */
        fun events(type: String): List<JSONObject> =
            requests().mapNotNull { it.optJSONObject("body") }.filter { it.optString("eventType") == type }

        /** Waits up to 20 s until [value] gives one, and returns it. */
        fun <T : Any> awaitValue(what: String, value: () -> T?): T {
            val deadline = System.currentTimeMillis() + 20_000
            while (true) {
                // A non-null value ends the wait at once, even before the first sleep.
                value()?.let { return it }
                // The timeout message lists every path received so far, to show what did come.
                check(System.currentTimeMillis() < deadline) { "timed out waiting for $what; got ${requests().map { it.getString("path") }}" }
                Thread.sleep(50)
            }
        }

        /** Waits up to 20 s until [condition] holds. */
        fun await(what: String, condition: () -> Boolean) {
            // takeIf turns false into null, so awaitValue keeps polling until the condition is
            // true.
            awaitValue(what) { condition().takeIf { it } }
        }

        /** The next [times] requests to [path] get [status]. */
        fun fail(path: String, status: Int, times: Int) {
            // The path is URL-encoded because it travels as a query parameter.
            call("POST", "/_stub/fail?path=${URLEncoder.encode(path, "UTF-8")}&status=$status&times=$times")
        }

        private fun call(method: String, path: String): String =
            (URL("https://api.sdk.example$path").openConnection() as HttpsURLConnection).run {
                requestMethod = method
                inputStream.bufferedReader().use { it.readText() }
            }
    }
}
