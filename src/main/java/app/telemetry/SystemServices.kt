package app.telemetry

import android.content.Context

/** The system services the SDK's parts look up. */
object SystemServices {
    /** The service [name] of [context] as [type]; null without a context or such a service. */
    @JvmStatic
    fun <T> getSystemService(context: Context?, name: String, type: Class<T>): T? =
        context?.getSystemService(name)?.takeIf(type::isInstance)?.let(type::cast)
}
