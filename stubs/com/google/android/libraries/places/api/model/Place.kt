/* Stand-in for Google Places (not on Maven Central): a place registered with the stand-in, or the fields of it that a fetch asked for. */
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class Place(
    val id: String?,
    val name: String?,
    val address: String?,
    val latLng: LatLng?,
    val types: List<Type>?,
    val addressComponents: AddressComponents?,
    val plusCode: PlusCode?,
) {
    /**
     * VIEWPORT can be requested, but this stub's Place has no viewport to return, unlike the
     * library's Place, which offers getViewport.
     */
    enum class Field { ADDRESS, ADDRESS_COMPONENTS, ID, LAT_LNG, NAME, PLUS_CODE, TYPES, VIEWPORT }

    /** The kinds of place that the type filters tell apart, and some establishments. */
    enum class Type {
        ADMINISTRATIVE_AREA_LEVEL_1, ADMINISTRATIVE_AREA_LEVEL_2, ADMINISTRATIVE_AREA_LEVEL_3, CAFE, COUNTRY,
        ESTABLISHMENT, FOOD, LOCALITY, POINT_OF_INTEREST, POSTAL_CODE, PREMISE, RESTAURANT, ROUTE,
        STREET_ADDRESS, SUBLOCALITY, SUBPREMISE,
    }

    /** Stand-in side: this place with only [fields] filled in; the other getters return null. */
    internal fun only(fields: List<Field>) = Place(
        id.takeIf { Field.ID in fields }, name.takeIf { Field.NAME in fields },
        address.takeIf { Field.ADDRESS in fields }, latLng.takeIf { Field.LAT_LNG in fields },
        types.takeIf { Field.TYPES in fields }, addressComponents.takeIf { Field.ADDRESS_COMPONENTS in fields },
        plusCode.takeIf { Field.PLUS_CODE in fields },
    )
}
