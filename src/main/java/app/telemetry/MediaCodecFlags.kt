package app.telemetry

/**
 * Tracks four boolean flags:
 * - [isVendor]: whether this codec is vendor-specific
 * - [isHardwareAccelerated]: whether this codec runs in hardware
 * - [isSoftwareOnly]: whether this codec runs only in software
 * - [isEncoder]: whether this codec is an encoder
 */
data class MediaCodecFlags(
    val isVendor: Boolean?,
    val isHardwareAccelerated: Boolean?,
    val isSoftwareOnly: Boolean?,
    val isEncoder: Boolean?,
) {
    /**
     * Replaces the data-class toString, so output carries the MediaCodecsConfigurationEntity name
     * rather than MediaCodecFlags.
     */
    override fun toString(): String =
        "MediaCodecsConfigurationEntity(isVendor=$isVendor, isHardwareAccelerated=$isHardwareAccelerated, isSoftwareOnly=$isSoftwareOnly, isEncoder=$isEncoder)"
}
