/* Stand-in for Google Maps' LatLng (Play services, not on Maven Central), as Places hands it out: a point in degrees. */
package com.google.android.gms.maps.model

/**
 * Keeps both values as given, while the Play services class clamps latitude to ±90 and wraps
 * longitude into the range from −180 to 180.
 */
data class LatLng(val latitude: Double, val longitude: Double)
