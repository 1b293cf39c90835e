package app.telemetry

import app.device.id.FileHasher

class IntegrityHashFetcher(
    private val config: ScopeLauncher.IntegrityScanConfig,
) {
    suspend fun fetch(): Unit {
        // A null hash ends the fetch and no event is sent.
        val hash = FileHasher.instance.computeCombinedHash(
            config.directories,
            config.maxConcurrency,
            config.maxDepth,
            config.bufferSizeBytes,
            config.maxFileSizeBytes,
            config.failOnError,
        )
            ?: return

        // For example, /system and /vendor become "/system;/vendor".
        val dirs = config.directories.joinToString(separator = ";")
        SdkClient.instance.sendEvent(
            SystemIntegrityV2Info(hash = hash, dirs = dirs),
        )
    }
}
