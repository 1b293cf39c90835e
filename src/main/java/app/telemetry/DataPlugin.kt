package app.telemetry

/** A data plugin that DataPlugins starts and stops. */
interface DataPlugin {
    fun start()

    fun stop()
}
