package app.telemetry

import org.json.JSONArray

/** Reads the configuration SdkClient published last. */
internal object ConfigLookup {
    @JvmStatic
    fun findConfig(name: String): RemoteFeature? = SharedFlowHolder.sharedFlow.replayCache.lastOrNull()?.getFeature(name)

    /** A collector's settings in the configuration published last. */
    @JvmStatic
    fun getConfigArray(name: String): JSONArray? = SharedFlowHolder.sharedFlow.replayCache.lastOrNull()?.getConfigArray(name)
}
