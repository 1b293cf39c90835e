package app.systeminfo

/**
 * Holds the app version string and version code.
 */
interface VersionStore {
    var version: String
    val versionCode: Int
}
