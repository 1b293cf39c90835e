/* Stand-in for the device's AndroidKeyStore (hardware keys with attestation): a JCA provider of that name, software EC keys and a made-up attestation chain. */
package host

import android.security.keystore.KeyGenParameterSpec
import org.bouncycastle.asn1.ASN1Encodable
import org.bouncycastle.asn1.ASN1Enumerated
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.DEROctetString
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.x500.X500Name
import server.KEY_ATTESTATION_OID
import server.ecKeyPair
import server.issueCertificate
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.PrivateKey
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

/**
 * The host's part installs it ([install]: ReactHost does, and tests that use the device's keys),
 * as Android does at process start, so `KeyStore.getInstance("AndroidKeyStore")` and
 * `KeyPairGenerator.getInstance("EC", "AndroidKeyStore")` find it by name. A generated key's
 * chain is [device key certificate, attestation root]; the first carries Android's attestation
 * extension with the spec's challenge. Entries live in memory, shared by every KeyStore instance.
 */
object DeviceKeyStore {
    private const val NAME = "AndroidKeyStore"

    private class Entry(val key: PrivateKey?, val chain: List<Certificate>, val created: Date = Date())

    private val entries = ConcurrentHashMap<String, Entry>()
    private val rootKeys by lazy { ecKeyPair() }
    private val rootName = X500Name("CN=Stand-in attestation root")
    private val root by lazy { issueCertificate(rootName, rootKeys.public, rootName, rootKeys.private) }

    /** Installs the provider of this class loader (a Robolectric sandbox has its own). */
    fun install() {
        if (Security.getProvider(NAME)?.javaClass == KeyStoreProvider::class.java) return
        Security.removeProvider(NAME)
        Security.addProvider(KeyStoreProvider())
    }

    private class KeyStoreProvider : Provider(NAME, "1.0", "stand-in AndroidKeyStore") {
        init {
            putService(object : Service(this, "KeyStore", NAME, Store::class.java.name, null, null) {
                override fun newInstance(constructorParameter: Any?): Any = Store()
            })
            putService(object : Service(this, "KeyPairGenerator", "EC", Generator::class.java.name, null, null) {
                override fun newInstance(constructorParameter: Any?): Any = Generator()
            })
        }
    }

    private class Generator : KeyPairGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null

        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            spec = params as? KeyGenParameterSpec ?: throw IllegalArgumentException("a KeyGenParameterSpec is needed")
        }

        override fun initialize(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("initialize with a KeyGenParameterSpec")

        override fun generateKeyPair(): KeyPair {
            val spec = spec ?: throw IllegalStateException("not initialized")
            // Always a software secp256r1 pair, whatever key size, algorithm parameters or
            // purposes the spec names. AndroidKeyStore honours the spec's size and keeps the
            // private key in secure hardware, where getEncoded gives null; this private key can be
            // exported.
            val keys = ecKeyPair()
            // KeyDescription: attestation version and security level, keymaster version and
            // level, challenge, unique id, software- and TEE-enforced lists.
            val description = DERSequence(arrayOf<ASN1Encodable>(ASN1Integer(100), ASN1Enumerated(0), ASN1Integer(100),
                ASN1Enumerated(0), DEROctetString(spec.attestationChallenge ?: ByteArray(0)), DEROctetString(ByteArray(0)),
                DERSequence(), DERSequence()))
            // The attestation extension is added even when the spec sets no challenge, with an
            // empty one; AndroidKeyStore then gives a single self-signed certificate instead. The
            // chain is two certificates under a root made here, not the device's real attestation
            // chain.
            val leaf = issueCertificate(X500Name("CN=Android Keystore Key"), keys.public, rootName, rootKeys.private) {
                addExtension(ASN1ObjectIdentifier(KEY_ATTESTATION_OID), false, description)
            }
            entries[spec.keystoreAlias] = Entry(keys.private, listOf(leaf, root))
            return keys
        }
    }

    private class Store : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
        override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.key
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = entries[alias]?.takeIf { it.key != null }?.chain?.toTypedArray()
        override fun engineGetCertificate(alias: String): Certificate? = entries[alias]?.chain?.firstOrNull()
        override fun engineGetCreationDate(alias: String): Date? = entries[alias]?.created
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) { entries[alias] = Entry(null, listOf(cert)) }
        override fun engineDeleteEntry(alias: String) { entries.remove(alias) }
        override fun engineAliases() = Collections.enumeration(entries.keys.toList())
        override fun engineContainsAlias(alias: String) = entries.containsKey(alias)
        override fun engineSize() = entries.size
        override fun engineIsKeyEntry(alias: String) = entries[alias]?.key != null
        override fun engineIsCertificateEntry(alias: String) = entries[alias]?.let { it.key == null } ?: false
        override fun engineGetCertificateAlias(cert: Certificate) = entries.entries.firstOrNull { it.value.chain.firstOrNull() == cert }?.key
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("keys are generated inside the key store")
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("keys are generated inside the key store")
        override fun engineStore(stream: OutputStream?, password: CharArray?) = throw UnsupportedOperationException("the key store is not a file")
    }
}
