/*
 * execute suspends and may return any value, null included.
 */
package app.dependency

/**
 * What a job runs; RetryableTask calls it once per attempt.
 */
interface Executable {
    suspend fun execute(): Any?
}
