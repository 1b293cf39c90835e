package app.telemetry

/**
 * Sends each gesture list as a GestureEvent through SdkClient.instance, then stores that list in
 * the owner's scope value.
 */
class GesturesCollector(
    private val owner: GestureEventListener,
) : suspend (List<Any?>) -> Unit {

    override suspend fun invoke(gestures: List<Any?>) {
        SdkClient.instance.sendEvent(GestureEvent(gestures))

        owner.scope.value = gestures
        return
    }
}
