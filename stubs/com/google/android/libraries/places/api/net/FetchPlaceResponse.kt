/* Stand-in for Google Places (not on Maven Central): the fetched place, with the fields asked for. */
package com.google.android.libraries.places.api.net

import com.google.android.libraries.places.api.model.Place

class FetchPlaceResponse(val place: Place)
