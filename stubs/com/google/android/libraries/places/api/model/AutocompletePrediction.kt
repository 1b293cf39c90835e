/* Stand-in for Google Places (not on Maven Central): a registered place that matched an autocomplete query. */
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.style.CharacterStyle

class AutocompletePrediction(val placeId: String, private val primary: String, private val secondary: String, val placeTypes: List<Place.Type>) {
    /** The place's name and the rest of its address; the stand-in sets no match highlighting (the callers pass null). */
    fun getFullText(matchStyle: CharacterStyle?) = SpannableString(if (secondary.isEmpty()) primary else "$primary, $secondary")

    /** The place's name. */
    fun getPrimaryText(matchStyle: CharacterStyle?) = SpannableString(primary)

    /** The place's address without its name. */
    fun getSecondaryText(matchStyle: CharacterStyle?) = SpannableString(secondary)
}
