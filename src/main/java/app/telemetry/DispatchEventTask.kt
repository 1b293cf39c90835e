/*
 * Sends one event through the pipeline's API client and picks the URL, event name and headers by
 * event type. Error events post their base JSON to the error URL with no headers. App-active
 * events go whole to sendAppActive. All other types post to the base URL plus a lowercased
 * call-type path, with headers built from the body. Any exception is logged and swallowed, so a
 * failed dispatch never leaves the task.
 */
package app.telemetry

import app.device.id.Logger
import java.util.Locale

internal class DispatchEventTask(
    private val event: BaseEvent,
    private val pipeline: EventPipeline,
) : () -> Unit {
    override fun invoke() {
        val d = pipeline.apiClient
        val current = event
        try {
            when (current.eventType) {
                // Error events go to errorUrl with no headers.
                EventType.ERROR -> {
                    val apiClient = d.client
                    val eventName = current.eventType.key
                    val baseJson = apiClient.buildBaseJson(current)
                    val errorUrl = EventApiClient.errorUrl
                    apiClient.sendRequest(
                        eventName,
                        errorUrl,
                        baseJson,
                        baseJson.toString(),
                        null,
                    )
                }
                EventType.APP_ACTIVE -> {
                    // If an APP_ACTIVE event is not an AppActiveCollector, the cast throws, and
                    // the catch below logs it.
                    d.client.sendAppActive(current as AppActiveCollector)
                }
                EventType.NAVIGATION -> {
                    val apiClient = d.client
                    val navEvent = current as NavigationEvent
                    // The navigation type is added with no separator: a key "nav" and a type
                    // "Back" give the name "navBack".
                    val eventName = navEvent.eventType.key + navEvent.navigationType
                    val baseJson = apiClient.buildBaseJson(navEvent)
                    val baseUrl = EventApiClient.baseUrl
                    // This is the same path the generic branch uses: the name of call type 2,
                    // lowercased with the default locale.
                    val endpoint = CallTypeNames.callTypeName(2).lowercase(Locale.getDefault())
                    // The body is turned into a string once, so the headers are computed from
                    // exactly the string that is sent.
                    val body = baseJson.toString()
                    apiClient.sendRequest(
                        eventName,
                        "$baseUrl/$endpoint",
                        baseJson,
                        body,
                        EventApiClient.buildEventHeaders(body),
                    )
                }
                else -> {
                    val apiClient = d.client
                    val eventName = current.eventType.key
                    val baseJson = apiClient.buildBaseJson(current)
                    val baseUrl = EventApiClient.baseUrl
                    val endpoint = CallTypeNames.callTypeName(2).lowercase(Locale.getDefault())
                    val body = baseJson.toString()
                    apiClient.sendRequest(
                        eventName,
                        "$baseUrl/$endpoint",
                        baseJson,
                        body,
                        EventApiClient.buildEventHeaders(body),
                    )
                }
            }
        } catch (e: Exception) {
            Logger.warn("EventDispatcher", "Caught exception trying to dispatch event: ${e.message}")
        }
    }
}
