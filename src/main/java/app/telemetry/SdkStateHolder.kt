package app.telemetry

import app.device.id.ObservableValue
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class SdkStateHolder {

    companion object {
        val instance = SdkStateHolder()
    }

    private val stateGuard = ReentrantLock()
    /**
     * Starts as DESTROYED until setState is first called.
     */
    private val stateValue = ObservableValue(SdkState.DESTROYED)

    /** The state and its listeners: SdkClient holds work until a state arrives (setValueWhen). */
    val stateCallbacks: ObservableValue<SdkState> get() = stateValue

    /**
     * Writes are serialized by stateGuard; reads through stateCallbacks do not take the lock.
     */
    fun setState(newState: SdkState) {
        stateGuard.withLock { stateValue.setValue(newState) }
    }
}
