/*
 * Wraps a list of events sent together as one BATCH event. isAvailable prunes the list,
 * collectData drops failing members, and toJson nests each member's envelope under "events". Each
 * step replaces the events field, so later steps see only the events that survived.
 */
package app.telemetry

import android.content.Context
import kotlinx.coroutines.CancellationException
import org.json.JSONArray
import org.json.JSONObject

class BatchEvent(
    events: ArrayList<BaseEvent>
) : BaseEvent(eventType = EventType.BATCH), ConfigFeature {

    var events: List<BaseEvent> = events

    override fun isSupported(): Boolean = false

    /**
     * Events that are not ConfigFeature are kept unchecked. A ConfigFeature whose isSupported
     * returns true is reported as dropped, and one failing EventValidator is left out without a
     * report.
     */
    override fun isAvailable(): Boolean {
        val keep = mutableListOf<BaseEvent>()
        events.forEach { ev ->
            if (ev !is ConfigFeature) {
                keep.add(ev); return@forEach
            }
            if (ev.isSupported()) {
                PipelineMetrics.eventListenable.report(EventDropped(ev))
            } else if (EventValidator.isValid(ev)) {
                keep.add(ev)
            }
        }
        events = keep
        // Throws instead of returning false when nothing survives, e.g. two invalid events.
        if (keep.isEmpty()) throw EmptyBatchEvent(this)
        return true
    }

    override suspend fun collectPayload(context: Context) {
        events.forEach { ev -> ev.completeCollection() }
    }

    override suspend fun collectData() {
        // CancellationException is rethrown so cancellation propagates; any other failure removes
        // only that event.
        events = events.mapNotNull { ev ->
            try { ev.collectData(); ev } catch (e: CancellationException) { throw e } catch (_: Throwable) { null }
        }
    }

    override fun toJson(): JSONObject {
        val arr = JSONArray().apply {
            events.forEach { put(it.toEnvelope()) }
        }
        properties.put("events", arr)
        return JSONObject(properties.toString())
    }

    override fun toString(): String =
        events.joinToString(",", transform = EventToStringMapper)

    override fun isSentAtOnce(): Boolean = true
}
