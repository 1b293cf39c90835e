/*
 * Connects an Expo app to Google Pay through the Wallet API, exposed to JavaScript as the
 * "ExpoGooglePay" module. canMakePayments stores the card networks and environment, creates a
 * PaymentsClient and asks it whether paying is possible. makePaymentRequest and
 * makeWorldPayPaymentRequest store gateway values, build a Google Pay API v2 JSON request and open
 * the payment sheet through AutoResolveHelper. The sheet's result comes back through
 * OnActivityResult, which settles the promise kept in statusPromise. The mutable fields carry
 * state between calls, so canMakePayments must run before a payment call, and each payment call
 * assigns the gateway fields before any JSON is built.
 */
package expo.modules.rbilabs.googlepay

import android.app.Activity
import android.util.Log
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Optional
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class ExpoGooglePayModule : Module() {
    /**
     * Promise of the payment call now waiting on the sheet; it is set by both payment functions
     * and cleared once OnActivityResult settles it, and while it is null activity results are
     * ignored. A second payment call made before the first result arrives replaces it.
     */
    var statusPromise : Promise? = null
    /**
     * Passed to AutoResolveHelper.resolveTask and checked in OnActivityResult, so only results
     * from the payment sheet settle statusPromise.
     */
    val LOAD_PAYMENT_DATA_REQUEST_CODE = 19880;
    /**
     * Sent as allowedAuthMethods in every card payment method built below, for both the readiness
     * check and the payment requests.
     */
    private val SUPPORTED_METHODS = listOf(
        "PAN_ONLY",
        "CRYPTOGRAM_3DS"
    );

    /**
     * Created only in canMakePayments; the payment functions reach it with ?. and then task!!, so
     * a payment call made before canMakePayments throws and its promise is rejected by the catch.
     */
    var mPaymentsClient : PaymentsClient? = null

    /**
     * Environment variable per
     * [Wallet.WalletOptions.Builder.setEnvironment].
     */
    var PAYMENTS_ENVIRONMENT = WalletConstants.ENVIRONMENT_TEST

    /** Supported Networks (Card Associations / Schemes) */
    var SUPPORTED_NETWORKS : List<String>? = null

    /**
     * Assigned by both payment functions before the request JSON is built; reading it before any
     * assignment throws UninitializedPropertyAccessException, which the callers' catch turns into
     * a rejection.
     */
    lateinit var GATEWAY : String
    lateinit var GATEWAY_MERCHANT_ID : String

    /** WorldPay (Vantiv) */
    lateinit var MERCHANT_ORDER_ID : String
    /**
     * Like MERCHANT_ORDER_ID, assigned only by makeWorldPayPaymentRequest and read only when
     * building the WorldPay tokenization specification.
     */
    lateinit var MERCHANT_TRANSACTION_ID : String
    lateinit var MERCHANT_REPORT_GROUP : String

    /**
     * Reads PAYMENTS_ENVIRONMENT at call time, so the environment has to be set first, as
     * canMakePayments does.
     */
    internal fun createPaymentsClient(activity: Activity): PaymentsClient {
        val walletOptions = Wallet.WalletOptions.Builder().setEnvironment(PAYMENTS_ENVIRONMENT).build()
        return Wallet.getPaymentsClient(activity, walletOptions)
    }

    /**
     * @return an array of allowed card authentication methods
     */
    private fun getAllowedCardAuthMethods() : JSONArray {
        return JSONArray(this.SUPPORTED_METHODS)
    }

    /**
     * @return an array of card networks
     */
    private fun getAllowedCardNetworks(): JSONArray {
        // Holds the list stored by canMakePayments, which is converted into the
        // allowedCardNetworks array.
        return JSONArray(this.SUPPORTED_NETWORKS)
    }

    /**
     * Describe your app's support for the CARD payment method.
     *
     *
     * The provided properties are applicable to both an IsReadyToPayRequest and a
     * PaymentDataRequest.
     *
     * @return A CARD PaymentMethod object describing accepted cards.
     * @throws JSONException
     */
    private fun getBaseCardPaymentMethod(): JSONObject {
        // Builds a new object on each call, for example
        // {"type":"CARD","parameters":{"allowedAuthMethods":["PAN_ONLY","CRYPTOGRAM_3DS"],"allowedCardNetworks":[...],"billingAddressRequired":true,"billingAddressParameters":{"format":"FULL"}}}.
        // It has no tokenizationSpecification: the readiness check uses it as it is, while the
        // payment requests add one.
        val cardPaymentMethod  = JSONObject().put("type", "CARD")
        val parameters = JSONObject()
            .put("allowedAuthMethods", getAllowedCardAuthMethods())
            .put("allowedCardNetworks", getAllowedCardNetworks())
            .put("billingAddressRequired", true)
        /**
         * Requests the billing address in the FULL format.
         */
        val billingAddressParameters = JSONObject()
            .put("format", "FULL")

        parameters.put("billingAddressParameters", billingAddressParameters)
        cardPaymentMethod.put("parameters", parameters)

        return cardPaymentMethod
    }

    private fun getBaseRequest() : JSONObject {
        // A fresh header object is returned each time, so callers can add keys without changing
        // requests built elsewhere.
        return JSONObject()
            .put("apiVersion", 2)
            .put("apiVersionMinor", 0)
    }

    /**
     * Gateway Integration: Identify your gateway and your app's gateway merchant identifier.
     *
     * @return Payment data tokenization for the CARD payment method.
     * @throws JSONException
     */
    private fun getGatewayTokenizationSpecification(): JSONObject {
        // The gateway values come from the fields assigned by the payment function that is
        // running.
        return JSONObject()
            .put("type", "PAYMENT_GATEWAY")
            .put(
                "parameters",
                JSONObject()
                    .put("gateway", GATEWAY)
                    .put("gatewayMerchantId", GATEWAY_MERCHANT_ID))
    }

    /**
     * Card networks supported by your app and your gateway.
     *
     * @param paymentOptions from method signature.
     * @return an array of supported networks.
     */
    internal fun getSupportedNetworks(paymentOptions : PaymentOptions): List<String> {
        // A JSONException gives an empty list, which leads to an empty allowedCardNetworks array.
        try {
            return paymentOptions.networks.toList()
        } catch (e : JSONException) {
            return listOf()
        }
    }

    internal fun getEnvironment(paymentOptions : PaymentOptions): Int {
        // Only the exact string "test" selects the test environment; any other value, such as
        // "Test", selects production.
        if (paymentOptions.environment == "test") {
            return WalletConstants.ENVIRONMENT_TEST
        }
        else {
            return WalletConstants.ENVIRONMENT_PRODUCTION
        }
    }

    /**
     * Returns the current activity or throws [Exceptions.MissingActivity].
     */
    internal fun getCurrentActivity(): Activity {
        // Used both to create the client and to host the payment sheet; with no current activity
        // it throws, and the caller's catch rejects.
        return this.appContext.activityProvider?.currentActivity ?: throw Exceptions.MissingActivity()
    }

    /**
     * Builds the request used to check whether Google Pay is ready to pay.
     */
    internal fun getIsReadyToPayRequest(): Optional<JSONObject> {
        // Combines the API header with a single base card method and no tokenization. A
        // JSONException gives an empty Optional, which canMakePayments reports as available false.
        return try {
            val isReadyToPayRequest = getBaseRequest()
                .put("allowedPaymentMethods", JSONArray().put(getBaseCardPaymentMethod()))
            Optional.of(isReadyToPayRequest)
        } catch (e: JSONException) {
            Optional.empty()
        }
    }

    private fun getMerchantInfo(payeeName: String?): JSONObject {
        // org.json drops a key when put is given null, so a null payeeName leaves merchantInfo as
        // {}.
        val merchantInfo: JSONObject = JSONObject()
            .put("merchantName", payeeName)

        return merchantInfo
    }

    private fun getPaymentData(paymentData: PaymentData?): JSONObject {
        try {
            // Turns the Wallet result string back into a JSONObject. A JSONException gives an
            // empty object, so the caller resolves "{}". A non-object value makes the cast throw
            // ClassCastException, which OnActivityResult catches and turns into a rejection.
            return JSONTokener(paymentData?.toJson()).nextValue() as JSONObject
        } catch (t: JSONException) {
            return JSONObject()
        }
    }

    internal fun getPaymentDataRequest(total: String?, countryCode : String?, currencyCode: String?, itemLabel : String?, payeeName : String?): Optional<JSONObject> {
        return try {
            // The request is the API header plus the gateway card method, transactionInfo and
            // merchantInfo. Any JSONException along the way makes the result an empty Optional.
            val paymentDataRequest: JSONObject = getBaseRequest()
                .put("allowedPaymentMethods", JSONArray().put(getCardPaymentMethod()))
                .put("transactionInfo", getTransactionInfo(total, countryCode, currencyCode))
                .put("merchantInfo", getMerchantInfo(payeeName))

            Optional.of(paymentDataRequest)
        } catch (e: JSONException) {
            Optional.empty()
        }
    }

    /**
     * An object describing information requested in a Google Pay payment sheet
     *
     * @return Transaction info, suitable for use as transactionInfo property of PaymentDataRequest.
     * @throws JSONException
     */
    private fun getTransactionInfo(total: String?, countryCode : String?, currencyCode: String?): JSONObject {
        // For example, total "12.50", country "US" and currency "USD" give
        // {"totalPrice":"12.50","totalPriceStatus":"FINAL","countryCode":"US","currencyCode":"USD"}.
        // A null argument leaves out its key, because put removes a key whose value is null.
        val transactionInfo : JSONObject = JSONObject()
        transactionInfo.put("totalPrice", total)
        transactionInfo.put("totalPriceStatus", "FINAL")
        transactionInfo.put("countryCode", countryCode)
        transactionInfo.put("currencyCode", currencyCode)

        return transactionInfo;
    }

    private fun getCardPaymentMethod() : JSONObject {
        // getBaseCardPaymentMethod returns a new object, so adding the tokenization here does not
        // alter the readiness request.
        val cardPaymentMethod = getBaseCardPaymentMethod()
        cardPaymentMethod.put("tokenizationSpecification", getGatewayTokenizationSpecification())

        return cardPaymentMethod;
    }

    private fun getWorldPayGatewayTokenizationSpecification(): JSONObject {
        // Sends GATEWAY_MERCHANT_ID as vantiv:merchantPayPageId together with the three merchant
        // fields. All five lateinit fields must already be assigned, or this throws.
        return JSONObject()
            .put("type", "PAYMENT_GATEWAY")
            .put("parameters", JSONObject()
                .put("gateway", GATEWAY)
                .put("vantiv:merchantPayPageId", GATEWAY_MERCHANT_ID)
                .put("vantiv:merchantOrderId", MERCHANT_ORDER_ID)
                .put("vantiv:merchantTransactionId", MERCHANT_TRANSACTION_ID)
                .put("vantiv:merchantReportGroup", MERCHANT_REPORT_GROUP)
            );
    }

    private fun getWorldPayCardPaymentMethod(): JSONObject {
        val cardPaymentMethod: JSONObject = getBaseCardPaymentMethod()
        cardPaymentMethod.put("tokenizationSpecification", getWorldPayGatewayTokenizationSpecification())
        return cardPaymentMethod
    }

    internal fun getWorldPayPaymentDataRequest(
        total: String?,
        countryCode: String?,
        currencyCode: String?,
        itemLabel: String?,
        payeeName: String?
    ): Optional<JSONObject> {
        try {
            // This builds the same request as getPaymentDataRequest; only the tokenization
            // specification inside the card method differs.
            val paymentDataRequest = getBaseRequest()
            paymentDataRequest.put("allowedPaymentMethods", JSONArray().put(getWorldPayCardPaymentMethod()))
            paymentDataRequest.put("transactionInfo", getTransactionInfo(total, countryCode, currencyCode))
            paymentDataRequest.put("merchantInfo", getMerchantInfo(payeeName))
            return Optional.of(paymentDataRequest)
        } catch (e: JSONException) {
            return Optional.empty()
        }
    }

    override fun definition() = ModuleDefinition {
        Name("ExpoGooglePay")

        // Receives the result that AutoResolveHelper.resolveTask delivers after the payment sheet
        // closes.
        OnActivityResult { _, payload ->
            try {
                if (statusPromise == null) {
                    return@OnActivityResult
                }

                // Results with other request codes leave statusPromise pending for the payment
                // result.
                if (payload.requestCode == LOAD_PAYMENT_DATA_REQUEST_CODE) {
                    // Each outcome resolves rather than rejects. RESULT_OK gives the payment JSON
                    // string, RESULT_ERROR gives the status message, which may be null, and any
                    // other code gives "unknown status". JavaScript therefore has to inspect the
                    // string.
                    if (payload.resultCode == Activity.RESULT_OK) {
                        val paymentData = PaymentData.getFromIntent(payload.data!!)
                        statusPromise?.resolve(getPaymentData(paymentData).toString())
                    } else if (payload.resultCode == AutoResolveHelper.RESULT_ERROR) {
                        val status = AutoResolveHelper.getStatusFromIntent(payload.data!!)
                        statusPromise?.resolve(status?.statusMessage)
                    } else {
                        statusPromise?.resolve("unknown status")
                    }
                    // Cleared so that a later result with the same code cannot settle the same
                    // promise a second time.
                    statusPromise = null
                }
            }
            catch (e: Exception) {
                Log.e("ExpoGooglePayModule", e.toString())
                // Reached, for example, when the data intent is null at a !! or when
                // getPaymentData's cast fails; the pending promise is rejected and then dropped.
                statusPromise?.reject(CodedException(e.toString()))
                statusPromise = null
            }
        }

        // The work runs on the main thread through GlobalScope. The networks and environment are
        // stored before the client is created, because the client and the later requests read
        // those fields.
        AsyncFunction("canMakePayments") { paymentOptions : PaymentOptions, promise : Promise ->
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    SUPPORTED_NETWORKS = getSupportedNetworks(paymentOptions)
                    PAYMENTS_ENVIRONMENT = getEnvironment(paymentOptions)
                    mPaymentsClient = createPaymentsClient(getCurrentActivity())

                    // Format return data for cards
                    val response = JSONObject()
                    // Always true here; only "available" depends on the Wallet check.
                    response.put("hasCards", true)

                    // Checks whether Google Pay is ready to pay with the allowed card networks
                    val isPossibleRequest = this@ExpoGooglePayModule.getIsReadyToPayRequest()
                    // An empty request gives {"hasCards":true,"available":false} without asking
                    // the client.
                    if (!isPossibleRequest.isPresent) {
                        response.put("available", false)
                        promise.resolve(response.toString())
                        return@launch
                    }

                    val request = IsReadyToPayRequest.fromJson(isPossibleRequest.get().toString())

                    val task = mPaymentsClient?.isReadyToPay(request)
                    task?.addOnCompleteListener(
                        object : OnCompleteListener<Boolean> {
                            override fun onComplete(completedTask: Task<Boolean>) {
                                try {
                                    // getResult throws ApiException when the check fails; that
                                    // case resolves available false instead of rejecting.
                                    val result = completedTask.getResult(ApiException::class.java)
                                    if (result != null) {
                                        // For example, a true result resolves
                                        // {"hasCards":true,"available":true}.
                                        response.put("available", result)
                                        promise.resolve(response.toString());
                                    }
                                } catch (exception: ApiException) {
                                    response.put("available", false)
                                    promise.resolve(response.toString());
                                }
                            }
                        }
                    )
                }
                catch (e:Exception) {
                    Log.e("ExpoGooglePayModule", e.toString())
                    // Errors thrown before the listener is attached, such as a missing activity,
                    // reject the promise.
                    promise.reject(CodedException(e.toString()))
                }
            }
        }

        AsyncFunction("makePaymentRequest") { paymentDetails : PaymentDetails, promise : Promise ->
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    // Assigned before the builder runs, because
                    // getGatewayTokenizationSpecification reads these fields.
                    GATEWAY = paymentDetails.gateway
                    GATEWAY_MERCHANT_ID = paymentDetails.gatewayMerchantId
                    // Stored before the sheet opens, so that OnActivityResult can settle this
                    // promise when the result arrives.
                    statusPromise = promise

                    // statusPromise will need to be set before each call
                    val paymentDataRequestJson = getPaymentDataRequest(
                        paymentDetails.total,
                        paymentDetails.countryCode,
                        paymentDetails.currencyCode,
                        paymentDetails.itemLabel,
                        paymentDetails.payeeName
                    )
                    if (!paymentDataRequestJson.isPresent) {
                        return@launch
                    }

                    // The JSON is converted to a string and parsed into the Wallet request type.
                    val request = PaymentDataRequest.fromJson(paymentDataRequestJson.get().toString())

                    // Since loadPaymentData may show the UI asking the user to select a payment method, we use
                    // AutoResolveHelper to wait for the user interacting with it. Once completed,
                    // onActivityResult will be called with the result.
                    val task = mPaymentsClient?.loadPaymentData(request)
                    // AutoResolveHelper shows any UI the task needs and sends its outcome to
                    // OnActivityResult under LOAD_PAYMENT_DATA_REQUEST_CODE. The promise is not
                    // settled here.
                    AutoResolveHelper.resolveTask(task!!, getCurrentActivity(), LOAD_PAYMENT_DATA_REQUEST_CODE);
                }
                catch (e:Exception) {
                    Log.e("ExpoGooglePayModule", e.toString())
                    promise.reject(CodedException(e.toString()))
                }
            }
        }

        // Works like makePaymentRequest, but also stores the three WorldPay merchant fields that
        // the WorldPay tokenization specification reads.
        AsyncFunction("makeWorldPayPaymentRequest") { paymentWorldPayDetails : PaymentWorldPayDetails, promise : Promise ->
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    GATEWAY = paymentWorldPayDetails.gateway
                    GATEWAY_MERCHANT_ID = paymentWorldPayDetails.gatewayMerchantId
                    MERCHANT_ORDER_ID = paymentWorldPayDetails.merchantOrderId
                    MERCHANT_TRANSACTION_ID = paymentWorldPayDetails.merchantTransactionId
                    MERCHANT_REPORT_GROUP = paymentWorldPayDetails.merchantReportGroup

                    statusPromise = promise

                    // statusPromise will need to be set before each call
                    val paymentDataRequestJson = getWorldPayPaymentDataRequest(
                        paymentWorldPayDetails.total,
                        paymentWorldPayDetails.countryCode,
                        paymentWorldPayDetails.currencyCode,
                        paymentWorldPayDetails.itemLabel,
                        paymentWorldPayDetails.payeeName
                    )
                    if (!paymentDataRequestJson.isPresent) {
                        return@launch
                    }

                    val request = PaymentDataRequest.fromJson(paymentDataRequestJson.get().toString())

                    // Since loadPaymentData may show the UI asking the user to select a payment method, we use
                    // AutoResolveHelper to wait for the user interacting with it. Once completed,
                    // onActivityResult will be called with the result.
                    val task = mPaymentsClient?.loadPaymentData(request)
                    // As in makePaymentRequest, the result arrives through OnActivityResult, which
                    // settles the promise stored in statusPromise.
                    AutoResolveHelper.resolveTask(task!!, getCurrentActivity(), LOAD_PAYMENT_DATA_REQUEST_CODE)
                }
                catch (e:Exception) {
                    Log.e("ExpoGooglePayModule", e.toString())
                    promise.reject(CodedException(e.toString()))
                }
            }
        }
    }
}
