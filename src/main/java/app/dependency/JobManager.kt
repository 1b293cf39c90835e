/*
 * Holds one shared manager with an enabled flag and a registry of dependencies keyed by
 * dependencyKey, seeded with connectivity and foreground dependencies. launch chooses the path:
 * when enabled, the job goes through dispatch and RetryableTask; when disabled, its executable
 * runs directly in the job's coroutine scope. The submit overloads forward to launch with absent
 * callbacks.
 */
package app.dependency

import kotlinx.coroutines.launch
import util.Callback
import app.device.id.Logger
import java.util.LinkedHashMap

class JobManager private constructor() {
    companion object JobManagerCompanion {
        private val instance: JobManager = JobManager()

        @JvmStatic
        val sharedInstance: JobManager
            get() = instance
    }

    /**
     * Read at call time by both Builder.build and launch, so a job built while disabled but
     * launched while enabled is dispatched with empty requirements.
     */
    var enabled: Boolean = false

    private val dependencyMap: MutableMap<String, Dependency> = LinkedHashMap()

    /**
     * Returns a fresh copy on each read; dependencies added later are not seen through an earlier
     * copy.
     */
    val dependencies: Map<String, Dependency>
        get() {
            return dependencyMap.toMap()
        }

    init {
        this.addDependency(ConnectivityDependency())
        this.addDependency(ForegroundDependency())
    }

    // An exception thrown while running the task becomes a failed result.
    suspend fun dispatch(job: JobSpec): Result<Any?> {
        // The result of checkDependencies is returned as is, so a failure comes either from that
        // result or from a throw.
        return runCatching {
            RetryableTask(job.toMap()).checkDependencies()
        }.getOrElse { Result.failure(it) }
    }

    fun submit(job: Job) {
        launch(job, null, null)
    }

    fun submit(job: Job, onFailure: Callback<Throwable>?) {
        launch(job, onFailure, null)
    }

    fun launch(job: Job, onFailure: Callback<Throwable>?, onSuccess: Callback<Any?>?) {
        // A result is either success or failure, so at most one callback runs.
        if (this.enabled) {
            job.coroutineScope.launch {
                val result = this@JobManager.dispatch(job)
                val exception = result.exceptionOrNull()
                if (exception != null && onFailure != null) {
                    onFailure.call(exception)
                }
                if (result.isSuccess && onSuccess != null) {
                    onSuccess.call(result.getOrNull())
                }
            }
        }
        else {
            job.coroutineScope.launch {
                // onSuccess runs only for a non-null result; an exception thrown by onSuccess
                // itself is also caught and goes to onFailure.
                val result = runCatching<kotlin.Unit>{
                    val result = job.executable?.execute()
                    if (result != null && onSuccess != null) {
                        onSuccess.call(result)
                    }
                }
                val throwable = result.exceptionOrNull()

                if (throwable != null) {
                    Logger.d(
                        "FTRJobManager",
                        "task " + job.tag + " error occurred: " + throwable,
                        throwable,
                        true
                    )
                    onFailure?.call(throwable)
                }
            }
        }
    }

    fun addDependency(dependency: Dependency) {
        // A dependency with an existing key replaces the earlier one.
        this.dependencyMap[dependency.dependencyKey] = dependency
    }
}
