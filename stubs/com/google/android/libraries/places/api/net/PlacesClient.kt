/* Stand-in for Google Places (not on Maven Central): answers from the places registered with the stand-in (Places.register). */
package com.google.android.libraries.places.api.net

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place

class PlacesClient internal constructor(private val places: () -> Collection<Pair<String, Place>>) {
    /**
     * Up to five registered places in the request's countries and of its type filter whose name or
     * address has, for each word of the query, a word starting with it.
     */
    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> {
        val query = words(request.query)
        val predictions = places().filter { (country, place) ->
            query.isNotEmpty() &&
                (request.countries.isEmpty() || request.countries.any { it.equals(country, ignoreCase = true) }) &&
                request.typeFilter?.admits(place.types.orEmpty()) != false &&
                words("${place.name} ${place.address}").let { own -> query.all { q -> own.any { it.startsWith(q) } } }
        }.take(5).map { (_, place) ->
            val name = place.name.orEmpty()
            val address = place.address.orEmpty()
            AutocompletePrediction(place.id!!, name, if (address == name) "" else address.removePrefix("$name, "), place.types.orEmpty())
        }
        // The task is already complete when returned, so listeners run at once on the caller's
        // thread; the library's tasks complete later, after a network round trip.
        return Task.forResult(FindAutocompletePredictionsResponse(predictions))
    }

    /** The registered place with the request's id, with only the fields asked for; fails for an unknown id. */
    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> {
        val place = places().firstOrNull { it.second.id == request.placeId }?.second
            ?: return Task.forException(ApiException(Status(NOT_FOUND, "no place with id ${request.placeId}")))
        return Task.forResult(FetchPlaceResponse(place.only(request.placeFields)))
    }

    private fun words(text: String) = text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }

    private companion object {
        /** Places' status code for an unknown place id. */
        const val NOT_FOUND = 9012
    }
}
