package app.telemetry

import app.dependency.ForegroundDependency.ForegroundStateFlow
import app.device.id.AppForegroundTracker
import app.device.id.Clock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Starts the SDK's collectors and observes changes of the app's foreground state.
 */
class SdkBootstrap(
    val foregroundMonitor: AppForegroundTracker,
) : DataPlugin {
    companion object {
        const val DEFAULT_VALUE: Int = 0
        /**
         * 10 seconds, so 10000 ms.
         */
        val TIMEOUT_MS: Long = TimeUnit.SECONDS.toMillis(10L)
    }

    /**
     * Each bootstrap instance gets a new random session id.
     */
    val sessionId: String = UUID.randomUUID().toString()
    /**
     * Starts at construction time, not when start() runs.
     */
    var lastSeenMillis = Clock.now()

    /**
     * Every call queues the collectors again and launches two more observers, so repeated calls
     * register duplicates.
     */
    override fun start() {
        // Registers the base collectors.
        SdkClient.instance.sendEvents(
            AppActiveCollector(),
            FeatureSelector.selectNetworkFeature(),
            UserCertsCollector(),
            CpuInfoCollector(),
            RingtoneFeature(),
            SensorsFeature(),
            NetworkConfigInfo(),
            NetstatFeature(),
            FileExistenceSignals(),
            RuntimeIntegrityTask(),
            LocationFeature(),
        )

        SdkClient.instance.scheduleAnalytics()

        // Observes foreground state changes.
        ForegroundStateFlow(foregroundMonitor.publicState).distinctUntilChanged().onEach(
            LifecycleEventHandler(this),
        ).launchIn(
            DispatcherProvider.resolveDispatcher(
                Dispatchers.Default,
                ScopeSetter.instance,
            ),
        )

        // Observes foreground state changes for the referrer event.
        ForegroundSignalFlow(foregroundMonitor.publicState).distinctUntilChanged().onEach(
            ReferrerEventCoroutine(this)::invoke,
        ).launchIn(
            DispatcherProvider.resolveDispatcher(
                Dispatchers.Default,
                ScopeSetter.instance,
            ),
        )
    }

    /**
     * The jobs returned by launchIn are not kept, so the observers run as long as their scope.
     */
    override fun stop() {
    }

}
