/*
 * Helpers for a ConfigFeature that read the latest config replayed by SharedFlowHolder. One
 * decides whether the feature is supported, and the other builds its JSON payload with the
 * config's site id.
 */
@file:JvmName("EventPayloadKt")

package app.telemetry

import org.json.JSONException

internal fun ConfigFeature.checkSupported(): Boolean {
    val config = SharedFlowHolder.sharedFlow.replayCache.lastOrNull()?.getConfig()
    // Supported when the tracker is ACTIVE with an enabled config; otherwise EventValidator decides.
    val configAvailable = ((EventTracker.instance as? EventTracker)?.state?.value == ActivityState.ACTIVE && config != null && !config.isDisabled())

    return configAvailable || EventValidator.isSupported(this)
}

@Throws(JSONException::class)
internal fun ConfigFeature.toPayload() = toJson().also {
    val config = SharedFlowHolder.sharedFlow.replayCache.lastOrNull()?.getConfig()
    // If nothing has been replayed yet, the payload is toJson() alone, without siteId.
    if (config != null) it.put("siteId", config.getSiteId())
}
