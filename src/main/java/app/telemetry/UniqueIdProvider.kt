/*
 * Keeps one id per account type in a thread-safe map and serialises them as a JSON object keyed by
 * the type's name.
 */
package app.telemetry

import org.json.JSONObject
import types.AccountIdType
import java.util.concurrent.ConcurrentHashMap

/** The account ids the app registered (SdkClient.updateAccountId); TrackEvent sends them. */
internal object UniqueIdProvider {
    private val ids = ConcurrentHashMap<AccountIdType, String>()

    fun register(type: AccountIdType, id: String): Boolean {
        // An empty id is refused with false. A new id for a type replaces the old one.
        if (id.isEmpty()) return false
        ids[type] = id
        return true
    }

    fun get(): JSONObject = JSONObject(ids.mapKeys { it.key.name })
}
