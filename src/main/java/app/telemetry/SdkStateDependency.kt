package app.telemetry

import app.dependency.Dependency
import kotlinx.coroutines.flow.first

/**
 * Suspends until the SDK state flow passes [ActiveStateProbe].
 *
 * @param stateHolder State holder
 */
internal class SdkStateDependency(private val stateHolder: SdkStateHolder) : Dependency {

    override val dependencyKey: String
        get() = "sdk_state_dependency"

    /**
     * The options are ignored, and once the state matches this always returns true.
     */
    override suspend fun check(options: Map<String, Any?>): Boolean {
        stateHolder.stateCallbacks.asFlow().first { ActiveStateProbe(it).isActive }

        return true
    }
}
