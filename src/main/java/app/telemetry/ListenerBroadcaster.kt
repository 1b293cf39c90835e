package app.telemetry

import app.device.id.Logger
import app.net.https.NetworkResponse
import app.net.https.ResultCallback
import app.net.request.HttpRequest

/** EventApiClient's request callback: hands each result to the client's request interceptors. */
internal class ListenerBroadcaster(private val client: EventApiClient) : ResultCallback {
    override fun onResult(httpRequest: HttpRequest, networkResponse: NetworkResponse) {
        client.requestInterceptors.forEach { it.onResult(httpRequest, networkResponse) }
    }
}

/** Logs each event request's outcome. */
internal class ResponseLogger : ResultCallback {
    override fun onResult(httpRequest: HttpRequest, networkResponse: NetworkResponse) {
        if (networkResponse.isSuccess) Logger.d("AldabexAPIClient", "request ${httpRequest.id} sent to ${httpRequest.url}")
        else Logger.warn("AldabexAPIClient", "request ${httpRequest.id} to ${httpRequest.url} failed: ${networkResponse.statusCode}")
    }
}

/** Records whether the event API was reached, and on which host, in the connectivity store. */
internal class EndpointStatusReporter : ResultCallback {
    override fun onResult(httpRequest: HttpRequest, networkResponse: NetworkResponse) {
        val result = when {
            !networkResponse.isSuccess -> ConnectivityProbeResult.FAILED
            httpRequest.retryCount > 0 -> ConnectivityProbeResult.SUCCEEDED_ALT
            else -> ConnectivityProbeResult.SUCCEEDED
        }
        val store = StoreProvider.getConnectivityStore()
        store.results = store.save(store.results.withEntry(EntryKey.EVENT_API, result))
    }
}
