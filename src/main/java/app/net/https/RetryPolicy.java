/*
 * Supplies pool size, timeouts, retry limit and backoff for RequestExecutor.
 */
package app.net.https;

public interface RetryPolicy {
    float getBackoffFactor();

    int getInitialTimeout();

    int getMaxRetries();

    int getPoolSize();

    long getRetryDelay();

    float getTimeoutIncrement();
}
