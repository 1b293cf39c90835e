/*
 * Reports whether the app holds fine and coarse location permission, as two booleans in the
 * event's properties.
 */
package app.telemetry

import android.content.Context
import app.device.id.DeviceInfo

/** Whether the app may read the device's location: sent at start and when location updates are refused. */
class LocationFeature : BaseEvent(EventType.LOCATION), ConfigFeature {
    override suspend fun collectPayload(context: Context) {
        // A checkPermission result of 0 (PackageManager.PERMISSION_GRANTED) counts as granted, and
        // any other result gives false.
        properties.put("fineLocation", DeviceInfo.checkPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0)
            .put("coarseLocation", DeviceInfo.checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0)
    }
}
