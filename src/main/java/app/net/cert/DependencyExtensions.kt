/*
 * Marks a job as needing the authentication dependency, found by its DEPENDENCY_NAME.
 */
package app.net.cert

import app.dependency.Job

internal fun Job.Builder.addAuthenticationDependency(): Job.Builder {
    addDependencyRequirement(Job.DependencyRequirement(AuthenticationDependency.DEPENDENCY_NAME))
    return this
}
