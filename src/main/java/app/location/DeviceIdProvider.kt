/*
 * Calls DeviceIds.generateUidBlocking with DispatcherProvider's dispatcher and returns its result;
 * a null context skips the call.
 */
package app.location

import android.content.Context
import app.device.id.DeviceIds
import app.telemetry.DispatcherProvider

/** The device's id: the mobile UID that MobileUidGenerator derives (and keeps); empty without a context. */
object DeviceIdProvider {
    @JvmStatic
    fun getDeviceId(context: Context?): String = context?.let { DeviceIds.generateUidBlocking(it, DispatcherProvider.getDispatcher()) }.orEmpty()
}
