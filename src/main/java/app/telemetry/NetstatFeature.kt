/*
 * Collects the local TCP ports in the listening state from both the IPv4 and IPv6 tables, each
 * port once and in ascending order.
 */
package app.telemetry

import android.content.Context
import org.json.JSONArray
import java.io.File

/** The TCP ports the device listens on, as /proc/net/tcp and tcp6 list them (state 0A); absent when unreadable. */
class NetstatFeature : BaseEvent(EventType.NETSTAT), ConfigFeature {
    override suspend fun collectPayload(context: Context) {
        // Collection runs only when the filter's isNotImmediate check passes for "listening".
        if (!featureFilter.value.isNotImmediate("listening")) return
        runCatching {
            // The first line of each file is a header. Column 1 is the local address and port in
            // hex, and column 3 is the state. For example "0100007F:1F90" gives 0x1F90 = 8080. Any
            // read or parse failure drops the whole list, so no key is written.
            listOf("/proc/net/tcp", "/proc/net/tcp6").flatMap { File(it).readLines().drop(1) }
                .map { it.trim().split(Regex("\\s+")) }.filter { it.size > 3 && it[3] == "0A" }
                .map { it[1].substringAfterLast(':').toInt(16) }.distinct().sorted()
        }.getOrNull()?.let { properties.put("listening", JSONArray(it)) }
    }
}
