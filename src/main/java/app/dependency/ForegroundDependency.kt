/*
 * Job dependency that passes once the tracked app visibility turns to background. A flow adapter
 * maps each visibility value to its foreground field, and distinctUntilChanged drops repeated
 * states before first takes the background one.
 */
package app.dependency

import app.device.id.AppForegroundTracker
import app.device.id.AppState
import app.device.id.AppVisibilityState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first

internal class ForegroundDependency(
    private val foregroundMonitor: AppForegroundTracker = AppForegroundTracker,
) : Dependency {
    companion object {}

    override val dependencyKey = "foreground_state_dependency"

    override suspend fun check(properties: Map<String, Any?>): Boolean {
        // Suspends until the app reports that it has moved to the background
        ForegroundStateFlow(foregroundMonitor.publicState).distinctUntilChanged().first { state ->
            state == AppState.ON_BACKGROUND
        }
        // Reached only after a matching state arrives; if the upstream completes first, first
        // throws instead.
        return true
    }

    internal class ForegroundStateFlow(
        private val upstream: Flow<AppVisibilityState>,
    ) : Flow<AppState> {
        override suspend fun collect(collector: FlowCollector<AppState>) {
            // Wraps the downstream collector so each upstream value is converted as it is emitted,
            // with no buffering.
            upstream.collect(ForegroundStateCollector(collector))
        }

        private class ForegroundStateCollector(
            private val collector: FlowCollector<AppState>,
        ) : FlowCollector<AppVisibilityState> {
            override suspend fun emit(value: AppVisibilityState) {
                collector.emit(value.foreground)
            }
        }
    }
}
