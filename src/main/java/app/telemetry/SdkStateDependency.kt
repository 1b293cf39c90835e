package app.telemetry

import Eh.g_2
import app.dependency.Dependency

/**
 * Suspends until the SDK state flow passes [ActiveStateProbe].
 *
 * @param sdkStateListener State holder
 */
internal class SdkStateDependency(private val sdkStateListener: SdkStateHolder) : Dependency {

    override fun name(): String {
        return "sdk_state_dependency"
    }

    /**
     * types is ignored, and once the state matches this always returns true.
     */
    override suspend fun await(types: Map<out Any?, Any?>): Boolean {
        g_2.s(sdkStateListener.state.flow, ActiveStateProbe(null))

        return true
    }
}
