package app.telemetry

import android.content.Context

/** The SDK's data plugins, started once the SDK is set up. None is in the build yet. */
internal class DataPlugins(context: Context) {
    private val plugins = listOf<EventListener2>()

    fun start() = plugins.forEach { it.start() }

    fun stop() = plugins.forEach { it.stop() }
}
