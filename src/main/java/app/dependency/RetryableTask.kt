package app.dependency

import app.device.id.Logger
import kotlinx.coroutines.delay

/**
 * Handles the processing of a Job and handle exception when we need to retry as well as checking dependencies
 */
internal class RetryableTask(config: Map<String, Any?>) {

    /**
     * Read from config on every access; a missing key or wrong type throws there, not in the
     * constructor.
     */
    val tag: String by config
    val executable: Executable by config
    val retryCount: Int by config
    val dependenciesRequirements: Map<String, Job.DependencyRequirement> by config

    /**
     * Attempts to run a block of code with a retry mechanism and exponential backoff
     * for handling failures.
     *
     * @param attempt The current retry attempt (starts at 0)
     * @param backoff The wait before the next attempt, in seconds; doubled on every retry
     * @param block The suspending operation to execute
     * @return The result of the successful block execution
     * @throws The last exception encountered if all retries fail
     */
    private suspend fun attemptWithRetry(
        attempt: Int = 0,
        backoff: Long = 2,
        block: suspend () -> Any?
    ): Any? {
        try {
            return block()
        } catch (e: Throwable) {
            // With retryCount 2 the block runs up to three times, waiting 2 s then 4 s; the third
            // failure is rethrown.
            if (attempt < retryCount) {
                delay(1000 * backoff)
                return attemptWithRetry(attempt + 1, backoff * 2, block)
            }
            throw e
        }
    }

    /**
     * Checks if dependencies are satisfied before executing the job's [executable].
     *
     * For each dependency in the map:
     * - Retrieves the corresponding [Dependency] from the registry.
     * - Uses [attemptWithRetry] to call [Dependency.check].
     * - Fails with [JobException.UnsatisfiedDependency] if the check returns false.
     *
     * @return the result of the [executable], or a failure if a dependency is not satisfied or the execution fails.
     */
    suspend fun checkDependencies(): Result<Any?> {
        try {
            val dependenciesRegistry = JobManager.sharedInstance.dependencies
            val dependencies = dependenciesRegistry.values
            // Dependencies are checked one at a time in registry order, and only those with a
            // requirement under their key.
            dependencies.forEach { dependency ->
                val requirement = dependenciesRequirements[dependency.dependencyKey]
                if (requirement != null) {
                    attemptWithRetry {
                        if (!dependency.check(requirement.options)) {
                            // Throwing turns a false check into a failure that attemptWithRetry
                            // can retry.
                            throw JobException.UnsatisfiedDependency(
                                dependency.dependencyKey,
                                tag,
                            )
                        }
                    }
                }
            }
            // Runs only after every required dependency passed; the executable gets its own fresh
            // retry budget.
            return Result.success(attemptWithRetry { executable.execute() })
        } catch (e: Throwable) {
            Logger.d("FTRJobManager", "task $tag error occurred: $e", e, true)
            return Result.failure(e)
        }
    }
}
