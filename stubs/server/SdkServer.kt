/* Stand-in for the SDK's servers (configuration CDN, event and error API, device auth): an HTTPS server that runs as its own process. */
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.concurrent.thread
import kotlin.system.exitProcess

class Reply(val status: Int, val body: String, val contentType: String = "application/json")

/**
 * A request as received, its body decoded: gunzipped, and an "enc" payload's data decoded;
 * [signed] is the text an event signature covers (the event JSON as the SDK wrote it).
 */
class Received(val path: String, val body: JsonElement, val signed: ByteArray = ByteArray(0))

/**
 * Serves each site's configuration from [sites] (<siteId>.json, plain JSON, sent in the SDK's
 * encoding: gzip, then Base64; an unknown site gets 404), records every request it gets and
 * answers the others 200 "{}". Handlers are found by path prefix in [routes] (device auth:
 * [DeviceAuth]). For tests and the start: GET /_stub/requests gives what was
 * recorded (method, path, headers, body, and for a signed event "eventSignature": what
 * [DeviceAuth.verifyEvent] found) as a JSON array; POST /_stub/fail?path=&status=&times=
 * makes the next requests to a path get that status.
 */
class SdkServer(private val sites: File) {
    private val recorded = CopyOnWriteArrayList<JsonObject>()
    private val faults = ConcurrentHashMap<String, Pair<Int, Int>>()

    private val deviceAuth = DeviceAuth()

    val routes = linkedMapOf<String, (Received) -> Reply>("/mob/v3/" to ::config,
        "/attest/android" to deviceAuth::attest, "/attest" to deviceAuth::challenge, "/auth" to deviceAuth::token)

    fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        val query = exchange.requestURI.rawQuery?.split('&')?.associate {
            it.substringBefore('=') to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }.orEmpty()
        val reply = when (path) {
            "/_stub/requests" -> Reply(200, JsonArray(recorded).toString())
            "/_stub/fail" -> {
                faults[query.getValue("path")] = query.getValue("status").toInt() to query.getValue("times").toInt()
                Reply(200, "{}")
            }
            else -> {
                val received = decodeBody(exchange, path)
                val signature = deviceAuth.verifyEvent(exchange.requestHeaders, received.signed)
                recorded += JsonObject(mapOf(
                    "method" to JsonPrimitive(exchange.requestMethod),
                    "path" to JsonPrimitive(exchange.requestURI.toString()),
                    "headers" to JsonObject(exchange.requestHeaders.mapValues { JsonPrimitive(it.value.joinToString(",")) }),
                    "body" to received.body,
                ) + listOfNotNull(signature?.let { "eventSignature" to JsonPrimitive(it) }))
                fault(path) ?: routes.entries.firstOrNull { path.startsWith(it.key) }?.value?.invoke(received) ?: Reply(200, "{}")
            }
        }
        val bytes = reply.body.toByteArray()
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun fault(path: String): Reply? {
        val (status, times) = faults[path] ?: return null
        if (times <= 1) faults.remove(path) else faults[path] = status to times - 1
        return Reply(status, """{"error":"injected"}""")
    }

    private fun config(request: Received): Reply {
        val site = request.path.removePrefix("/mob/v3/").substringBefore('/')
        val file = File(sites, "$site.json")
        if (!site.matches(Regex("[\\w-]+")) || !file.isFile) return Reply(404, """{"error":"unknown site"}""")
        val bytes = ByteArrayOutputStream()
        GZIPOutputStream(bytes).use { it.write(file.readBytes()) }
        return Reply(200, Base64.getEncoder().encodeToString(bytes.toByteArray()), "text/plain")
    }

    private fun decodeBody(exchange: HttpExchange, path: String): Received {
        var bytes = exchange.requestBody.readBytes()
        if (exchange.requestHeaders.getFirst("Content-Encoding") == "gzip") bytes = GZIPInputStream(bytes.inputStream()).readBytes()
        if (bytes.isEmpty()) return Received(path, JsonNull)
        val text = bytes.toString(Charsets.UTF_8)
        val json = runCatching { Json.parseToJsonElement(text) }.getOrElse { return Received(path, JsonPrimitive(text), bytes) }
        if (json !is JsonObject || json["type"]?.jsonPrimitive?.content != "enc") return Received(path, json, bytes)
        val data = GZIPInputStream(Base64.getMimeDecoder().decode(json.getValue("data").jsonPrimitive.content).inputStream()).readBytes()
        return Received(path, JsonObject(json + ("data" to Json.parseToJsonElement(data.toString(Charsets.UTF_8)))), data)
    }
}

/**
 * Arguments: the PKCS12 key store (its key entry is the server's), its password, the sites
 * folder. Listens on port 443 of -Dsdk.server.address (default 127.0.0.1) and prints "ready";
 * stops when its standard input closes.
 */
fun main(args: Array<String>) {
    val (keyStoreFile, password, sites) = args
    val keyStore = KeyStore.getInstance("PKCS12").apply { File(keyStoreFile).inputStream().use { load(it, password.toCharArray()) } }
    val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, password.toCharArray()) }
    val tls = SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }
    val address = System.getProperty("sdk.server.address", "127.0.0.1")
    val server = SdkServer(File(sites))
    HttpsServer.create(InetSocketAddress(address, 443), 0).apply {
        httpsConfigurator = HttpsConfigurator(tls)
        createContext("/") { exchange -> runCatching { server.handle(exchange) }.onFailure { it.printStackTrace(); exchange.close() } }
        executor = Executors.newCachedThreadPool()
        start()
    }
    println("ready on $address:443")
    thread { while (System.`in`.read() >= 0) Unit; exitProcess(0) }
}
