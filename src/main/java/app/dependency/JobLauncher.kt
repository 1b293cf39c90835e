@file:JvmName("JobLauncher")

package app.dependency

/**
 * Dispatches in the caller's coroutine with dependency checks, whatever the enabled flag says.
 */
public suspend fun runJob(job: Job): Result<Any?> = JobManager.sharedInstance.dispatch(job)
