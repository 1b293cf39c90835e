package app.dependency

/**
 * Adds a connectivity requirement to the job, optionally bounded by [timeout].
 */
public fun Job.JobBuilder.addTimeout(timeout: Long?): Job.JobBuilder {
    // Identifier must match the dependency key; "timeout" is put even when null.
    addDependencyRequirement(
        requirement = Job.DependencyRequirement(
            identifier = "connectivity_dependency",
            options = mapOf("timeout" to timeout),
        )
    )
    return this
}
