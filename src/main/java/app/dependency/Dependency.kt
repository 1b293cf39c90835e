/*
 * check suspends, so it may do I/O or wait before saying whether the condition holds.
 */
package app.dependency

/**
 * A condition a job waits on. JobManager registers it under [dependencyKey], and a job's
 * requirement names that key; [check] gets the requirement's options.
 */
interface Dependency {
    val dependencyKey: String

    suspend fun check(options: Map<String, Any?>): Boolean
}
