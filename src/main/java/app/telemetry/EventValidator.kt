package app.telemetry

/** Whether the site's configuration lets an event of a feature be sent. */
internal object EventValidator {
    /** A feature the site does not configure is on; a configured one by its priority. */
    @JvmStatic
    fun isValid(event: ConfigFeature): Boolean = (event as BaseEvent).lazyConfig.value?.isEnabled() ?: true

    /** Without an active configuration (EventPayloadKt.checkSupported) no event is supported. */
    @JvmStatic
    fun isSupported(event: ConfigFeature): Boolean = false
}
