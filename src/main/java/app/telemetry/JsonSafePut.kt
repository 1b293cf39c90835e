/*
 * JSONObject put helpers that swallow failures. A throwing computation falls back to defaultValue,
 * and a failed put leaves the object unchanged.
 */
package app.telemetry

import org.json.JSONObject

inline fun JSONObject.putSafeComputed(
    key: String,
    crossinline function: () -> Any,
    defaultValue: Any,
) {
    runCatching { put(key, runCatching { function() }.getOrDefault(defaultValue)) }
}

fun JSONObject.putSafe(
    key: String,
    value: Any
) {
    runCatching { put(key, value) }
}
