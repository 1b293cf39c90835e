package app.telemetry

import java.util.concurrent.CopyOnWriteArrayList

/** The buffered events; [flush] sends them as one BatchEvent. */
internal class EventsBuffer {
    var events: MutableList<BaseEvent> = CopyOnWriteArrayList()
    var metrics: PipelineMetrics? = null

    /** True when a batch was handed to SdkClient; its events then leave the buffer. */
    fun flush(): Boolean {
        val held = ArrayList(events)
        if (held.isEmpty()) return false
        val batch = BatchEvent(held)
        if (!SdkClient.instance.dispatchToEventApi(batch, false)) return false
        events.removeAll(held)
        metrics?.eventListenable?.report(EventInProcess(batch))
        return true
    }
}
