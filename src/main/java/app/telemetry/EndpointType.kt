package app.telemetry

/** The SDK's endpoints that have an alternative host; [domain] holds the TXT record naming it. */
internal enum class EndpointType(val domain: String) {
    CONFIG("cdn.sdk-vendor.example"),
    ALDABEX_API("sdk.example"),
}
