/*
 * The one-string constructor wraps the URL in a single UrlRetryState, so such a request has no
 * alternative source and that source takes every retry.
 */
package app.net.request

import app.net.https.ConnectionCallback
import app.net.https.RequestState
import app.net.https.ResultCallback
import app.net.https.UrlRetryState

class GetRequest(
    urlSources: List<RequestState>,
    resultCallback: ResultCallback?,
    connectionCallback: ConnectionCallback? = null,
) : HttpRequest(urlSources, resultCallback, connectionCallback) {
    constructor(url: String, resultCallback: ResultCallback?) : this(listOf(UrlRetryState(url)), resultCallback)

    override val method = Method.GET
}
