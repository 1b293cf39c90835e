/* Stand-in for Google Places (not on Maven Central): the kinds of place an autocomplete query may be limited to. */
package com.google.android.libraries.places.api.model

import com.google.android.libraries.places.api.model.Place.Type

enum class TypeFilter(private vararg val anyOf: Type) {
    /** Places with a precise address. */
    ADDRESS(Type.STREET_ADDRESS, Type.PREMISE, Type.SUBPREMISE),
    CITIES(Type.LOCALITY, Type.ADMINISTRATIVE_AREA_LEVEL_3),
    ESTABLISHMENT(Type.ESTABLISHMENT),
    /** Geocoding results: anything that is not an establishment. */
    GEOCODE,
    REGIONS(
        Type.LOCALITY, Type.SUBLOCALITY, Type.POSTAL_CODE, Type.COUNTRY,
        Type.ADMINISTRATIVE_AREA_LEVEL_1, Type.ADMINISTRATIVE_AREA_LEVEL_2,
    );

    /** Stand-in side: whether a place of these types passes the filter. */
    internal fun admits(types: List<Type>): Boolean =
        if (this == GEOCODE) Type.ESTABLISHMENT !in types else types.any { it in anyOf }
}
