package app.telemetry

import android.content.Context
import android.os.Build
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/** The device's processor: the ABIs it runs and what /proc/cpuinfo says of it (first value of each field). */
class CpuInfoCollector : BaseEvent(EventType.CPU_INFO), ConfigFeature {
    override suspend fun collectPayload(context: Context) {
        if (featureFilter.value.isNotImmediate("abis")) properties.put("abis", JSONArray(Build.SUPPORTED_ABIS.toList()))
        if (featureFilter.value.isNotImmediate("cpuInfo")) {
            val fields = JSONObject()
            runCatching {
                File("/proc/cpuinfo").readLines().map { it.split(':', limit = 2) }.filter { it.size == 2 }
                    .forEach { (key, value) -> if (!fields.has(key.trim())) fields.put(key.trim(), value.trim()) }
            }
            properties.put("cpuInfo", fields)
        }
    }
}
