package app.dependency

/**
 * Adds a connectivity requirement to the job, optionally bounded by [timeout].
 */
public fun Job.Builder.addConnectivityDependency(timeout: Long?): Job.Builder {
    // Identifier must match the dependency key; "timeout" is put even when null.
    addDependencyRequirement(
        dependencyRequirement = Job.DependencyRequirement(
            identifier = "connectivity_dependency",
            options = mapOf("timeout" to timeout),
        )
    )
    return this
}
