package app.telemetry

import app.device.id.Logger

/**
 * Logs the error's message, which may be null, together with the error under tag EventBus.
 */
private suspend fun logEventBusError(error: Throwable) {
    Logger.d(
        "EventBus",
        error.message,
        error,
        true,
    )
}
