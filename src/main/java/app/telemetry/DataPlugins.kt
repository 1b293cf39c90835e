package app.telemetry

import android.content.Context
import android.media.AudioManager
import app.device.id.AppForegroundTracker
import app.device.id.Logger

/**
 * The SDK's data plugins, started once the SDK is set up: the start-up events and the foreground
 * observers, the network change receiver, the audio devices and the canvas hash.
 */
internal class DataPlugins(context: Context) {
    private val plugins = listOf<DataPlugin>(
        SdkBootstrap(AppForegroundTracker),
        NetworkChangePlugin(context, NetworkChangeReceiver()),
        AudioRoutesCollector(context, intArrayOf(AudioManager.GET_DEVICES_INPUTS, AudioManager.GET_DEVICES_OUTPUTS)),
        ScreenshotHashTask("sans-serif", "Sphinx of black quartz, judge my vow"),
    )

    // One plugin that fails does not keep the others from starting or stopping.
    fun start() = plugins.forEach { plugin -> runCatching { plugin.start() }.onFailure { Logger.warn("DataPlugins", "start failed: $it") } }

    fun stop() = plugins.forEach { plugin -> runCatching { plugin.stop() }.onFailure { Logger.warn("DataPlugins", "stop failed: $it") } }
}
