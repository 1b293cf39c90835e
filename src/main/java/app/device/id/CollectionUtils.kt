package app.device.id

import org.json.JSONObject
import java.net.URLEncoder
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

    @JvmStatic
    fun globalId(): String = processId
}
