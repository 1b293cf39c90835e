/*
 * Lists the device codecs, keeps those matching every non-null flag in the configured
 * MediaCodecFlags, and sends the survivors as one MediaCodecsInfo event through SdkClient.
 */
package app.telemetry

internal class MediaCodecsFilter(
    private val configuration: MediaCodecFlags,
    private val codecListProvider: CodecListProvider,
    private val mediaCodecsConfigsExtractor: ReservedEmpty
): DataPlugin {
    /**
     * No setup is needed; all the work happens in applyFilters.
     */
    override fun onStart() = Unit

    override fun applyFilters() {
        with (codecListProvider.listCodecs()) {
            val filters: MediaCodecFlags? = configuration
            if (filters == null) {
                this
            } else {
                // Each configured flag narrows the codec list
                var codecs = this
                // Flags combine as AND: with isEncoder true and isVendor false, only non-vendor
                // encoders remain, and a null flag leaves the list unchanged.
                filters.isEncoder?.let { isEncoder -> codecs = codecs.filter { it.isEncoder == isEncoder } }
                filters.isVendor?.let { isVendor -> codecs = codecs.filter { it.isVendor == isVendor } }
                filters.isHardwareAccelerated?.let { isHardwareAccelerated ->
                    codecs = codecs.filter { it.isHardwareAccelerated == isHardwareAccelerated }
                }
                filters.isSoftwareOnly?.let { isSoftwareOnly ->
                    codecs = codecs.filter { it.isSoftwareOnly == isSoftwareOnly }
                }
                codecs
            }
        }.apply {
            SdkClient.instance.sendEvent(MediaCodecsInfo(this))
        }
    }

}
