/*
 * Describes a unit of work and builds it safely: the private constructor is reached only through
 * Builder.build, which fills in a missing tag, insists on an executable and, while JobManager's
 * shared instance is enabled, checks that every dependency requirement names a dependency
 * registered there. When the manager is disabled, the job keeps its executable and retry count but
 * drops retry errors and requirements. toMap turns the fields into a name-keyed map, the form in
 * which JobManager.dispatch passes a job to RetryableTask.
 */
package app.dependency

import kotlinx.coroutines.CoroutineScope
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.UUID

/**
 * Instances are created only by Builder.build.
 */
public class Job private constructor(
    public override val tag: String,
    public val executable: Executable?,
    public val coroutineScope: CoroutineScope,
    private val retryCount: Int,
    private val retryErrors: Set<Throwable>,
    private val dependenciesRequirements: Map<String, DependencyRequirement>
) : JobSpec {
    /**
     * The string keys here are what RetryableTask receives from dispatch, so renaming one changes
     * what that task is given.
     */
    public override fun toMap(): Map<String, Any?> = mapOf(
        "tag" to this.tag,
        "executable" to this.executable,
        "retryCount" to this.retryCount,
        "retryErrors" to this.retryErrors,
        "dependenciesRequirements" to this.dependenciesRequirements
    )

    /**
     * The identifier is both the builder's map key and the key looked up in
     * JobManager.dependencies during build.
     */
    public data class DependencyRequirement constructor(
        public val identifier: String,
        public val options: Map<String, Any?> = emptyMap()
    )

    public class Builder public constructor() {
        private var tag: String? = null

        private var executable: Executable? = null

        private var retryCount: Int = 0

        private val retryErrors: MutableSet<Throwable> = LinkedHashSet()

        // Keyed by identifier, so a second requirement with the same identifier replaces the
        // first; insertion order is kept.
        private val dependencyRequirements: MutableMap<String, DependencyRequirement> =
            LinkedHashMap()

        public fun withTag(tag: String): Builder {
            this.tag = tag

            return this
        }

        // Wraps a plain function as a suspend Executable; calling this or withSuspendExecutable
        // again replaces the earlier executable.
        public fun withExecutable(executable: () -> Any?): Builder {
            this.executable = object : Executable {
                override suspend fun execute(): Any? = executable()
            }

            return this
        }

        public fun withSuspendExecutable(executable: suspend () -> Any?): Builder {
            this.executable = object : Executable {
                override suspend fun execute(): Any? = executable()
            }

            return this
        }

        public fun withRetryCount(retryCount: Int): Builder {
            this.retryCount = retryCount

            return this
        }

        // Returns Unit, unlike the other setters, so it cannot be chained.
        public fun addDependencyRequirement(dependencyRequirement: DependencyRequirement):
                Unit {
            this.dependencyRequirements[dependencyRequirement.identifier] = dependencyRequirement
        }

        public fun build(coroutineScope: CoroutineScope): Job {
            // A null or empty tag becomes a random UUID string; it is stored back in the builder,
            // so building again reuses the same tag.
            if (tag.isNullOrEmpty()) {
                tag = UUID.randomUUID().toString()
            }

            val tag = tag!!

            // Fails before any dependency check, with the already resolved tag in the exception.
            val executable = executable ?: run {
                throw JobException.MissingExecutable(
                    jobTag = tag
                )
            }

            // The manager's enabled flag is read once here; changing it later does not alter a job
            // already built.
            return if (JobManager.sharedInstance.enabled) {
                for (
                    (key, _) in this.dependencyRequirements.entries
                ) {
                    // Example: a requirement "x" that is not registered throws
                    // UndefinedDependency("x", tag) and no job is built.
                    if (!JobManager.sharedInstance.dependencies.containsKey(key = key)) {
                        throw JobException.UndefinedDependency(
                            identifier = key,
                            jobTag = tag
                        )
                    }
                }

                // The builder's own set and map are handed over as they are, so requirements added
                // to this builder after build also show in this job.
                Job(
                    tag = tag,
                    executable = executable,
                    coroutineScope = coroutineScope,
                    retryCount = retryCount,
                    retryErrors = retryErrors,
                    dependenciesRequirements = dependencyRequirements
                )
            } else {
                // Disabled: retry errors and requirements are replaced with empty collections, so
                // nothing is checked or carried.
                Job(
                    tag = tag,
                    executable = executable,
                    coroutineScope = coroutineScope,
                    retryCount = retryCount,
                    retryErrors = emptySet(),
                    dependenciesRequirements = emptyMap()
                )
            }
        }

        public companion object JobBuilderCompanion
    }
}
