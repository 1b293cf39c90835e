package app.telemetry

/**
 * Wraps an EventApiClient and exposes it read-only through the client property.
 */
internal class ApiClientHolder(private val aldabexAPIClient: EventApiClient) {

    val client: EventApiClient
        get() = aldabexAPIClient
}
