package app.telemetry

import android.content.Context
import app.device.id.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProbeLauncher(
    private val parent: BaseEvent,
    private val context: Context,
) {
    fun launch(scope: CoroutineScope) {
        // The job is stored on the event so callers can wait for or cancel its collection.
        parent.collectionJob = scope.launch {
            parent.apply {
                try {
                    collectPayload(context)
                    onSuccess(this)
                } catch (error: Exception) {
                    collectionError = error
                    onFailure(this, error)
                }
            }
        }
    }

    private fun onSuccess(event: BaseEvent) = Logger.d("ProbeLauncher", "collected ${event.eventType.value}")

    private fun onFailure(event: BaseEvent, error: Exception) =
        Logger.d("ProbeLauncher", "failed to collect ${event.eventType.value}", error)
}
