/*
 * Keeps one process-wide ConnectivityStore, whose single ConnectivityResults value holds the last
 * probe result for each EntryKey.
 */
package app.telemetry

internal object StoreProvider {
    private val connectivityStore = ConnectivityStore()

    @JvmStatic
    fun getConnectivityStore(): ConnectivityStore = connectivityStore
}

/** What each connectivity probe got last, for this process. */
internal class ConnectivityStore {
    /**
     * Volatile, so a value saved on one thread is seen by readers on other threads. The whole
     * value is replaced on each save.
     */
    @Volatile
    var results = ConnectivityResults()

    /** Stores [results]; returns what is stored. */
    fun save(results: ConnectivityResults): ConnectivityResults {
        this.results = results
        return results
    }
}

internal data class ConnectivityResults(val entries: Map<EntryKey, ConnectivityProbeResult> = emptyMap()) {
    /**
     * Returns a new copy and leaves this one untouched. Adding a key that is already present
     * replaces its result.
     */
    fun withEntry(key: EntryKey, result: ConnectivityProbeResult) = copy(entries = entries + (key to result))
}

internal enum class EntryKey {
    CONFIGURATION_FETCHER,
    EVENT_API,
}
