/*
 * Reads three inspection signals into the event, each behind its own isNotImmediate check. A
 * signal whose check fails is left out.
 */
package app.telemetry

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Debug
import java.io.File

/** Whether the app runs under inspection: a debugger attached, a debuggable build, a tracing process. */
class RuntimeIntegrityTask : BaseEvent(EventType.RUNTIME_INTEGRITY), ConfigFeature {
    override suspend fun collectPayload(context: Context) {
        val filter = featureFilter.value
        if (filter.isNotImmediate("debuggerConnected")) properties.put("debuggerConnected", Debug.isDebuggerConnected())
        // The bitwise and with FLAG_DEBUGGABLE is nonzero when the app's manifest marks it
        // debuggable.
        if (filter.isNotImmediate("debuggable")) properties.put("debuggable", context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
        if (filter.isNotImmediate("tracerPid")) {
            // In /proc/self/status, TracerPid is the pid of the process tracing this one, or 0
            // when there is none. For example "TracerPid:\t1234" gives 1234. A missing line or an
            // unreadable file leaves the key out.
            runCatching { File("/proc/self/status").readLines().first { it.startsWith("TracerPid:") }.substringAfter(':').trim().toInt() }
                .getOrNull()?.let { properties.put("tracerPid", it) }
        }
    }
}
