package app.telemetry

import app.device.id.Clock
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

/**
 * Waits one full period, then loops forever until the coroutine is cancelled, each turn recording
 * when the next collection is due and waiting again.
 */
internal class PollingLoop(private val state: TimeIntervalCollectStrategy) {
    suspend fun run() {
        delay(
            TimeUnit.SECONDS.toMillis(
                state.collectIntervalSeconds + state.minIntervalSeconds
            )
        )

        while (true) {
            // With 60 s interval and 5 s minimum, this sets now plus 60 s, while each wait lasts
            // 65 s.
            state.nextCollectTimeMillis = TimeUnit.SECONDS.toMillis(state.collectIntervalSeconds) + Clock.now()
            delay(
                TimeUnit.SECONDS.toMillis(
                    state.collectIntervalSeconds + state.minIntervalSeconds
                )
            )
        }
    }
}
