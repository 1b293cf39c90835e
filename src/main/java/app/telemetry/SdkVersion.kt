package app.telemetry

import java.util.Locale

/** The SDK's version and build, as its requests name them. */
internal object SdkVersion {
    const val NAME = "3.0.16"
    const val BUILD = 17

    /**
     * Formats the name followed by the build in parentheses, "3.0.16(17)". Locale.ENGLISH keeps
     * the digits ASCII.
     */
    fun versionString(): String = String.format(Locale.ENGLISH, "%s(%d)", NAME, BUILD)
}
