/*
 * Serves as the lazy initializer that opens and loads the Android Keystore with a null load
 * parameter.
 */
package app.net.cert

import java.security.KeyStore

internal object KeyStoreLoader : () -> KeyStore {
    override fun invoke(): KeyStore {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        return keyStore
    }
}
