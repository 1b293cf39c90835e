@file:JvmName("JobLauncher")

package app.dependency

/**
 * Dispatches in the caller's coroutine with dependency checks, whatever the enabled flag says.
 */
public suspend fun runJob(job: Job): Result<Any?> = JobManager.sharedInstance.dispatch(job)

/**
 * The same, called on the job; the caller names the type its executable returns.
 */
@Suppress("UNCHECKED_CAST")
public suspend fun <T> Job.run(): Result<T> = runJob(this) as Result<T>
