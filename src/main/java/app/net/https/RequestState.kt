/*
 * attempts is an AtomicInteger, so threads can count attempts without locking.
 */
package app.net.https

import java.util.concurrent.atomic.AtomicInteger

/**
 * Exposes a shared, mutable attempt counter alongside the request's target URL.
 */
interface RequestState {
    val attempts: AtomicInteger

    val url: String?
}
