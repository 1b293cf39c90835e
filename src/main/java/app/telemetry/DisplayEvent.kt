/*
 * Telemetry event of type DISPLAY that records an action and a display's code, label and value.
 * Its availability, support and config payload are all handed to EventValidator.check, shouldSend
 * and buildConfigPayload, passing this event.
 */
package app.telemetry

import android.content.Context
import android.text.TextUtils
import org.json.JSONObject

internal class DisplayEvent(
    val action: String,
    val displayInfo: CodedValueHolder
) : BaseEvent(EventType.DISPLAY),
    ConfigFeature {

    override fun isAvailable(): Boolean {
        return EventValidator.check(this)
    }

    override fun isSupported(): Boolean {
        return shouldSend(this)
    }

    override fun configPayload(): JSONObject {
        return buildConfigPayload(this)
    }

    /**
     * Fills the inherited properties object. Action and id are always put, while name and
     * ownerPkgName are left out when null or empty, so the payload has two to four keys.
     */
    override suspend fun collectPayload(context: Context) {
        // 1. action
        properties.put("action", action)

        // 2. id
        properties.put("id", displayInfo.code)

        // 3. name
        val name = displayInfo.label
        if (!TextUtils.isEmpty(name)) {
            properties.put("name", name)
        }

        // 4. ownerPkgName
        val ownerPkgName = displayInfo.value
        if (!TextUtils.isEmpty(ownerPkgName)) {
            properties.put("ownerPkgName", ownerPkgName)
        }
    }
}
