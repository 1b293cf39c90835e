package app.telemetry

import app.device.id.ActivityLifecycleEvent
import app.device.id.AppVisibilityState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each visibility update to its activity event (ForegroundStateFlow maps it to its AppState). */
internal class ForegroundSignalFlow(
    private val upstream: Flow<AppVisibilityState>,
) : Flow<ActivityLifecycleEvent> {
    override suspend fun collect(collector: FlowCollector<ActivityLifecycleEvent>) {
        upstream.collect { collector.emit(it.activityEvent) }
    }
}
