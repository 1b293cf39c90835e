/* Stand-in for Google Places (not on Maven Central): the parts of a place's address, as registered with the stand-in. */
package com.google.android.libraries.places.api.model

class AddressComponents(private val components: List<AddressComponent>) {
    fun asList(): List<AddressComponent> = components
}

/** One part: its long [name], [shortName] and kinds ("route", "locality", "country"...). */
class AddressComponent(val name: String, val shortName: String?, val types: List<String>)
