package app.location

import android.content.Context
import app.device.id.DeviceIds

/** The device's id (Android id); empty when there is none. */
object DeviceIdProvider {
    @JvmStatic
    fun getDeviceId(context: Context?): String = context?.let { DeviceIds.getAndroidId(it) }.orEmpty()
}
