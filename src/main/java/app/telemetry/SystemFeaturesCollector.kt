/*
 * Adds the result of SystemFeatures.collect to payload as "systemFeatures"; a null result leaves
 * payload unchanged.
 */
package app.telemetry

import android.content.Context
import org.json.JSONObject

internal class SystemFeaturesCollector(private val context: Context, private val payload: JSONObject) {
    suspend fun collect() {
        SystemFeatures.collect(context)?.let {
            payload.put("systemFeatures", it)
        }
    }
}
