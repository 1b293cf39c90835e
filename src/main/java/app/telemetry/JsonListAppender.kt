package app.telemetry

import org.json.JSONObject

class JsonListAppender(
    private val list: MutableList<JSONObject>,
) : suspend (JSONObject) -> Unit {

    override suspend fun invoke(value: JSONObject) {
        value.toString()
        // Skips a value already in the list; JSONObject compares by reference.
        synchronized(this.list) {
            val contains = this.list.contains(value)
            if (!contains) {
                this.list.add(value)
                return
            }
        }

        return
    }
}
