/* Stand-in for Google Places (not on Maven Central): set up with an API key; its clients answer from the places registered here. */
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.model.AddressComponents
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.PlusCode
import com.google.android.libraries.places.api.net.PlacesClient
import org.json.JSONArray

object Places {
    private var apiKey: String? = null

    /** Registered places by id, each with its country code. */
    private val places = LinkedHashMap<String, Pair<String, Place>>()

    @JvmStatic
    @Synchronized
    fun isInitialized() = apiKey != null

    @JvmStatic
    @Synchronized
    fun initialize(context: Context, apiKey: String?) {
        require(!apiKey.isNullOrBlank()) { "Places needs an API key" }
        this.apiKey = apiKey
    }

    @JvmStatic
    fun createClient(context: Context): PlacesClient {
        check(isInitialized()) { "Places must be initialized first" }
        // Each client reads the registry on every call, so places registered after createClient
        // still show up; the library's client queries the Places service over the network instead.
        return PlacesClient { synchronized(this) { places.values.toList() } }
    }

    /** Stand-in side: makes [place] (in [country], an ISO code) known to the clients, replacing one with its id. */
    @JvmStatic
    @Synchronized
    fun register(country: String, place: Place) {
        places[place.id!!] = country to place
    }

    /**
     * Stand-in side: registers each place of a JSON array: id, name, address, country, types
     * (Place.Type names in any case), location {lat, lng}, address_components [{long_name,
     * short_name, types}], plus_code {global_code, compound_code}; all but id and country optional.
     */
    @JvmStatic
    fun register(json: String) {
        val array = JSONArray(json)
        for (i in 0 until array.length()) {
            val o = array.getJSONObject(i)
            val location = o.optJSONObject("location")
            val components = o.optJSONArray("address_components")
            val plusCode = o.optJSONObject("plus_code")
            register(o.getString("country"), Place(
                o.getString("id"), o.optString("name").ifEmpty { null }, o.optString("address").ifEmpty { null },
                location?.let { LatLng(it.getDouble("lat"), it.getDouble("lng")) },
                strings(o.optJSONArray("types")).map { Place.Type.valueOf(it.uppercase()) },
                components?.let { c ->
                    AddressComponents((0 until c.length()).map { c.getJSONObject(it) }.map {
                        AddressComponent(it.getString("long_name"), it.optString("short_name").ifEmpty { null }, strings(it.optJSONArray("types")))
                    })
                },
                plusCode?.let { PlusCode(it.optString("global_code").ifEmpty { null }, it.optString("compound_code").ifEmpty { null }) },
            ))
        }
    }

    private fun strings(array: JSONArray?) = (0 until (array?.length() ?: 0)).map { array!!.getString(it) }
}
