package app.telemetry

/** What the metrics bus (PipelineMetrics) carries. */
internal abstract class PipelineMetric
