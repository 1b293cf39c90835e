package app.telemetry

class FeatureFilterFactory(private val owner: BaseEvent) : () -> FeatureFlagFilter {

    override fun invoke(): FeatureFlagFilter {
        // Without a configured feature every key is collected; each call builds a new filter.
        return FeatureFlagFilter(this.owner.lazyConfig.value)
    }
}
