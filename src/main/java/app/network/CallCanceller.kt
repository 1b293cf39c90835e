/*
 * Cancels at most one OkHttp call whose request tag equals the given tag. Queued calls are checked
 * first, and running calls are searched only when no queued call matches.
 */
package app.network

import okhttp3.OkHttpClient

object CallCanceller {
    @JvmStatic
    fun cancelTag(client: OkHttpClient, tag: Any) {
        val dispatcher = client.dispatcher

        dispatcher.queuedCalls().firstOrNull { call ->
            tag == call.request().tag()
        }?.also { matchingCall ->
            matchingCall.cancel()
            return
        }

        dispatcher.runningCalls().firstOrNull { call ->
            tag == call.request().tag()
        }?.cancel()
    }
}
