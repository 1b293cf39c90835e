package app.telemetry

import app.device.id.Listenable
import app.device.id.ListenableHolder
import app.device.id.MutableListenable
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class SdkStateHolder : ListenableHolder {

    companion object {
        val instance = SdkStateHolder()
    }

    private val stateGuard = ReentrantLock()
    /**
     * Starts as DESTROYED until setState is first called.
     */
    private val stateValue = MutableListenable(SDKState.DESTROYED)

    override fun listenable(): Listenable = stateValue

    /**
     * Writes are serialized by stateGuard; reads through listenable() do not take the lock.
     */
    fun setState(newState: SDKState) {
        stateGuard.withLock { stateValue.setValue(newState) }
    }
}
