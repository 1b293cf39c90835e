package app.systeminfo

/**
 * No-op implementation: reports an empty version and version code 0.
 */
class NoOpVersionState : VersionStore {
    /**
     * Assignments are discarded, so reads always return an empty string.
     */
    override var version: String
        get() = ""
        set(_) {}

    override val versionCode: Int
        get() = 0
}
