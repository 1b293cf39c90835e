/*
 * Every getter returns a constant, so instances are interchangeable and the policy never changes
 * at runtime.
 */
package app.device.id

import app.net.https.RetryPolicy

/**
 * RequestExecutor's policy unless it is given another: two retries, 1000 ms then 2000 ms apart;
 * 10 s to connect on a source's first attempt, half as much again on each retry.
 */
class DefaultRetryPolicy : RetryPolicy {
    override fun getBackoffFactor(): Float = 2f

    /**
     * Milliseconds: the 10 s first connect timeout.
     */
    override fun getInitialTimeout(): Int = 10_000

    override fun getMaxRetries(): Int = 2

    override fun getPoolSize(): Int = 2

    override fun getRetryDelay(): Long = 1000

    override fun getTimeoutIncrement(): Float = 0.5f
}
