package app.telemetry

internal object JsonUtils {
    /** A configuration switch is on when its value is "true", in any case. */
    @JvmStatic
    fun isEnabled(value: String?): Boolean = value.toBoolean()

    @JvmStatic
    fun findParam(params: List<NamedValue>, name: String): NamedValue? = params.firstOrNull { it.name == name }
}
