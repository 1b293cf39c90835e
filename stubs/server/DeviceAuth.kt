/* Stand-in for the SDK's device-auth service: challenges, a CA that signs attested CSRs, and certificate-for-token exchange. */
package server

import com.sun.net.httpserver.Headers
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.bouncycastle.asn1.ASN1OctetString
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.X509v3CertificateBuilder
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.spec.ECGenParameterSpec
import java.util.Base64
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** Android's key attestation extension (KeyDescription; the challenge is its fifth element). */
const val KEY_ATTESTATION_OID = "1.3.6.1.4.1.11129.2.1.17"

fun ecKeyPair(): KeyPair = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()

/** A certificate for [key] named [subject], signed by [signer] as [issuer], valid for a year. */
fun issueCertificate(subject: X500Name, key: PublicKey, issuer: X500Name, signer: PrivateKey,
                     extensions: X509v3CertificateBuilder.() -> Unit = {}): X509Certificate {
    val now = System.currentTimeMillis()
    val builder = JcaX509v3CertificateBuilder(issuer, BigInteger(64, SecureRandom()), Date(now - 60_000), Date(now + 365L * 86_400_000), subject, key)
    builder.extensions()
    return JcaX509CertificateConverter().getCertificate(builder.build(JcaContentSignerBuilder("SHA256withECDSA").build(signer)))
}

/**
 * GET /attest gives a fresh challenge. POST /attest/android takes {mobileUID, siteId, data:
 * {certReq (Base64 DER PKCS#10), certificateChain (PEM, device key first)}}: the CSR's signature,
 * the chain's signatures, the chain's key against the CSR's and its attested challenge against
 * those given out are checked, then the CA signs the CSR: {cert (Base64 DER), token}. POST /auth
 * takes {mobileUID, cert (PEM)}: a certificate this CA issued gives {token}, any other 401. Events
 * signed with a device key are checked by [verifyEvent].
 */
class DeviceAuth {
    private val caKeys = ecKeyPair()
    private val caName = X500Name("CN=Stand-in device CA")
    private val ca = issueCertificate(caName, caKeys.public, caName, caKeys.private)
    private val challenges = ConcurrentHashMap.newKeySet<String>()
    private val issued = ConcurrentHashMap.newKeySet<BigInteger>()

    fun challenge(request: Received): Reply {
        val challenge = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(32).also(SecureRandom()::nextBytes))
        challenges += challenge
        return Reply(200, challenge, "text/plain")
    }

    fun attest(request: Received): Reply = runCatching { signAttested(request) }.getOrElse { refuse(400, "bad attestation: $it") }

    private fun signAttested(request: Received): Reply {
        val data = request.body.jsonObject.getValue("data").jsonObject
        val bc = BouncyCastleProvider()
        val csr = JcaPKCS10CertificationRequest(Base64.getMimeDecoder().decode(data.getValue("certReq").jsonPrimitive.content)).setProvider(bc)
        if (!csr.isSignatureValid(JcaContentVerifierProviderBuilder().setProvider(bc).build(csr.subjectPublicKeyInfo))) return refuse(400, "CSR signature does not verify")
        val chain = data.getValue("certificateChain").jsonArray.map { pem(it.jsonPrimitive.content) }
        val leaf = chain.firstOrNull() ?: return refuse(400, "no attestation chain")
        chain.zipWithNext { cert, issuer -> cert.verify(issuer.publicKey) }
        if (leaf.publicKey != csr.publicKey) return refuse(400, "the attested key is not the CSR's")
        val attested = ASN1Sequence.getInstance(ASN1OctetString.getInstance(leaf.getExtensionValue(KEY_ATTESTATION_OID)).octets)
        if (!challenges.remove(String(ASN1OctetString.getInstance(attested.getObjectAt(4)).octets))) return refuse(400, "unknown challenge")
        val cert = issueCertificate(csr.subject, csr.publicKey, caName, caKeys.private)
        issued += cert.serialNumber
        return Reply(200, json("cert" to Base64.getEncoder().encodeToString(cert.encoded), "token" to UUID.randomUUID().toString()))
    }

    fun token(request: Received): Reply {
        val cert = runCatching { pem(request.body.jsonObject.getValue("cert").jsonPrimitive.content) }.getOrNull()
        return if (issuedHere(cert)) Reply(200, json("token" to UUID.randomUUID().toString())) else refuse(401, "certificate not issued here")
    }

    /**
     * An event's x-aldabex-event-sig (Base64 SHA256withECDSA over [signed]) checked against its
     * x-aldabex-client-cert (Base64 DER, a certificate this CA issued): "verified", or why not;
     * null for a request without a signature.
     */
    fun verifyEvent(headers: Headers, signed: ByteArray): String? {
        val signature = headers.getFirst("x-aldabex-event-sig") ?: return null
        val cert = runCatching { certificate(Base64.getDecoder().decode(headers.getFirst("x-aldabex-client-cert"))) }
            .getOrElse { return "no readable client certificate" }
        if (!issuedHere(cert)) return "client certificate not issued here"
        val valid = runCatching { Signature.getInstance("SHA256withECDSA").run { initVerify(cert.publicKey); update(signed); verify(Base64.getDecoder().decode(signature)) } }
        return if (valid.getOrDefault(false)) "verified" else "signature does not verify"
    }

    private fun issuedHere(cert: X509Certificate?) =
        cert != null && cert.serialNumber in issued && runCatching { cert.verify(ca.publicKey); cert.checkValidity() }.isSuccess

    private fun pem(text: String) = certificate(text.toByteArray())

    private fun certificate(pemOrDer: ByteArray) = CertificateFactory.getInstance("X.509").generateCertificate(pemOrDer.inputStream()) as X509Certificate

    private fun json(vararg entries: Pair<String, String>) = JsonObject(entries.associate { it.first to JsonPrimitive(it.second) }).toString()

    private fun refuse(status: Int, error: String) = Reply(status, json("error" to error))
}
