/*
 * Static helpers that Kotlin and Java code can both call. They cover null-tolerant emptiness
 * checks for strings, arrays and JSON, sanitising and truncation, and the local time text.
 * toGetUrl appends "&data=" when the URL already has a "?" and "?data=" otherwise, so a URL ending
 * in ?a=1 gains &data=... after it. globalId gives one random id for the whole process.
 */
package app.device.id

import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder
import java.text.DateFormat
import java.util.Date
import java.util.UUID

object CollectionUtils {
    /** This process's id, for the analytics pixels (#GID#). */
    private val processId = UUID.randomUUID().toString()

    @JvmStatic
    fun isEmpty(value: String?): Boolean = value.isNullOrEmpty()

    /** At most [maxLength] characters of [value]. */
    @JvmStatic
    fun truncate(value: String?, maxLength: Int): String? = value?.take(maxLength)

    @JvmStatic
    fun nullSafe(value: String?): String = value.orEmpty()

    /** [url] with [payload]'s JSON text as its "data" query parameter. */
    @JvmStatic
    fun toGetUrl(url: String, payload: JSONObject): String =
        url + (if ('?' in url) "&" else "?") + "data=" + URLEncoder.encode(payload.toString(), "UTF-8")

    /**
     * Same value on every call in one process; a new process draws a new UUID.
     */
    @JvmStatic
    fun globalId(): String = processId

    /**
     * Null counts as empty, as does an array with no elements.
     */
    @JvmStatic
    fun isEmptyJsonArray(value: JSONArray?): Boolean = value == null || value.length() == 0

    @JvmStatic
    fun isEmptyJsonObject(value: JSONObject?): Boolean = value == null || value.length() == 0

    @JvmStatic
    fun isEmptyArray(value: Array<String>?): Boolean = value.isNullOrEmpty()

    /** [value] without surrounding blanks and control characters; null stays null. */
    @JvmStatic
    fun sanitize(value: String?): String? = value?.filterNot { it.isISOControl() }?.trim()

    /** The user's own format of the local time (12 or 24 hours, their locale's order). */
    @JvmStatic
    fun localTimeFormat(): String = DateFormat.getTimeInstance(DateFormat.FULL).format(Date())
}
