/* Stand-in for the React Native and Expo hosts' part: what one call from JavaScript got back. */
package host

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One call's results, as the JavaScript side would see them: each callback invocation, promise
 * settlement or error, in order. [settled] turns true at the first callback or settlement.
 */
class Call(val awaitsResult: Boolean) {
    val results = CopyOnWriteArrayList<String>()

    @Volatile
    var settled = false
        private set

    fun record(line: String) {
        results.add(line)
        settled = true
    }

    companion object {
        /** The JSON text of a value the native side handed to JavaScript. */
        fun json(value: Any?): String = when (val plain = plain(value)) {
            null -> "null"
            is String -> JSONObject.quote(plain)
            else -> plain.toString()
        }

        private fun plain(value: Any?): Any? = when (value) {
            is WritableNativeMap -> JSONObject().also { o -> value.toHashMap().forEach { (k, v) -> o.put(k, plain(v) ?: JSONObject.NULL) } }
            is WritableNativeArray -> JSONArray(value.toArrayList().map { plain(it) ?: JSONObject.NULL })
            is Map<*, *> -> JSONObject().also { o -> value.forEach { (k, v) -> o.put(k.toString(), plain(v) ?: JSONObject.NULL) } }
            is Collection<*> -> JSONArray(value.map { plain(it) ?: JSONObject.NULL })
            is ReadableMap, is ReadableArray -> value.toString()
            else -> value
        }

        /** JSON (from a calls file) as React Native hands it to native code. */
        fun readable(value: Any?): Any? = when (value) {
            is JSONObject -> WritableNativeMap().also { map ->
                value.keys().forEach { key ->
                    when (val v = readable(value.get(key))) {
                        null -> map.putNull(key)
                        is Boolean -> map.putBoolean(key, v)
                        is Number -> map.putDouble(key, v.toDouble())
                        is String -> map.putString(key, v)
                        is ReadableMap -> map.putMap(key, v)
                        is ReadableArray -> map.putArray(key, v)
                    }
                }
            }
            is JSONArray -> WritableNativeArray().also { array ->
                for (i in 0 until value.length()) {
                    when (val v = readable(value.get(i))) {
                        null -> array.pushNull()
                        is Boolean -> array.pushBoolean(v)
                        is Number -> array.pushDouble(v.toDouble())
                        is String -> array.pushString(v)
                        is ReadableMap -> array.pushMap(v)
                        is ReadableArray -> array.pushArray(v)
                    }
                }
            }
            JSONObject.NULL -> null
            else -> value
        }
    }
}
