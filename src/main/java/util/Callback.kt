/*
 * Single-method callback that is contravariant in T, so a Callback<Any> can serve as a
 * Callback<String>.
 */
package util

/**
 * Receives a job's failure or result from JobManager.
 */
fun interface Callback<in T> {
    fun call(value: T)
}
