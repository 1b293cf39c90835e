package app.telemetry

class CollectorFactory(private val owner: BaseEvent) : () -> FeatureFlagFilter {

    override fun invoke(): FeatureFlagFilter {
        // Throws if lazyConfig does not hold a RemoteFeature; each call builds a new filter.
        return FeatureFlagFilter(this.owner.lazyConfig.value as RemoteFeature)
    }
}
