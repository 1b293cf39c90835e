/*
 * JSON helpers for events: the UTF-8 byte size of an event's envelope, and a copy of an object
 * with sorted keys.
 */
package app.telemetry

import org.json.JSONException
import org.json.JSONObject
import java.util.TreeMap

internal fun BaseEvent.byteSize(): Long {
    return toEnvelope()
        .toString()
        .toByteArray(Charsets.UTF_8)
        .size.toLong()
}

@Throws(JSONException::class)
internal fun JSONObject.sortKeys(): JSONObject {
    // Only top-level keys are sorted, in String order, so "b", "a", "C" give "C", "a", "b".
    val sorted = TreeMap<String, Any>()
    val keys = keys()
    while (keys.hasNext()) {
        val key = keys.next()
        if (has(key)) sorted[key] = get(key)
    }
    return JSONObject(sorted)
}
