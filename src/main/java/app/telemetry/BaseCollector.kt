package app.telemetry

/** What the metrics bus (EventApiClient2) carries. */
internal abstract class BaseCollector
