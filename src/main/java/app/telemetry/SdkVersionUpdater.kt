/*
 * Writes the SDK version string into the shared payload under sdkVer, only when the owner's
 * feature filter reports sdkVer as not immediate.
 */
package app.telemetry

import org.json.JSONObject

class SdkVersionUpdater(
    private val owner: AppActiveCollector,
    private val payload: JSONObject,
) {
    suspend operator fun invoke() {
        val shouldReport = owner.featureFilter.value.isNotImmediate("sdkVer")
        if (shouldReport) {
            payload.put(
                "sdkVer",
                SdkVersion.versionString()
            )
        }
    }
}
