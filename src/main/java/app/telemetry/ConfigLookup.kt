package app.telemetry

/** Reads the configuration SdkClient published last. */
internal object ConfigLookup {
    @JvmStatic
    fun findConfig(name: String): RemoteFeature? = SharedFlowHolder.sharedFlow.replayCache.lastOrNull()?.getFeature(name)
}
