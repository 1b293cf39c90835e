package app.telemetry

import app.device.id.AppState
import app.device.id.Clock

/**
 * Follows the app in and out of the foreground for [session]: back in the foreground after more
 * than [SdkBootstrap.TIMEOUT_MS] away, the app is active again and the app-active event is sent.
 */
internal class LifecycleEventHandler(
    private val session: SdkBootstrap,
) : suspend (AppState) -> Unit {
    override suspend fun invoke(state: AppState) {
        val now = Clock.now()
        if (state == AppState.ON_FOREGROUND && now - session.lastSeenMillis > SdkBootstrap.TIMEOUT_MS) {
            SdkClient.instance.sendEvent(AppActiveCollector())
        }
        session.lastSeenMillis = now
    }
}
