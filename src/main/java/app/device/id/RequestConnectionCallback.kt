/*
 * Wraps a request's own connection callback so that every attempt first gets the executor's
 * timeout. Because the timeout is applied first, the request's beforeConnect sees it and can still
 * change it.
 */
package app.device.id

import app.net.https.ConnectionCallback
import app.net.https.RequestExecutor
import app.net.request.HttpRequest
import javax.net.ssl.HttpsURLConnection

/**
 * Each attempt's connection hooks: the attempt's connect timeout before connecting, and the
 * request's own connection callback, if it has one.
 */
internal class RequestConnectionCallback(
    private val executor: RequestExecutor,
    private val request: HttpRequest,
) : ConnectionCallback() {
    override fun beforeConnect(httpsURLConnection: HttpsURLConnection) {
        RequestExecutor.applyConnectionTimeout(executor, httpsURLConnection, request)
        request.connectionCallback?.beforeConnect(httpsURLConnection)
    }

    /**
     * Only the request's callback runs after connecting; the executor adds nothing here.
     */
    override fun afterConnect(httpsURLConnection: HttpsURLConnection) {
        request.connectionCallback?.afterConnect(httpsURLConnection)
    }
}
