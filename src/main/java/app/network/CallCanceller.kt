package app.network

import Qh.A_2

object CallCanceller {
    @JvmStatic
    fun cancelTag(client: A_2, tag: Any) {
        val dispatcher = client.e()

        // Only the first matching call is cancelled, and the second list is checked only when the
        // first has none.
        dispatcher.i().firstOrNull { call ->
            tag == call.i().n()
        }?.also { matchingCall ->
            matchingCall.cancel()
            return
        }

        dispatcher.j().firstOrNull { call ->
            tag == call.i().n()
        }?.cancel()
    }
}
