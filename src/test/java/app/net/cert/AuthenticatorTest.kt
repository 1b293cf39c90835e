/*
 * Tests the device authentication exchange against the rule's HTTP server. The exchange attests a
 * key in the Android key store, gets a certificate for it and trades that certificate for a
 * session token. The tests also cover deleting the keys on rejection and making no request while
 * disabled. AuthenticatorImpl is a shared instance, so each test first clears its keys and token
 * and re-enables it. certificateWithoutToken runs the attestation alone, so a test can start from
 * a stored certificate.
 */
package app.net.cert

import app.device.id.ConnectivityObserver
import app.device.id.DefaultRetryPolicy
import app.device.id.ObservableValue
import app.net.signing.PemEncoder
import app.telemetry.ClientCertificate
import host.DeviceKeyStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.bouncycastle.pkcs.PKCS10CertificationRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetwork
import server.SdkServerRule
import server.SdkServerRule.Companion.requests
import java.security.KeyStore
import java.util.Base64
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AuthenticatorTest {
    @get:Rule
    val server = SdkServerRule()

    /**
     * Holds the user id, site id and app version; the ids come back in the challenge query and the
     * site and version as request headers.
     */
    private val params = AuthenticationParams("uid-1", "demo-site", "3.0.16(17)")
    private lateinit var auth: Authenticator

    private fun deviceKeys() = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

    @Before
    fun freshDevice() {
        DeviceKeyStore.install()
        ConnectivityObserver.onAvailable(ShadowNetwork.newInstance(1))
        auth = AuthenticatorImpl.create(RuntimeEnvironment.getApplication(), DefaultRetryPolicy(), ClientCertificate.instance)
        assertSame(auth, AuthenticatorImpl.sharedInstance)
        // As after a new install: no keys, no token.
        auth.cleanup()
        (auth.tokenUpdates() as ObservableValue<String>).setValue(null)
        auth.setEnabled(true)
        auth.setSessionTokenEnabled(true)
    }

    @Test
    fun theExchangeGivesACertificateForTheAttestedDeviceKeyAndAToken() {
        // This one dependency check drives the whole exchange: challenge, signing request,
        // certificate and token.
        assertTrue(runBlocking { AuthenticationDependency(auth, params).check(emptyMap()) })

        val certificate = auth.certificate()!!
        assertEquals("CN=Stand-in device CA", certificate.issuerX500Principal.name)
        assertEquals(deviceKeys().getCertificate("m_aldabex_att_kp").publicKey, certificate.publicKey)
        val signed = "event".toByteArray()
        // A signature made by the authenticator verifies with the certificate's key, so both use
        // the attested key.
        PemEncoder.verify(certificate, signed, auth.signature()!!.apply { update(signed) }.sign())
        assertFalse(auth.tokenUpdates().value.isNullOrEmpty())

        // The first two recorded requests are the challenge and then the signing request.
        val (challenge, csr) = requests()
        assertEquals("GET /attest?u=uid-1&sn=demo-site", challenge.getString("method") + " " + challenge.getString("path"))
        assertEquals("POST /attest/android", csr.getString("method") + " " + csr.getString("path"))
        val headers = csr.getJSONObject("headers")
        assertEquals("demo-site" to "3.0.16(17)", headers.getString("X-aldabex-siteid") to headers.getString("X-aldabex-nativeapp"))
        // The signing request carries a two-certificate attestation chain and a PKCS#10 request
        // whose version field is 0.
        assertEquals(2, csr.getJSONObject("body").getJSONObject("data").getJSONArray("certificateChain").length())
        val certReq = Base64.getMimeDecoder().decode(csr.getJSONObject("body").getJSONObject("data").getString("certReq"))
        assertEquals(0, PKCS10CertificationRequest(certReq).toASN1Structure().certificationRequestInfo.version.intValueExact())
    }

    private fun certificateWithoutToken() = runBlocking {
        // With the token switched off, authenticate stops after the certificate and leaves the
        // token null; it is switched back on before the next call.
        auth.setSessionTokenEnabled(false)
        auth.authenticate(params).getOrThrow().also {
            assertNull(auth.tokenUpdates().value)
            auth.setSessionTokenEnabled(true)
        }
    }

    @Test
    fun aStoredCertificateIsExchangedForAToken() {
        val certificate = certificateWithoutToken()

        // The stored certificate object comes back as is, and only a POST /auth carrying its PEM
        // form is added.
        assertSame(certificate, runBlocking { auth.authenticate(params) }.getOrThrow())
        assertFalse(auth.tokenUpdates().value.isNullOrEmpty())
        val exchange = requests().last()
        assertEquals("POST /auth", exchange.getString("method") + " " + exchange.getString("path"))
        assertEquals(PemEncoder.encode(certificate), exchange.getJSONObject("body").getString("cert"))
        // Both /attest requests come from the first run, so the second run did not attest again.
        assertEquals(2, requests().count { it.getString("path").startsWith("/attest") })
    }

    @Test
    fun aRejectedCertificateDeletesTheDeviceKeys() {
        certificateWithoutToken()
        SdkServerRule.fail("/auth", 401, 3) // the first try and RequestExecutor's two retries

        // The 401 surfaces as UnauthorizedException, and the certificate and every key-store alias
        // are gone.
        assertSame(UnauthorizedException, runBlocking { auth.authenticate(params) }.exceptionOrNull())
        assertNull(auth.certificate())
        assertEquals(emptyList<String>(), deviceKeys().aliases().toList())
    }

    @Test
    fun withAuthenticationDisabledNoRequestIsMade() {
        auth.setEnabled(false)
        var failure: Throwable? = null
        val done = CountDownLatch(1)

        // The second lambda records the failure and the third releases the latch on completion.
        auth.authenticate(CoroutineScope(Dispatchers.Default), params, { }, { failure = it }, { done.countDown() })

        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertSame(AuthException.AuthDisabledException, failure)
        // Disabled authentication does not block jobs: its dependency still passes, and no request
        // is made.
        assertTrue(runBlocking { AuthenticationDependency(auth, params).check(emptyMap()) })
        assertEquals(0, SdkServerRule.requests().size)
    }
}
