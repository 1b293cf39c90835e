/*
 * Declares how the app drives the SDK. The app starts it once with init, then reports user
 * actions, screen navigation, location fixes and its account id. It gets the device token either
 * on demand from getToken or pushed to a listener. getActivityLifecycleCallbacks hands over
 * callbacks for the app to register with its Application.
 */
package api

import android.app.Application
import android.location.Location
import app.location.NonEmptyStringConsumer
import exceptions.ForterException
import org.json.JSONObject
import types.AccountIdType
import types.ActionType
import types.NavigationType

/** The SDK as the app drives it (RNAldabexModule); app.telemetry.SdkFacade.getInstance() gives it. */
interface ForterSdk {
    /** Starts the SDK for the site, with the app's mobile UID. */
    fun init(application: Application, siteId: String, mobileUid: String)

    fun trackAction(actionType: ActionType)

    fun trackActionWithMessage(actionType: ActionType, message: String?)

    fun trackActionWithJson(actionType: ActionType, details: JSONObject?)

    fun trackNavigation(navigationType: NavigationType, screenName: String)

    /**
     * Only the navigation type and screen name are required; stepName, stepId and brandId may each
     * be null.
     */
    fun trackNavigationWithExtraData(navigationType: NavigationType, screenName: String, stepName: String?, stepId: String?, brandId: String?)

    fun onLocationChanged(location: Location)

    fun setAccountIdentifier(accountIdType: AccountIdType, accountId: String)

    /** [listener] gets each token the SDK holds from now on. */
    fun setTokenUpdateListener(listener: NonEmptyStringConsumer)

    /** The token the SDK holds; throws when it holds none. */
    @Throws(ForterException::class)
    fun getToken(): String

    /** The SDK's activity callbacks, for the app to register. */
    fun getActivityLifecycleCallbacks(): Application.ActivityLifecycleCallbacks

    fun setDevLogsEnabled(enabled: Boolean)
}
