package app.telemetry

import android.content.Context
import app.device.id.DeviceInfo
import org.json.JSONObject

class AccountsInfoCollector(
    private val context: Context,
    private val owner: AppActiveCollector,
    private val json: JSONObject,
) {
    fun collect() {
        // The accounts entry is written only when the feature config does not mark "accounts" as
        // immediate.
        if (owner.featureFilter.value.isNotImmediate("accounts")) {
            json.put("accounts", DeviceInfo.collectAccounts(context))
        }
    }
}
