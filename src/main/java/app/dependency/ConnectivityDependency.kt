/*
 * Dependency check that waits for connectivity, bounded when the properties carry a timeout.
 */
package app.dependency

import app.device.id.ConnectivityObserver

internal class ConnectivityDependency(
    private val connectivityDetector: ConnectivityObserver = ConnectivityObserver,
) : Dependency {
    companion object {}

    override val dependencyKey = "connectivity_dependency"

    override suspend fun check(properties: Map<String, Any?>): Boolean {
        // Map delegation throws when the key "timeout" is absent; only a null value selects the
        // unbounded wait.
        val timeout: Long? by properties
        return if (timeout != null) connectivityDetector.waitForAvailability(timeout!!)
        else connectivityDetector.awaitAvailability()
    }
}
