package app.telemetry

import Bh.f0_2
import Eh.g_2
import Eh.v_2
import android.content.Context
import android.view.GestureDetector
import app.device.id.AppForegroundTracker
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow

class GestureEventListener(
    applicationContext: Context,
    private val foregroundMonitor: AppForegroundTracker,
    private val config: GestureEventDetectorConfig,
    collectStrategy: TimeIntervalCollectStrategy,
    private val ioEventFlow: v_2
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
        g_2.w(g_2.B(g_2.u(GestureEventSource(this, null)), GestureEventHandler(this, null)), ScopeFactory.create(f0_2.a(), ScopeConfig.DEFAULT))
    }
}
