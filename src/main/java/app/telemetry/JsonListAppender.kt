package app.telemetry

import org.json.JSONObject

/**
 * Appends each JSONObject to the shared list under a lock on that list, skipping an object that
 * contains already reports present.
 */
class JsonListAppender(
    private val list: MutableList<JSONObject>,
) : suspend (JSONObject) -> Unit {

    override suspend fun invoke(value: JSONObject) {
        synchronized(this.list) {
            if (!this.list.contains(value)) {
                this.list.add(value)
            }
        }
    }
}
