package app.net.https;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Exposes a shared, mutable attempt counter alongside the request's target URL.
 */
public interface RequestState {
    AtomicInteger getAttempts();

    String getUrl();
}
