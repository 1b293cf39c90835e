/*
 * Records the emulator check under "isSimulator" only when the holder's feature filter does not
 * mark that key as not immediate.
 */
package app.telemetry

import org.json.JSONObject

class SimulatorFlagCollector(
    private val holder: AppActiveCollector,
    private val json: JSONObject,
) {

    fun collect() {
        if (holder.featureFilter.value.isNotImmediate("isSimulator")) {
            json.put("isSimulator", EmulatorDetector.detectEmulator())
        }
    }
}
