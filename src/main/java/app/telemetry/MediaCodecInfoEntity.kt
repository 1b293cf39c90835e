package app.telemetry

/**
 * Describes one media codec by name and encoder flag; the nullable flags allow a missing value.
 */
data class MediaCodecInfoEntity(
    val name: String,
    val isEncoder: Boolean,
    val isVendor: Boolean?,
    val isHardwareAccelerated: Boolean?,
    val isSoftwareOnly: Boolean?,
)
