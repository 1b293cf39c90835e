/*
 * toMap's keys are plain strings and its values may be null.
 */
package app.dependency

/**
 * A job as JobManager.dispatch reads it: its tag and the map RetryableTask is built from.
 */
interface JobSpec {
    val tag: String

    fun toMap(): Map<String, Any?>
}
