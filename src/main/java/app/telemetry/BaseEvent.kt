package app.telemetry

import android.content.Context
import kotlinx.coroutines.Job
import org.json.JSONException
import org.json.JSONObject

/**
 * An event the SDK sends. Its payload ([properties]) is collected by [collectPayload], started
 * by [sendEvent]; the site's configuration of its feature (named by [EventType.value]) decides
 * whether it is sent ([isSendable]) and which payload keys go ([featureFilter]).
 */
abstract class BaseEvent(val eventType: EventType) {
    val properties = JSONObject()

    /** The site's configuration of this event's feature; null when the site names none. */
    val lazyConfig: Lazy<RemoteFeature?> = lazy { ConfigLookup.findConfig(eventType.value) }

    val featureFilter: Lazy<FeatureFlagFilter> = lazy(FeatureFilterFactory(this))

    /** The payload's collection, once started, and what it failed with. */
    @Volatile
    var collectionJob: Job? = null

    @Volatile
    var collectionError: Throwable? = null

    open val isPersistent: Boolean = false

    @Throws(JSONException::class)
    open suspend fun collectPayload(context: Context) {
    }

    /** Starts collecting the payload in the SDK's scope. */
    fun sendEvent(context: Context) = ProbeLauncher(this, context).launch(DispatcherProvider.getDispatcher())

    /** Waits until the collection started by [sendEvent] ends. */
    open suspend fun completeCollection() {
        collectionJob?.join()
    }

    /** Fails when the payload's collection failed: the event is then not sent. */
    open suspend fun collectData() {
        collectionError?.let { throw DataCollectionFailure(this, "event ${eventType.value} failed to collect its payload", it) }
    }

    /** An event of a feature is sent only while the site's configuration lets it. */
    open fun isSendable(): Boolean = this !is ConfigFeature || isAvailable()

    /**
     * Sent on its own at once; otherwise cached, to go in the next batch: when the configuration
     * buffers no events, and for a supported feature event.
     */
    open fun isSentAtOnce(): Boolean {
        val config = SdkClient.instance.getConfiguration()
        return config == null || config.isBufferingDisabled() || config.getBufferFlushSeconds() <= 0 ||
            (this is ConfigFeature && isSupported())
    }

    open fun toJson(): JSONObject = JSONObject(properties.toString())

    /** The payload as sent: a feature event's carries the site id. */
    @Throws(JSONException::class)
    open fun toTrimmedJson(): JSONObject = if (this is ConfigFeature) toPayload() else toJson()

    /** What goes to the event API: the payload and the event's name. */
    fun toEnvelope(): JSONObject = toTrimmedJson().put("eventType", eventType.key)
}
