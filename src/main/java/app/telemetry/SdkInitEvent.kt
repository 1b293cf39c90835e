package app.telemetry

import android.content.Context
import android.net.Uri
import org.json.JSONException
import app.parse.q_2

public class SdkInitEvent(
    private val initTimeMillis: Long,
    private val initiationStackTrace: Array<StackTraceElement>
) : BaseEvent(EventType.SDK_INIT), ConfigFeature {
    override val persistent: Boolean = true

    @Throws(JSONException::class)
    override suspend fun collectPayload(context: Context) {
        properties.apply {
            // Each key is added only when the filter reports it as not immediate.
            if (featureFlagFilter.isNotImmediate("stackTrace")) {
                // Each frame keeps only class and method, with no file or line.
                val stackTraceStrings = initiationStackTrace.map {
                    val className = q_2.Z0(it.className, '.', null, 2, null)
                    "$className.${it.methodName}"
                }
                put("stackTrace", stackTraceStrings)
            }

            if (featureFlagFilter.isNotImmediate("delayMs")) {
                val packageName = context.packageName
                // The authority embeds the host package name, so it differs per app.
                val uriStr = "content://com.aldabex.mobile.$packageName.appstartcontentprovider"
                val uri = Uri.parse(uriStr)
                // A null cursor or an empty result leaves firstLoad null.
                val firstLoad = context.contentResolver.query(uri, null, null, null, null)?.use {
                    if (it.moveToFirst()) it.getLong(0) else null
                }
                // For example, 1500 minus 1200 gives 300 ms; -1 means no first load was read.
                val delay = firstLoad?.let {
                    initTimeMillis - it
                } ?: -1L
                put("delayMs", delay)
            }
        }
    }

    @Throws(JSONException::class)
    override fun isAvailable() = EventValidator.isAvailable(this)

    override fun isSupported() = checkSupported()

    @Throws(JSONException::class)
    override fun toJson2() = toPayload()
}
