package app.tracing

import java.util.concurrent.Future
import metrics.MetricType
import operations.Executable
import recording.MetricsRecorder
import async.FutureProvider

/**
 * Returns the future created for [withFeatureContexts] when this target is a
 * [FutureProvider], otherwise `null`.
 */
fun FeatureTarget.asFuture(withFeatureContexts: Set<String>): Future<*>? = when (this) {
    is FutureProvider -> createFuture(withFeatureContexts)
    else -> null
}

/**
 * Starts a [MetricType.MethodCalled] metric named after [callerClass], with
 * [operationName] as its context, then runs [operation] and completes the metric
 * with whether the result is non-null and, for collections, non-empty.
 */
fun <T> MetricsRecorder.trackOperation(
    callerClass: Class<*>, operationName: String, value: Float,
    operation: Executable<T>,
): T? {
    // Started before invoke so the metric spans the whole operation.
    val scope = startMetric(callerClass.name, MetricType.MethodCalled, value, operationName)
    val result = operation.invoke()
    // An empty collection counts as no response: emptyList() gives false, listOf(1) gives true.
    val hasResponse = when (result) {
        null -> false
        is Collection<*> -> result.isNotEmpty()
        else -> true
    }
    // A null scope skips completion, and the result is still returned unchanged.
    scope?.complete(hasResponse)
    return result
}
