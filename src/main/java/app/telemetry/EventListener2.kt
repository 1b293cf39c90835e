package app.telemetry

/** A data plugin that DataPlugins starts and stops. */
interface EventListener2 {
    fun start()

    fun stop()
}
