/*
 * Bridges coroutines to a callback-based HTTP layer: sendGet and sendPost build a request, set its
 * headers, submit it, and suspend until the continuation handed to the request's callback is
 * resumed. Helpers also adapt a scope to an Executor, hash a server's leaf public key, and turn
 * JSON arrays into Kotlin arrays, giving null when any element fails.
 */
package app.device.id

import android.net.Uri
import app.net.https.MapHelper
import app.net.https.NetworkResponse
import app.net.https.RequestExecutor
import app.net.request.GetRequest
import app.net.request.HttpRequest
import app.net.request.PostRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.security.MessageDigest
import java.security.cert.X509Certificate
import java.util.concurrent.Executor
import javax.net.ssl.HttpsURLConnection
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each execute call launches a separate coroutine in the receiver scope, so the thread and
 * ordering follow that scope's dispatcher.
 */
internal fun CoroutineScope.asExecutor(): Executor = Executor { command ->
    startCoroutineScope(this, command)
}

private fun startCoroutineScope(scope: CoroutineScope, command: Runnable): Unit {
    scope.launch {
        command.run()
    }
}

// SHA-256 hex of the first X.509 server certificate's public key, or null.
fun serverPublicKeyHash(connection: HttpsURLConnection): String? = runCatching {
    val certChain = connection.serverCertificates.filterIsInstance<X509Certificate>()
    // The first X.509 entry is taken as the leaf, and any error such as an unconnected connection
    // yields null.
    val leaf = certChain.firstOrNull()
    leaf?.publicKey?.encoded?.let(::sha256Hex)
}.getOrNull()

private fun sha256Hex(data: ByteArray): String? = runCatching {
    val digest = MessageDigest.getInstance("SHA-256").digest(data)
    // The 32 digest bytes become two hex characters each, which gives 64 characters.
    digest.joinToString("", transform = ByteToHexFormatter)
}.getOrNull()

internal object TransportUtils {
    suspend fun sendGet(
        transport: RequestExecutor,
        url: String,
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = MapHelper.asMap(emptyMap())
    ): NetworkResponse = suspendCancellableCoroutine { continuation ->
        val uriBuilder = Uri.parse(url).buildUpon()
        // Parameters are appended in map iteration order and are percent-encoded by Uri.Builder.
        for ((key, value) in params) {
            uriBuilder.appendQueryParameter(key, value)
        }
        val request: HttpRequest = GetRequest(uriBuilder.build().toString(), ContinuationResultCallback(continuation))
        request.setHeaders(headers)
        transport.submit(request)
    }

    suspend fun sendPost(
        transport: RequestExecutor,
        url: String,
        body: JSONObject,
        headers: Map<String, String>
    ): NetworkResponse = suspendCancellableCoroutine { continuation ->
        val request: HttpRequest = PostRequest(url, body, ContinuationResultCallback(continuation))
        request.setHeaders(headers)
        transport.submit(request)
    }
}

/**
 * Any element that getInt cannot convert makes the whole result null rather than partial, and an
 * empty array gives an empty IntArray.
 */
internal fun JSONArray.asIntList(): IntArray? = runCatching {
    ArrayList<Int>(length()).apply {
        for (index in 0 until length()) {
            add(getInt(index))
        }
    }.toIntArray()
}.getOrNull()

/**
 * The same all-or-nothing rule applies here, so one failing getString call yields null.
 */
internal fun JSONArray.asStringArray(): Array<String>? = runCatching {
    ArrayList<String>(length()).apply {
        for (index in 0 until length()) {
            add(getString(index))
        }
    }.toTypedArray()
}.getOrNull()
