/*
 * Writes, as a string, the number of cpuN entries under /sys/devices/system/cpu into the shared
 * json, under cpuCount.
 */
package app.telemetry

import org.json.JSONObject
import java.io.File
import java.util.regex.Pattern

class CpuCountCollector(
    private val owner: AppActiveCollector,
    private val json: JSONObject
) {

    fun collect() {
        if (owner.featureFilter.value.isNotImmediate("cpuCount")) {
            // Falls back to 1 when the directory can't be listed or reading it throws.
            json.put("cpuCount", runCatching {
                File("/sys/devices/system/cpu/").listFiles(
                    FileNameFilter(Pattern.compile("cpu[0-9]+"))
                )?.size ?: 1
            }.getOrDefault(1).toString())
        }
    }
}
