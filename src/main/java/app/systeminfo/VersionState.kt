package app.systeminfo

import java.util.concurrent.atomic.AtomicReference

/**
 * Thread-safe holder for the app version string and version code.
 */
class VersionState(initialVersion: String, override val versionCode: Int) : VersionStore {
    /**
     * Reads and writes go through AtomicReference, so a set is seen by other threads; the last
     * write wins.
     */
    private val versionRef = AtomicReference(initialVersion)

    override var version: String
        get() = versionRef.get()
        set(value) { versionRef.set(value) }
}
