package app.telemetry

/** One named setting from the runtime configuration: a job parameter or a feature flag. */
data class NamedValue(val name: String, val value: String)
