package app.telemetry

/**
 * Which payload keys an event collects: its feature's keysOverride maps a key to "true" or
 * "false". Every key is collected unless switched off; [deferredNames] are the keys switched on,
 * for those collected only on request.
 */
class FeatureFlagFilter(feature: RemoteFeature?) {
    private val overrides = feature?.keysOverride.orEmpty()

    @JvmField
    val deferredNames: Set<String> = overrides.filter { JsonUtils.isEnabled(it.value) }.map { it.name }.toSet()

    fun isNotImmediate(key: String): Boolean = overrides.none { it.name == key && !JsonUtils.isEnabled(it.value) }
}
