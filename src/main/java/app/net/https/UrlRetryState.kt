/*
 * RequestState for a fixed URL, with its attempt count starting at zero.
 */
package app.net.https

import java.util.concurrent.atomic.AtomicInteger

internal class UrlRetryState(
    override val url: String
) : RequestState {
    override val attempts: AtomicInteger = AtomicInteger(0)
}
