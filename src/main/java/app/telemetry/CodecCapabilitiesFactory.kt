/*
 * Builds a MediaCodecsFilter from the remote config array stored under "app/mediaCodecs" and
 * returns null when that array is absent. Four boolean flags are read from the array and combined
 * with a new CodecListProvider and a ReservedEmpty. A flag value that is present but is anything
 * other than "true" (in any case) parses to false, not null.
 */
package app.telemetry

import android.content.Context

object CodecCapabilitiesFactory {
    fun createCapabilities(context: Context): MediaCodecsFilter? {
        val configArray = ConfigLookup.getConfigArray("app/mediaCodecs") ?: return null

        // A new provider is built on every call and nothing is cached, so each call reads the
        // config again.
        val rootProvider = CodecListProvider()

        // Each flag is parsed from its string value; a missing value leaves null.
        val codecFlags =
            MediaCodecFlags(
                isVendor =
                    RemoteConfigUtils.findFeatureFlag(configArray, "isVendor")
                        ?.value
                        ?.let { runCatching { it.toBoolean() }.getOrNull() },
                isHardwareAccelerated =
                    RemoteConfigUtils.findFeatureFlag(configArray, "isHardwareAccelerated")
                        ?.value
                        ?.let { runCatching { it.toBoolean() }.getOrNull() },
                isSoftwareOnly =
                    RemoteConfigUtils.findFeatureFlag(configArray, "isSoftwareOnly")
                        ?.value
                        ?.let { runCatching { it.toBoolean() }.getOrNull() },
                isEncoder =
                    RemoteConfigUtils.findFeatureFlag(configArray, "isEncoder")
                        ?.value
                        ?.let { runCatching { it.toBoolean() }.getOrNull() },
            )

        val codecData = ReservedEmpty()

        return MediaCodecsFilter(codecFlags, rootProvider, codecData)
    }
}
