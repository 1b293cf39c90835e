/*
 * Creates an EC P-256 signing key in the Android Keystore whose certificate attests to a
 * caller-supplied challenge, and removes the stored attestation entries. A failed generation is
 * retried by calling generateAttestationKey again with device-property attestation turned off, and
 * the keystore is loaded lazily on first use.
 */
package app.net.cert

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import app.device.id.Logger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.spec.ECGenParameterSpec

object AttestationKeyStore {

    val keyStore: KeyStore by lazy(KeyStoreLoader)

    fun generateAttestationKey(
        challenge: ByteArray,
        includeDeviceProperties: Boolean,
        retries: Int
    ): KeyPair {
        return kotlin.runCatching {
            val keyPairGenerator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_EC,
                "AndroidKeyStore"
            )
            val builder = KeyGenParameterSpec.Builder(
                "m_aldabex_att_kp",
                KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
            ).setDigests(KeyProperties.DIGEST_SHA256)
                .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))

            builder.setAttestationChallenge(challenge)

            // Device-property attestation is requested only when asked for and only on API 31 (S)
            // or later.
            if (includeDeviceProperties && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                builder.setDevicePropertiesAttestationIncluded(true)
            }

            keyPairGenerator.initialize(builder.build())
            keyPairGenerator.generateKeyPair()
        }.onFailure { exception ->
            Logger.warn(
                "FTRAndroidKeyStore",
                "Key generation failed: " + exception.message
            )
            // 重试时不再包含设备属性
            if (retries > 0) {
                // The onFailure lambda is inline, so this return leaves generateAttestationKey
                // itself with the retried result. Once retries reaches 0, the failure falls
                // through to getOrThrow and is rethrown. For example, retries = 2 allows three
                // attempts in all.
                return generateAttestationKey(
                    challenge,
                    false,
                    retries - 1
                )
            }
        }.getOrThrow()
    }

    fun deleteAttestationKeys() {
        // Each delete runs in its own runCatching, so a failure on the first alias does not stop
        // the second.
        kotlin.runCatching { keyStore.deleteEntry("m_aldabex_att_cert") }
        kotlin.runCatching { keyStore.deleteEntry("m_aldabex_att_kp") }
    }
}
