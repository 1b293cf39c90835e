package app.telemetry

import Eh.g_2
import android.content.Context
import android.view.GestureDetector
import app.device.id.AppForegroundTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class GestureEventListener(
    applicationContext: Context,
    private val foregroundMonitor: AppForegroundTracker,
    private val config: GestureEventDetectorConfig,
    collectStrategy: TimeIntervalCollectStrategy,
    private val ioEventFlow: MutableSharedFlow<*>
) : GestureDetector.SimpleOnGestureListener(), DataPlugin {

    companion object {
        const val DEFAULT = 0
    }

    private val collectStrategy: CollectStrategy = collectStrategy

    /**
     * Built on first access, with this instance as the GestureDetector's listener.
     */
    private val lazyHelper: Lazy<GestureDetector> = lazy {
        GestureDetector(applicationContext, this)
    }
    internal val scope = MutableStateFlow<List<Any?>>(emptyList())

    override fun stop() {
        // Any Throwable from the cast or the cancel is swallowed, so stop() does not throw.
        try {
            (collectStrategy as TimeIntervalCollectStrategy).scheduler.cancel()
        } catch (th: Throwable) {
        }
    }

    override fun start() {
        g_2.u(GestureEventSource(this, null)).onEach(GestureEventHandler(this, null)).launchIn(ScopeFactory.create(Dispatchers.Default, ScopeConfig.DEFAULT))
    }
}
