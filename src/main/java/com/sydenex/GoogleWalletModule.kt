/*
 * Connects a React Native JavaScript layer to the Google Pay TapAndPay issuer API for Mastercard
 * cards. Calls that open a wallet screen pass a request code. Their results come back through
 * onActivityResult, which routes each one by code to a stored JavaScript callback. Other calls
 * settle a promise instead. checkIfCardInWallet feeds pushTokenize: when a matching token still
 * needs identity verification, it stores that token's issuer token id, and the next pushTokenize
 * resumes that token instead of pushing a new card. Suspend helpers turn TapAndPay tasks into
 * coroutine results on a Default-dispatcher scope.
 */
package com.sydenex

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tapandpay.TapAndPay
import com.google.android.gms.tapandpay.TapAndPayStatusCodes
import com.google.android.gms.tapandpay.issuer.IsTokenizedRequest
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest
import com.google.android.gms.tapandpay.issuer.UserAddress
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import wallet.ProvisioningIds
import wallet.PushTokenizeData

/**
 * Owns one TapAndPay client and three mutable values shared between bridge calls and activity
 * results.
 */
class GoogleWalletModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext), ActivityEventListener {

  init {
    // Registering here lets onActivityResult receive the results of screens started with this
    // module's request codes; without it the stored callbacks would never be invoked.
    reactContext.addActivityEventListener(this)
  }

  private val client = TapAndPay.getClient(reactContext)

  /**
   * A ReactMethod that launches here returns at once, while its coroutine waits on TapAndPay tasks
   * on the Default dispatcher pool.
   */
  private val scope = CoroutineScope(Dispatchers.Default)

  /**
   * The two codes must differ, because onActivityResult tells a wallet-creation result from a
   * push-tokenize result by code alone; results with any other code are ignored.
   */
  private val REQUEST_CODE_CREATE_WALLET = 5
  private val REQUEST_CODE_PUSH_TOKENIZE = 3

  /** Network to be provisioned */
  private val cardNetwork = TapAndPay.CARD_NETWORK_MASTERCARD

  /** Token provider */
  private val tokenServiceProvider = TapAndPay.TOKEN_PROVIDER_MASTERCARD

  /**
   * Set by createWalletIfNeeded and invoked by handleCreateWalletResult once the create-wallet
   * screen returns.
   */
  private var createWalletCallback: Callback? = null;
  /**
   * Set by isIdentificationCompleted when a matching token needs identity verification;
   * pushTokenize reads it to choose the resume path and then sets it back to null.
   */
  private var issuerTokenId: String? = null;
  /**
   * Must be set through updatePushTokenizeCallback before pushTokenize will proceed.
   */
  var pushTokenizeCallback: Callback? = null;

  /**
   * JavaScript looks the module up by this string, and the same value, read as name, serves as the
   * log tag throughout.
   */
  override fun getName(): String {
    return "GoogleWalletModule"
  }

  override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    Log.d(name, "On Activity Result with requestCode: $requestCode, resultCode: $resultCode")
    if (requestCode == REQUEST_CODE_CREATE_WALLET) {
      handleCreateWalletResult(resultCode, data)
    } else if (requestCode == REQUEST_CODE_PUSH_TOKENIZE) {
      handlePushTokenizeResult(resultCode, data)
    }
  }

  override fun onNewIntent(intent: Intent) {}

  /**
   * Only OK and CANCELED reach the JavaScript callback, as true or false; any other result code
   * leaves it uninvoked.
   */
  private fun handleCreateWalletResult(resultCode: Int, data: Intent?) {
    when (resultCode) {
      Activity.RESULT_OK -> {
        Log.d(name, "Creating wallet successful with result code: $resultCode, data: $data")
        createWalletCallback?.invoke(true)
      }
      Activity.RESULT_CANCELED -> {
        Log.d(name, "Creating wallet failed with data: $data")
        createWalletCallback?.invoke(false)
      }
    }
  }

  private fun handlePushTokenizeResult(resultCode: Int, data: Intent?) {
    Log.d(name, "Got push tokenize result with code: $resultCode, data: $data")
    when (resultCode) {
      Activity.RESULT_OK -> {
        Log.d(name, "Push Provisioning Successful");
        data?.getStringExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID)
        pushTokenizeCallback?.invoke(true)
      }
      Activity.RESULT_CANCELED -> {
        Log.d(name, "Push Provisioning Failed")
        pushTokenizeCallback?.invoke(false)
      }
    }
    // Cleared whatever the result code, so another push tokenize needs a fresh callback registered
    // first.
    pushTokenizeCallback = null
  }

  @ReactMethod
  fun getProvisioningIds(promise: Promise) {
    // The two IDs are fetched one after the other, and a failure in either rejects the promise
    // with that exception.
    scope.launch {
      try {
        val activeWalletId = getActiveWalletId()
        val stableHardwareId = getStableHardwareId()
        Log.d(
          name,
          "Collected Tap and Pay IDs with activeWalletId: $activeWalletId, stableHardwareId: $stableHardwareId"
        )
        promise.resolve(
          ProvisioningIds(
            activeWalletId,
            stableHardwareId
          ).toWritableMap()
        )
      } catch (e: Exception) {
        Log.d(name, "Collecting Tap and Pay IDs failed with error: ${e.localizedMessage}")
        promise.reject(e)
      }
    }
  }

  /** Helper function to get the Active Wallet Id from native Client */
  private suspend fun getActiveWalletId(): String {
    // The task listener completes the deferred, so await suspends until the TapAndPay call
    // finishes; a failed task completes it exceptionally and await rethrows that exception.
    val deferred = CompletableDeferred<String>()
    client.activeWalletId.addOnCompleteListener { task ->
      if (task.isSuccessful) {
        Log.d(name, "Got active wallet id successfully")
        deferred.complete(task.result)
      } else {
        task.exception?.let { deferred.completeExceptionally(it) }
      }
    }
    return deferred.await()
  }

  /** Helper function to get the Stable Hardware Id from native Client */
  private suspend fun getStableHardwareId(): String {
    Log.d(name, "Getting stable hardware ID")
    // The play-services await suspends until the task finishes and throws the task's exception on
    // failure.
    return client.stableHardwareId.await()
  }

  /** Helper function to get the Environment from native Client */
  private suspend fun getEnvironment(): String {
    Log.d(name, "Getting current environment")
    // also logs the value and returns it unchanged.
    return client.environment.await().also {
      Log.d(name, "Got environment with value: $it")
    }
  }

  /** Creates a Google Wallet when the user has no active one */
  @ReactMethod
  fun createWalletIfNeeded(callback: Callback) {
    Log.d(name, "Creating Wallet")
    // Make sure the Activity is mounted
    val activity = reactContext.currentActivity
    // With no current activity the method returns without invoking the callback, since
    // createWallet needs an activity to start from.
    if (activity != null) {
      createWalletCallback = callback;
      // An existing active wallet answers true at once, and ApiException statuses other than
      // no-active-wallet answer false; only no-active-wallet opens the create-wallet screen.
      client.activeWalletId.addOnCompleteListener { task ->
        if (task.isSuccessful) {
          //  Don't care about task result, don't need the walletID anymore
          callback.invoke(true)
        } else {
          val error = task.exception as? ApiException
          if (error != null) {
            when (error.statusCode) {
              TapAndPayStatusCodes.TAP_AND_PAY_NO_ACTIVE_WALLET -> {
                // Returns before the user finishes; REQUEST_CODE_CREATE_WALLET routes the screen's
                // result through onActivityResult to createWalletCallback.
                client.createWallet(activity, REQUEST_CODE_CREATE_WALLET)
              }
              else -> {
                callback.invoke(false)
              }
            }
          }
        }
      }
    }
  }

  /** Registers the callback invoked with the push tokenize result */
  @ReactMethod
  fun updatePushTokenizeCallback(callback: Callback) {
    pushTokenizeCallback = callback
  }

  /** Checks whether the card with the given last 4 digits is already in the wallet */
  @ReactMethod
  fun checkIfCardInWallet(
    last4Digits: String,
    promise: Promise
  ) {
    // The pattern accepts exactly four ASCII digits: "1234" passes, while "123", "12345" and
    // "12a4" are rejected before any TapAndPay call.
    val is4Digits = "^[0-9]{4}$".toRegex()
    if (!is4Digits.matches(last4Digits)) {
      promise.reject(Exception("Checking for card in Google Wallet failed with error: Last 4 digits required"))
      return
    }

    // The lookup is keyed by the last four digits together with the fixed Mastercard network and
    // token provider.
    val request = IsTokenizedRequest.Builder()
      .setIdentifier(last4Digits)
      .setNetwork(cardNetwork)
      .setTokenServiceProvider(tokenServiceProvider)
      .build()
    // This try only catches exceptions thrown while starting the request; task failures arrive
    // through the listener.
    try {
      client.isTokenized(request)
        .addOnCompleteListener { task ->
          if (task.isSuccessful) {
            val result = task.result
            Log.d(name, "Checking if card exists in wallet completed with result: $result")
            if (result) {
              //  Card is tokenized, check whether it still needs identity verification
              scope.launch {
                try {
                  // The coroutine is needed because isIdentificationCompleted suspends; when
                  // verification is pending, that call also stores issuerTokenId for a later
                  // pushTokenize.
                  val identificationCompleted = isIdentificationCompleted(last4Digits)
                  promise.resolve(identificationCompleted)
                } catch (e: Exception) {
                  promise.reject(e)
                }
              }
            } else {
              promise.resolve(false)
            }
          } else if (task.exception is ApiException) {
            val error = task.exception as ApiException

            when (error.statusCode) {
              // No active wallet means the card cannot be in one, so this resolves false rather
              // than rejecting.
              TapAndPayStatusCodes.TAP_AND_PAY_NO_ACTIVE_WALLET -> {
                promise.resolve(false)
              }
              else -> {
                Log.d(name, "Checking if card exists failed with exception: $error")
                promise.reject(error)
              }
            }
          }
        }
    } catch (e: Exception) {
      Log.d(name, "Checking if card exists in wallet failed with error: ${e.localizedMessage}")
      promise.reject(e)
    }
  }

  /** Adds a card to Google Wallet, either by its known issuer token id or by push tokenization */
  @ReactMethod
  fun pushTokenize(
    requestMap: ReadableMap,
    promise: Promise
  ) {
    // Ensure that a callback is registered before we proceed
    if (pushTokenizeCallback == null) {
      promise.reject(Exception("Attempted to call pushTokenize without setting a callback"))
      return
    }

    // Captured now and reused inside the coroutine as the activity that starts either wallet
    // screen.
    val currentActivity = reactContext.currentActivity
    if (currentActivity == null) {
      promise.reject(Exception("Attempted to push tokenize on unmounted Android Activity"))
      return
    }

    scope.launch {
      try {
        // Parsing runs inside the try, so any exception from reading the map rejects the promise.
        val request = PushTokenizeData.fromReadableMap(requestMap)
        val tokenId = issuerTokenId
        // Example: after checkIfCardInWallet("1234") found that card's token needing identity
        // verification, tokenId holds its issuer token id and that existing token is resumed;
        // otherwise a new card is pushed.
        if (tokenId != null) {
          //  Widget for adding an already existing token
          client.tokenize(
            currentActivity,
            tokenId,
            tokenServiceProvider,
            request.displayName,
            cardNetwork,
            REQUEST_CODE_PUSH_TOKENIZE
          )
        } else {
          //  Start push tokenization for adding a new card
          val userAddress = UserAddress.newBuilder()
            .setName(request.name)
            .setAddress1(request.address1)
            .setLocality(request.locality)
            .setAdministrativeArea(request.administrativeArea)
            .setCountryCode("CA")
            .setPostalCode(request.postalCode)
            .setPhoneNumber(request.phoneNumber)
            .build()

          // The opaque card string is encoded as UTF-8 bytes, the form setOpaquePaymentCard takes.
          val pushableCard = request.opaquePaymentCard.encodeToByteArray()
          val pushRequest = PushTokenizeRequest.Builder()
            .setOpaquePaymentCard(pushableCard)
            .setNetwork(cardNetwork)
            .setTokenServiceProvider(tokenServiceProvider)
            .setDisplayName(request.displayName)
            .setLastDigits(request.lastDigits)
            .setUserAddress(userAddress)
            .build()
          currentActivity.let {
            client.pushTokenize(
              it,
              pushRequest,
              REQUEST_CODE_PUSH_TOKENIZE
            )
          }
        }
        // Clearing the token id keeps a later call from reusing it; the callback is cleared once the
        // screen's result has reached it, so the check above fails until it is registered again.
        issuerTokenId = null;
        // Resolves once the screen has been started, not when the user finishes; the outcome
        // arrives later through pushTokenizeCallback.
        promise.resolve(null)
      } catch (e: Exception) {
        Log.d(name, "Push tokenize failed with error: ${e.localizedMessage}")
        promise.reject(e)
      }
    }
  }

  /** Looks up the card's token in the wallet; false when it still needs identity verification */
  internal suspend fun isIdentificationCompleted(last4Digits: String): Boolean {
    val deferred = CompletableDeferred<Boolean>()
    client.listTokens().addOnCompleteListener { task ->
      if (task.isSuccessful) {
        val tokens = task.result

        // Each token whose last four FPAN digits match calls complete, but only the first call
        // counts, because complete on an already completed CompletableDeferred does nothing. The
        // complete after the loop therefore matters only when no token matched. Example: one
        // matching token in TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION gives false and stores its
        // issuer token id.
        for (token in tokens) {
          if (token.fpanLastFour == last4Digits) {
            //  Card has been added to wallet, needs to complete identification
            if (token.tokenState == TapAndPay.TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION) {
              issuerTokenId = token.issuerTokenId
              deferred.complete(false)
            } else {
              deferred.complete(true)
            }
          }
        }
        // No token for these digits needs identity verification.
        deferred.complete(true)
      } else {
        // A failed listing completes the deferred exceptionally, so await rethrows and
        // checkIfCardInWallet rejects its promise.
        task.exception?.let { deferred.completeExceptionally(it) }
      }
    }
    return deferred.await()
  }
}
