/*
 * Parses the server's reply once, in the secondary constructor, into separate sections, and then
 * serves lookups by name: a job's switch and parameters, a feature entry wrapped as RemoteFeature,
 * or a collector's settings array. The app's own SdkConfig can later be laid over the parsed one.
 * updateIfChanged publishes a configuration on a shared flow only when it is not the same object
 * as the last one published.
 */
package app.telemetry

import app.config.SdkConfig
import app.device.id.Logger
import kotlinx.coroutines.flow.MutableSharedFlow
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A site's runtime configuration. The configuration server answers with a JSON object:
 * "sdkConfig" holds the SDK's settings (see [SdkConfig]); "jobs" maps each job name to
 * {"value": "true" or "false", "params": {name: value, ...}}; "features" lists the events' features
 * ({"featureName", "featureType", "priority", "keysOverride": {key: "true" or "false"}}, see RemoteFeature);
 * "configs" maps a collector's name to its settings, [{"name", "value"}, ...] (see RemoteConfigUtils).
 * [status] is 1 once a configuration is loaded (or given locally, [isLocal]) and 0 when none is.
 */
class RtConfiguration() {
    /**
     * Volatile, so a status set on one thread is seen by readers on other threads.
     */
    @Volatile
    var status = 0
    var isLocal = false
    var sdkConfig: SdkConfig? = null
    private var jobs = JSONObject()
    private var features = JSONArray()
    private var configs = JSONObject()

    /** A job's switch and its parameters, as given. */
    class JobConfig(val value: String, val params: List<NamedValue>)

    /**
     * On a parse failure, status stays 0 and jobs, features and configs stay empty, so every
     * lookup returns null.
     */
    constructor(body: String) : this() {
        try {
            val json = JSONObject(body)
            // "sdkConfig" is required: getJSONObject throws when it is missing, so no
            // configuration loads without it. The other three sections are optional and default to
            // empty.
            sdkConfig = SdkConfig(json.getJSONObject("sdkConfig"))
            jobs = json.optJSONObject("jobs") ?: JSONObject()
            features = json.optJSONArray("features") ?: JSONArray()
            configs = json.optJSONObject("configs") ?: JSONObject()
            // Set last, so status 1 means every step above succeeded.
            status = 1
        } catch (e: JSONException) {
            Logger.error("RtConfiguration", "Failed parsing the configuration", e)
        }
    }

    fun getConfig(): SdkConfig? = sdkConfig

    fun getJobConfig(name: String): JobConfig? {
        // An unknown job gives null, and a job without "params" gets an empty parameter list.
        val job = jobs.optJSONObject(name) ?: return null
        val params = job.optJSONObject("params") ?: JSONObject()
        // A job with no "value" gets the empty string from optString.
        return JobConfig(job.optString("value"), params.keys().asSequence().map { NamedValue(it, params.getString(it)) }.toList())
    }

    fun getFeature(name: String): RemoteFeature? =
        (0 until features.length()).map { features.getJSONObject(it) }.firstOrNull { it.optString("featureName") == name }?.let(::RemoteFeature)

    fun getConfigArray(name: String): JSONArray? = configs.optJSONArray(name)

    /** Puts the app's own settings ([local]: its site id, mobile UID...) over the loaded ones. */
    fun updateConfig(local: SdkConfig) {
        // With no loaded sdkConfig, the local one is used as it is. Otherwise mergedWith combines
        // the two.
        sdkConfig = sdkConfig?.mergedWith(local) ?: local
    }
}

/** Publishes [config] unless it is the configuration published last. */
internal fun MutableSharedFlow<RtConfiguration>.updateIfChanged(config: RtConfiguration) {
    // Compares by identity with the newest value in the replay cache, so an equal but new object
    // is still emitted. tryEmit never suspends.
    if (replayCache.lastOrNull() !== config) tryEmit(config)
}
