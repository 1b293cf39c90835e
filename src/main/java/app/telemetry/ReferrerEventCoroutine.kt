/*
 * On each activity resume, queues a referral event built from the intent's data URI when one
 * applies. It then always queues a navigation event carrying the activity class name and session
 * id.
 */
package app.telemetry

import android.app.Activity
import app.device.id.ActivityEvent
import app.device.id.ActivityLifecycleEvent
import types.NavigationType

class ReferrerEventCoroutine(
    private val session: SdkBootstrap
) {
    suspend operator fun invoke(event: ActivityLifecycleEvent) {
        if (event.state != ActivityEvent.ON_RESUMED) return
        // Returns quietly if the referenced activity is null or is not an Activity.
        val activity = event.activity.get() as? Activity ?: return
        with(SdkClient.instance) {
            val intent = activity.intent
            val referralEvent: BaseEvent? = try {
                if (intent == null) {
                    null
                } else {
                    val config = getRemoteConfig()?.getJobConfig("referralEvent")
                    // A missing referralEvent config counts as enabled; only a present config that
                    // JsonUtils reports as disabled suppresses the referral.
                    if (config == null || JsonUtils.isEnabled(config.value)) {
                        intent.data?.let { ReferralEvent(ReferralType.REFERRER, it.toString()) }
                    } else {
                        null
                    }
                }
            } catch (e: Throwable) {
                // A failure while building the referral queues this ErrorEvent instead, and the
                // navigation event still follows.
                ErrorEvent("generateAndQueueReferralEvent failed: $e", "")
            }
            referralEvent?.let(::queueEvent)
            val className = activity::class.java.name
            queueEvent(NavigationEvent(NavEventName, className, navigationType = NavigationType.APP, sessionId = session.sessionId))
        }
    }

    private companion object {
        private const val NavEventName = "GENERIC_LS_TRACK"
    }
}
