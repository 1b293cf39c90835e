/*
 * Drives GoogleWalletModule through a ReactHost whose activity forwards activity results back to
 * the React context, so screens the module starts for a result can answer it. TapAndPayClient
 * holds the wallet's state (active wallet, tokens, screen answer) in static fields that
 * emptyDevice resets before each test. start issues a call without waiting; result polls the main
 * looper, runs any started screens and returns the first result; call combines the two. The
 * pushTokenize flow depends on the order of calls: updatePushTokenizeCallback must come before
 * pushTokenize, and each push consumes that callback.
 */
package com.sydenex

import android.app.Activity.RESULT_CANCELED
import app.react.NativeModulePackage
import com.google.android.gms.tapandpay.TapAndPay
import com.google.android.gms.tapandpay.TapAndPayClient
import com.google.android.gms.tapandpay.TapAndPayScreen
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest
import com.google.android.gms.tapandpay.issuer.TokenInfo
import host.Call
import host.HostActivity
import host.ReactHost
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import runStartedScreens

@RunWith(RobolectricTestRunner::class)
class GoogleWalletModuleTest {
    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    private val host = ReactHost(RuntimeEnvironment.getApplication()).apply {
        context.setCurrentActivity(activity)
        // Without this forwarding, a started screen's result would never reach the module, and its
        // callbacks would not fire.
        activity.onResult = { a, request, result, data -> context.onActivityResult(a, request, result, data) }
        load(NativeModulePackage())
    }
    /**
     * The card JSON that pushTokenize sends; it contains no country field.
     */
    private val card = JSONObject(
        """{"opaquePaymentCard": "opc", "displayName": "Rewards", "lastDigits": "1234", "name": "Ada", "address1": "1 King St",
        "locality": "Toronto", "administrativeArea": "ON", "postalCode": "M5H", "phoneNumber": "416"}"""
    )

    /**
     * TapAndPayClient's state is static, so without this reset a wallet or token from one test
     * would carry into the next.
     */
    @Before
    fun emptyDevice() = TapAndPayClient.reset()

    private fun start(method: String, vararg args: Any) = host.call("GoogleWalletModule", method, JSONArray(args))

    /**
     * Polls every 5 ms for up to 5 s, idling the main looper first so that posted callbacks can
     * run before check looks for a value.
     */
    private fun <T : Any> until(check: () -> T?): T {
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            check()?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("nothing within 5 s")
    }

    /**
     * Screens are run inside the poll because the module's result often waits on a screen it
     * started.
     */
    private fun result(call: Call) = until { runStartedScreens(activity); call.results.firstOrNull() }

    private fun call(method: String, vararg args: Any) = result(start(method, *args))

    /**
     * peek leaves the screen in the queue, so runStartedScreens can still run it and deliver its
     * result.
     */
    private fun startedScreen() = until { shadowOf(activity).peekNextStartedActivityForResult() }.intent

    @Test
    fun getProvisioningIdsResolvesTheWalletsIdsAndRejectsWithoutWallet() {
        // With no active wallet the promise is rejected, with the status code before the message.
        assertEquals("rejected: 15002: no active wallet", call("getProvisioningIds"))
        TapAndPayClient.activeWalletId = "w-1"
        val ids = """{"activeWalletId":"w-1","stableHardwareId":"${TapAndPayClient.stableHardwareId}"}"""
        assertEquals("resolved: $ids", call("getProvisioningIds"))
    }

    @Test
    fun createWalletIfNeededLaunchesCreationOnlyWithoutWallet() {
        // With a cancelled creation screen the answer is false, and no wallet is made.
        TapAndPayClient.screenAnswer = RESULT_CANCELED
        assertEquals("callback 1: [false]", call("createWalletIfNeeded"))
        assertNull(TapAndPayClient.activeWalletId)
        TapAndPayClient.reset()
        // After the reset, the creation screen completes, a wallet appears and the answer is true.
        assertEquals("callback 1: [true]", call("createWalletIfNeeded"))
        val created = TapAndPayClient.activeWalletId!!
        // With a wallet already present, the call answers true and keeps the same wallet without
        // starting a screen, as the last assertion checks.
        assertEquals("callback 1: [true]", call("createWalletIfNeeded"))
        assertEquals(created, TapAndPayClient.activeWalletId)
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())
    }

    @Test
    fun checkIfCardInWalletNeedsFourDigitsATokenAndCompletedVerification() {
        val rejected = "rejected: Checking for card in Google Wallet failed with error: Last 4 digits required"
        // Exactly four digits are required: "12a4" has a non-digit and "123" is too short, and
        // both are rejected before the wallet is consulted.
        assertEquals(rejected, call("checkIfCardInWallet", "12a4"))
        assertEquals(rejected, call("checkIfCardInWallet", "123"))
        // Four valid digits with no wallet and no tokens resolve false rather than reject.
        assertEquals("resolved: false", call("checkIfCardInWallet", "1234"))
        TapAndPayClient.activeWalletId = "w-1"
        val mastercard = TapAndPay.CARD_NETWORK_MASTERCARD
        TapAndPayClient.tokens += TokenInfo("t-1", "1234", mastercard, TapAndPay.TOKEN_PROVIDER_MASTERCARD, TapAndPay.TOKEN_STATE_ACTIVE)
        TapAndPayClient.tokens += TokenInfo("t-2", "5678", mastercard, TapAndPay.TOKEN_PROVIDER_MASTERCARD, TapAndPay.TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION)
        // Only a token whose last digits match and whose state is active counts: "1234" is active
        // and resolves true.
        assertEquals("resolved: true", call("checkIfCardInWallet", "1234"))
        // "5678" matches a token that still needs identity verification, so it resolves false.
        assertEquals("resolved: false", call("checkIfCardInWallet", "5678"))
        assertEquals("resolved: false", call("checkIfCardInWallet", "9999"))
    }

    @Test
    fun updatePushTokenizeCallbackGetsOnePushResult() {
        // Registers the callback that the next push's result will go to.
        val callback = start("updatePushTokenizeCallback")
        TapAndPayClient.screenAnswer = RESULT_CANCELED
        start("pushTokenize", card)
        // The cancelled screen reports false on the callback.
        assertEquals("callback 1: [false]", result(callback))
        // The callback is used up by one result, so a second push without a new callback is
        // rejected.
        assertEquals("rejected: Attempted to call pushTokenize without setting a callback", call("pushTokenize", card))
    }

    @Test
    fun pushTokenizeSendsTheCardOrReopensTheTokenAwaitingVerification() {
        // With no callback set, the rejection is already there when call returns, without any
        // looper run.
        assertEquals(listOf("rejected: Attempted to call pushTokenize without setting a callback"), start("pushTokenize", card).results)
        var callback = start("updatePushTokenizeCallback")
        val push = start("pushTokenize", card)
        // The request is read from the started screen's intent before the screen is run.
        val request = startedScreen().getSerializableExtra(TapAndPayScreen.REQUEST) as PushTokenizeRequest
        // The push promise resolves null on its own; the success or failure goes to the callback.
        assertEquals("resolved: null", until { push.results.firstOrNull() })
        assertEquals("opc", request.opaquePaymentCard.decodeToString())
        assertEquals(listOf("Rewards", "1234"), listOf(request.displayName, request.lastDigits))
        // The user address is built from the card fields with the country code "CA" added, since
        // the card has no country.
        assertEquals("Ada, 1 King St, Toronto, ON, CA, M5H, 416", request.userAddress.toString())
        assertEquals("callback 1: [true]", result(callback))
        // The completed push leaves exactly one token in the wallet; its ID is kept for the second
        // push.
        val token = TapAndPayClient.tokens.single().issuerTokenId

        // The new token does not count yet, so the card is not reported as in the wallet.
        assertEquals("resolved: false", call("checkIfCardInWallet", "1234"))
        callback = start("updatePushTokenizeCallback")
        start("pushTokenize", card)
        // A second push of the same card reopens the waiting token by its issuer token ID instead
        // of sending the card again.
        assertEquals(token, startedScreen().getStringExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID))
        assertEquals("callback 1: [true]", result(callback))
        // Once that screen completes, the same four digits resolve true.
        assertEquals("resolved: true", call("checkIfCardInWallet", "1234"))
    }
}
