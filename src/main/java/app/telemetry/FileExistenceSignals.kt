package app.telemetry

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/** Whether each file that the "fileExistence" settings list ("paths") exists on the device. */
class FileExistenceSignals : BaseEvent(EventType.FILE_EXISTENCE), ConfigFeature {
    override suspend fun collectPayload(context: Context) {
        if (!featureFilter.value.isNotImmediate("files")) return
        val settings = ConfigLookup.getConfigArray("fileExistence") ?: return
        val paths = RemoteConfigUtils.getFeatureConfig(settings, "paths", JSONArray::class.java) as JSONArray? ?: return
        properties.put("files", JSONObject().apply {
            for (i in 0 until paths.length()) paths.optString(i).takeIf { it.isNotEmpty() }?.let { put(it, runCatching { File(it).exists() }.getOrDefault(false)) }
        })
    }
}
