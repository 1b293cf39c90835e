package expo.modules.rbilabs.googlepay

import com.google.android.gms.common.api.Status
import com.google.android.gms.wallet.PaymentSheet
import com.google.android.gms.wallet.PaymentsClient
import host.ExpoHost
import host.HostActivity
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import runStartedScreens

@RunWith(RobolectricTestRunner::class)
class ExpoGooglePayModuleTest {
    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    /**
     * The same activity is the context and the current activity.
     */
    private val host = ExpoHost(activity) { activity }.apply { load(ExpoGooglePayModule()) }
    private val details = """{"gateway":"gw","gatewayMerchantId":"m-1","total":"12.50","countryCode":"US","currencyCode":"USD","payeeName":"Shop"}"""

    init {
        // The host has to exist before its onActivityResult can be bound, so the routing is set
        // here and not in the activity's setup.
        activity.onResult = host::onActivityResult
    }

    /** Calls a function as the start does: runs the main looper and the started payment sheet until the promise settles. */
    private fun call(function: String, json: String): String {
        // The argument is wrapped in brackets because each function takes a single object
        // argument.
        val call = host.call("ExpoGooglePay", function, JSONArray("[$json]"))
        repeat(100) {
            // Up to 100 rounds of looper and screens; a call still pending after them reports
            // "unsettled".
            if (call.settled) return call.results.single()
            ShadowLooper.idleMainLooper()
            runStartedScreens(activity)
        }
        return "unsettled"
    }

    private fun received() = ShadowLog.getLogsForTag("stand-in").last().msg

    @Test
    fun checksReadinessThenSendsPaymentRequestsThatTheCancelledSheetAnswersWithUnknownStatus() {
        // Run before canMakePayments, makePaymentRequest rejects with a NullPointerException, so
        // the order in the tests matters.
        assertTrue(call("makePaymentRequest", details).startsWith("rejected: java.lang.NullPointerException"))

        // The result is a JSON string inside the resolved value, which is why the inner quotes are
        // escaped.
        assertEquals("""resolved: "{\"hasCards\":true,\"available\":true}"""", call("canMakePayments", """{"networks":["VISA","MASTERCARD"],"environment":"test"}"""))
        assertTrue(received(), received().startsWith("Google Pay isReadyToPay (test): "))
        assertTrue(received(), received().contains(""""allowedCardNetworks":["VISA","MASTERCARD"]"""))

        // With no answer set, the sheet is cancelled, and the module resolves with "unknown
        // status" instead of rejecting.
        assertEquals("resolved: \"unknown status\"", call("makePaymentRequest", details))
        assertTrue(received(), received().contains(""""parameters":{"gateway":"gw","gatewayMerchantId":"m-1"}"""))
        assertTrue(received(), received().contains(""""transactionInfo":{"totalPrice":"12.50","totalPriceStatus":"FINAL","countryCode":"US","currencyCode":"USD"}"""))
        assertTrue(received(), received().contains(""""merchantInfo":{"merchantName":"Shop"}"""))

        // Adds three WorldPay fields to the same details by dropping the closing brace and
        // appending them.
        val worldPay = details.dropLast(1) + ""","merchantOrderId":"o-7","merchantTransactionId":"t-7","merchantReportGroup":"g-1"}"""
        assertEquals("resolved: \"unknown status\"", call("makeWorldPayPaymentRequest", worldPay))
        // For WorldPay, gatewayMerchantId is sent as vantiv:merchantPayPageId, and the three extra
        // fields get the vantiv: prefix.
        assertTrue(received(), received().contains(
            """{"gateway":"gw","vantiv:merchantPayPageId":"m-1","vantiv:merchantOrderId":"o-7","vantiv:merchantTransactionId":"t-7","vantiv:merchantReportGroup":"g-1"}"""))
    }

    @Test
    fun withNoCardOfTheAllowedNetworksPaymentsAreNotAvailable() {
        // A card network set to AMEX only means cards are present but none is allowed, so
        // available is false while hasCards stays true.
        PaymentsClient.cardNetworks = setOf("AMEX")
        try {
            assertEquals("""resolved: "{\"hasCards\":true,\"available\":false}"""", call("canMakePayments", """{"networks":["VISA"],"environment":"test"}"""))
        } finally {
            // The field is static, so it is reset even when the assertion fails, to keep it from
            // affecting later tests.
            PaymentsClient.cardNetworks = null
        }
    }

    @Test
    fun paidSheetResolvesWithThePaymentDataAndFailedSheetWithItsStatusMessage() {
        // Only the exact lowercase "test" selects the test environment; "Test" falls through to
        // production.
        call("canMakePayments", """{"networks":["VISA"],"environment":"Test"}""")
        assertTrue(received(), received().startsWith("Google Pay isReadyToPay (production): "))

        PaymentSheet.answerPaid("""{"paymentMethodData":{"tokenizationData":{"token":"tok-1"}}}""")
        assertEquals("""resolved: "{\"paymentMethodData\":{\"tokenizationData\":{\"token\":\"tok-1\"}}}"""", call("makePaymentRequest", details))

        // A sheet that fails resolves with the status message; it does not reject.
        PaymentSheet.answerError(Status(8, "card declined"))
        assertEquals("resolved: \"card declined\"", call("makePaymentRequest", details))
    }
}
