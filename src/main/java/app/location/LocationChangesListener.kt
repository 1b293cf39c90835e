/*
 * Registers this object for GPS location updates and sends each fix as a location event once a
 * background job has range-checked it. If location permission is missing, it queues a location
 * feature event instead. startUpdates relies on requestUpdates returning any thrown error rather
 * than raising it, and stopUpdates must be called on the same instance to remove it. Every fix,
 * including the last known one replayed at registration, goes through onLocationChanged into the
 * job manager.
 */
package app.location

import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.util.Log
import app.coroutines.CoroutineDispatchers
import app.dependency.Job
import app.dependency.JobManager
import app.device.id.DeviceInfo
import app.telemetry.DispatcherProvider
import app.telemetry.EventNameKeys
import app.telemetry.LocationEvent
import app.telemetry.LocationFeature
import app.telemetry.ScopeSetter
import app.telemetry.SdkClient
import app.telemetry.SystemServices
import java.util.concurrent.TimeUnit

open class LocationChangesListener : LocationListener {

    /**
     * Failures are only logged, except a SecurityException, which also queues the same location
     * feature event that requestUpdates queues when neither permission is granted.
     */
    open fun startUpdates(context: Context?, intervalSec: Int, minDistance: Int) {
        requestUpdates(context, intervalSec, minDistance)?.let {
            Log.v("LocationChangesListener", "Failed to register for location updates, th: $it")
            if (it is SecurityException) {
                SdkClient.instance.queueEvent(LocationFeature())
            }
        }
    }

    /**
     * Returns null on success and on the handled early exits (no permission, no location manager),
     * and returns the caught Throwable otherwise, so the caller can tell a thrown failure from a
     * quiet skip.
     */
    private fun requestUpdates(context: Context?, intervalSec: Int, minDistance: Int): Throwable? {
        return try {
            if (DeviceInfo.checkPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                // Permission is granted.
            } else if (DeviceInfo.checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                SdkClient.instance.queueEvent(LocationFeature())
                return null
            }

            val locationManager = SystemServices.getSystemService(context, "location", LocationManager::class.java)
            if (locationManager == null) {
                Log.v("LocationChangesListener", "Failed to register for location updates, location manager == null")
                return null
            }

            // Seconds are converted to milliseconds, so intervalSec 30 becomes 30000. Callbacks
            // arrive on the main looper, which is why onLocationChanged hands its work off to a
            // job.
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                TimeUnit.SECONDS.toMillis(intervalSec.toLong()),
                minDistance.toFloat(),
                this,
                Looper.getMainLooper()
            )

            // Replaying the cached GPS fix gives an immediate location instead of waiting for the
            // first interval.
            val lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            lastKnownLocation?.let {
                onLocationChanged(it)
            }
            return null
        } catch (th: Throwable) {
            th
        }
    }

    open fun stopUpdates(context: Context?) {
        try {
            // This is the same gate as registration: either permission allows the unregister, and
            // with neither the method returns silently.
            if (DeviceInfo.checkPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                // Permission is granted.
            } else if (DeviceInfo.checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                // Permission is granted.
            } else {
                return
            }

            val locationManager = SystemServices.getSystemService(context, "location", LocationManager::class.java)
            if (locationManager != null) {
                locationManager.removeUpdates(this)
            } else {
                Log.v("LocationChangesListener", "Failed to unregister for location updates, location manager == null")
            }
        } catch (th: Throwable) {
            Log.v("LocationChangesListener", "Failed to unregister for location updates, th: $th")
        }
    }

    /**
     * Builds a tagged job with a dependency requirement and the validation as its executable, and
     * runs it on the dispatcher resolved from the default dispatcher and the scope setter, instead
     * of validating on the main thread.
     */
    final override fun onLocationChanged(location: Location) {
        JobManager.sharedInstance.submit(
            Job.Builder().apply {
                withTag(EventNameKeys.encodedNameK)
                addDependencyRequirement(Job.DependencyRequirement("sdk_state_dependency"))
                withExecutable { isValidLocation(location) }
            }.build(DispatcherProvider.resolveDispatcher(CoroutineDispatchers.defaultDispatcher(), ScopeSetter.instance))
        )
    }

    final override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    final override fun onProviderEnabled(provider: String) {}

    final override fun onProviderDisabled(provider: String) {}

    companion object {
        @JvmStatic
        fun isValidLocation(location: Location?): Boolean? {
            return try {
                if (location!!.accuracy < 0.0f || location.accuracy.isNaN() || location.accuracy.isInfinite()) return false
                if (location.latitude.isInfinite()) return false
                if (location.longitude.isInfinite()) return false
                if (location.latitude < -90.0 || location.latitude > 90.0) return false
                if (location.longitude < -180.0 || location.longitude > 180.0) return false

                SdkClient.instance.sendEvent(LocationEvent(location))
            } catch (th: Throwable) {
                false
            }
        }
    }
}
