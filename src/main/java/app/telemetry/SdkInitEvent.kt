/*
 * A persistent SDK_INIT event whose payload holds the init call stack and the time since a
 * timestamp read from a content provider whose authority contains the package name. Each property
 * is added only when featureFilter allows its key. Support comes from checkSupported and the
 * trimmed JSON from toPayload.
 */
package app.telemetry

import android.content.Context
import android.net.Uri
import org.json.JSONArray
import org.json.JSONException

public class SdkInitEvent(
    private val initTimeMillis: Long,
    private val initiationStackTrace: Array<StackTraceElement>
) : BaseEvent(EventType.SDK_INIT), ConfigFeature {
    override val isPersistent: Boolean = true

    @Throws(JSONException::class)
    override suspend fun collectPayload(context: Context) {
        properties.apply {
            if (featureFilter.value.isNotImmediate("stackTrace")) {
                val stackTraceStrings = initiationStackTrace.map {
                    // Keeps the simple class name, so com.example.Foo with method bar gives
                    // "Foo.bar".
                    val className = it.className.substringAfterLast('.')
                    "$className.${it.methodName}"
                }
                // A JSONArray: Android's org.json would write the list as one quoted string.
                put("stackTrace", JSONArray(stackTraceStrings))
            }

            if (featureFilter.value.isNotImmediate("delayMs")) {
                val packageName = context.packageName
                val uriStr = "content://com.aldabex.mobile.$packageName.appstartcontentprovider"
                val uri = Uri.parse(uriStr)
                // A null cursor or an empty one leaves firstLoad null, and use closes the cursor.
                val firstLoad = context.contentResolver.query(uri, null, null, null, null)?.use {
                    if (it.moveToFirst()) it.getLong(0) else null
                }
                // For example, an init at 5000 and a first load at 3200 give 1800; with no
                // timestamp the delay is -1.
                val delay = firstLoad?.let {
                    initTimeMillis - it
                } ?: -1L
                put("delayMs", delay)
            }
        }
    }

    @Throws(JSONException::class)
    override fun isAvailable() = EventValidator.isValid(this)

    override fun isSupported() = checkSupported()

    @Throws(JSONException::class)
    override fun toTrimmedJson() = toPayload()
}
