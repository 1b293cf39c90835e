/*
 * Implements the public SDK interface as one process-wide instance. init passes the site id and
 * mobile UID to SdkClient. Each track call wraps its arguments in a TrackEvent or NavigationEvent
 * and hands it to SdkClient.sendEvent. The token calls read and observe the StringValueHolder
 * singleton. A refused event is only logged as a warning, and nothing is thrown to the app. The
 * lifecycle observer is created once and returned for the app to register.
 */
package app.telemetry

import android.app.Application
import api.ForterSdk
import app.config.SdkConfig
import app.device.id.ActivityLifecycleObserver
import app.device.id.AppForegroundTracker
import app.device.id.Logger
import app.location.LocationChangesListener
import app.location.NonEmptyStringConsumer
import exceptions.ForterException
import org.json.JSONObject
import types.AccountIdType
import types.ActionType
import types.NavigationType

/**
 * The SDK the app drives: each call goes to SdkClient. As a LocationChangesListener, the locations
 * it is handed become location events.
 */
class SdkFacade private constructor() : LocationChangesListener(), ForterSdk {
    private val lifecycleCallbacks = ActivityLifecycleObserver()

    override fun init(application: Application, siteId: String, mobileUid: String) =
        SdkClient.instance.start(application, SdkConfig(siteId, mobileUid))

    override fun trackAction(actionType: ActionType) = track(TrackEvent(actionType))

    override fun trackActionWithMessage(actionType: ActionType, message: String?) = track(TrackEvent(actionType, message))

    override fun trackActionWithJson(actionType: ActionType, details: JSONObject?) = track(TrackEvent(actionType, null, details))

    /**
     * Plain navigation is the extra-data form with all three extras null, and NavigationEvent then
     * drops those nulls.
     */
    override fun trackNavigation(navigationType: NavigationType, screenName: String) =
        trackNavigationWithExtraData(navigationType, screenName, null, null, null)

    override fun trackNavigationWithExtraData(navigationType: NavigationType, screenName: String, stepName: String?, stepId: String?, brandId: String?) {
        // The screen's activity is the one the SDK saw last.
        val className = AppForegroundTracker.publicState.value.activityEvent.activity.get()?.javaClass?.name.orEmpty()
        // Null extras stay in the map, and putting them into the event's JSON removes those keys.
        val extraData = mapOf("stepName" to stepName, "stepId" to stepId, "brandId" to brandId)
        // sessionId is left at its default of null, so navigation events sent from here carry
        // none.
        track(NavigationEvent(screenName, className, navigationType, extraData = extraData))
    }

    override fun setAccountIdentifier(accountIdType: AccountIdType, accountId: String) =
        SdkClient.instance.setAccountIdAsync(accountIdType, accountId)

    override fun setTokenUpdateListener(listener: NonEmptyStringConsumer) =
        StringValueHolder.getInstance().observable.addListener(listener)

    override fun getToken(): String =
        StringValueHolder.getInstance().sessionToken.token?.takeIf { it.isNotEmpty() } ?: throw ForterException("No token yet")

    override fun getActivityLifecycleCallbacks(): Application.ActivityLifecycleCallbacks = lifecycleCallbacks

    override fun setDevLogsEnabled(enabled: Boolean) {
        Logger.devLogsEnabled = enabled
    }

    /**
     * When sendEvent returns false, only a warning with the event's key is logged, and the app is
     * not told.
     */
    private fun track(event: BaseEvent) {
        if (!SdkClient.instance.sendEvent(event)) Logger.warn("SdkFacade", "event ${event.eventType.key} was not accepted")
    }

    companion object {
        /**
         * Created eagerly with the companion object, and the private constructor keeps it the only
         * instance.
         */
        private val instance = SdkFacade()

        @JvmStatic
        fun getInstance(): ForterSdk = instance
    }
}
