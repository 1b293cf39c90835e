package app.net.request

import app.net.https.RequestState
import app.net.https.ResultCallback
import app.net.https.UrlRetryState
import org.json.JSONObject

/** Sends [body] as its JSON text. */
class PostRequest(
    urlSources: List<RequestState>,
    val body: JSONObject?,
    resultCallback: ResultCallback?,
) : HttpRequest(urlSources, resultCallback) {
    constructor(url: String, body: JSONObject?, resultCallback: ResultCallback?) :
        this(listOf(UrlRetryState(url)), body, resultCallback)

    override val method = Method.POST

    fun hasBody(): Boolean = body != null
}
