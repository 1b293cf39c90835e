/*
 * Gives the one shared AttestationKeyManager, creating it on first use over a CertificateStore
 * built on the application context. Later calls return the existing instance.
 */
package app.net.cert

import android.content.Context
import app.attestation.AttestationKeyManager

internal class AttestationKeyManagerProvider() {

    fun provide(context: Context): AttestationKeyManager {
        // The unlocked read skips locking once the shared manager exists; the recheck stops two
        // threads building separate ones.
        return AttestationKeyManager.instance ?: synchronized(this) {
            var localInstance = AttestationKeyManager.instance
            if (localInstance == null) {
                // The store always gets the application context, whichever context the caller
                // passed.
                val certificateStore = CertificateStore(context.applicationContext)
                localInstance = AttestationKeyManager(
                    certificateStore,
                )
                AttestationKeyManager.instance = localInstance
            }
            localInstance
        }
    }
}
