package app.telemetry

import app.device.id.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * Buffers [IOEvent] instances from the host and emits them once enough events have
 * arrived or the configured interval has passed, checking once per second.
 */
class BatchedTelemetryUploader(
    private val host: GestureEventListener,
) {
    private var buffer: MutableList<IOEvent> = mutableListOf()
    private var windowStart: Long = 0L

    suspend fun collect(sink: FlowCollector<List<IOEvent>>) {
        AppStateFlow(host.foregroundMonitor.publicState).onEach(
            WindowCallbackHandler(host),
        ).catch(
            GestureErrorHandler(),
        ).launchIn(
            DispatcherProvider.resolveDispatcher(
                Dispatchers.Default,
                ScopeSetter.instance,
            ),
        )

        (host.collectStrategy as TimeIntervalCollectStrategy).run {
            // Replaces the strategy's scope if the earlier one is no longer active, so the ticker
            // can launch again.
            if (!scope.isActive) {
                scope = CoroutineScope(
                    Bh.a1_2.b("TimeIntervalCollectStrategy"),
                )
            }
            scope.launch {
                // The ticker stops once the app is in the background, and otherwise waits one
                // interval per round.
                while (true) {
                    if (host.currentAppState.get() == AppState.ON_BACKGROUND) return@launch
                    delay(interval)
                }
            }
        }

        // New list passed to JsonListAppender; the loop below reads this same instance.
        buffer = mutableListOf()
        Eh.g_2.q(HostEventMapFlow(HostEventFlow(host.ioEventFlow, host), host)).distinctUntilChanged().catch(
            GestureErrorHandler2(),
        ).onEach(
            JsonListAppender(buffer),
        ).launchIn(
            DispatcherProvider.resolveDispatcher(
                Dispatchers.IO, IoScopeSetter,
            ),
        )

        // The first window starts only after both flows are launched.
        windowStart = Clock.now()
        while (true) {
            val sizeReached = buffer.size >= host.config.maxEvents
            // intervalSeconds is compared in milliseconds, e.g. 30 gives 30000.
            val timeoutReached =
                Clock.now() - windowStart >= TimeUnit.SECONDS.toMillis(host.config.intervalSeconds)

            // An empty buffer never emits and leaves the window unchanged, so after a timeout the
            // first event is sent on the next tick.
            if ((sizeReached || timeoutReached) && buffer.isNotEmpty()) {
                val bufferedEvents = synchronized(buffer) { buffer.toList() }
                val chunks = Sf.v_2.T0(bufferedEvents, host.config.maxEvents)

                sink.emit(chunks)
                // The window restarts only after the emit returns, so time spent in the sink is
                // not counted.
                windowStart = Clock.now()
                // Events appended while the sink ran stay for the next window.
                synchronized(buffer) { buffer.subList(0, bufferedEvents.size).clear() }
            }

            // Checks once per second, so a flush can come up to a second after a threshold is met.
            delay(TimeUnit.SECONDS.toMillis(1))
        }
    }
}
