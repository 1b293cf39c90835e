/* Stand-in for Google Places (not on Maven Central): what an autocomplete query asks for. */
package com.google.android.libraries.places.api.net

import com.google.android.libraries.places.api.model.TypeFilter

class FindAutocompletePredictionsRequest private constructor(val query: String, val countries: List<String>, val typeFilter: TypeFilter?) {
    class Builder {
        private var query = ""
        private var countries = listOf<String>()
        private var typeFilter: TypeFilter? = null

        fun setQuery(query: String) = apply { this.query = query }

        /** Only places in these countries (ISO 3166-1 alpha-2 codes); none given: any country. */
        fun setCountries(vararg countries: String) = apply { this.countries = countries.toList() }

        /** Only places of this kind; null: any kind. */
        fun setTypeFilter(typeFilter: TypeFilter?) = apply { this.typeFilter = typeFilter }

        fun build() = FindAutocompletePredictionsRequest(query, countries, typeFilter)
    }

    companion object {
        fun builder() = Builder()
    }
}
