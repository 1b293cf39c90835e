/*
 * Lists the subjects of user-installed CA certificates when the filter's isNotImmediate check
 * passes for "userCerts".
 */
package app.telemetry

import android.content.Context
import org.json.JSONArray
import java.security.KeyStore
import java.security.cert.X509Certificate

/** The CA certificates the user installed on the device (their subjects). */
class UserCertsCollector : BaseEvent(EventType.USER_CERTS), ConfigFeature {
    override suspend fun collectPayload(context: Context) {
        if (!featureFilter.value.isNotImmediate("userCerts")) return
        val subjects = runCatching {
            // The AndroidCAStore keystore names user-installed CAs with a "user:" alias prefix.
            // load(null) needs no password.
            val store = KeyStore.getInstance("AndroidCAStore").apply { load(null) }
            store.aliases().toList().filter { it.startsWith("user:") }
                .mapNotNull { (store.getCertificate(it) as? X509Certificate)?.subjectX500Principal?.name }
        }.getOrDefault(emptyList())
        properties.put("userCerts", JSONArray(subjects))
    }
}
