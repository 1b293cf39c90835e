/*
 * Checks ExpoRBIMapsModule's autocomplete and place-details functions against places registered
 * with the Places library before the module loads. Each function takes a JSON argument array and
 * resolves with JSON; ids reduces a resolved prediction list to its placeId values, in order. The
 * four registered places differ in country and types, which is what lets the tests see filtering
 * by country, by addresses only and by mapped region type.
 */
package expo.modules.exporbimaps

import com.google.android.libraries.places.api.Places
import host.ExpoHost
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ExpoRBIMapsModuleTest {
    private val host = ExpoHost(RuntimeEnvironment.getApplication()) { null }.apply {
        // Registration has to happen before load, since the module sets Places up when it is
        // created.
        Places.register(
            """[{"id":"a1","name":"1 Main Street","address":"1 Main Street, Springfield, USA","country":"US","types":["street_address"],
                 "location":{"lat":1.5,"lng":-2.5},"address_components":[{"long_name":"Main Street","short_name":"Main St","types":["route"]}],
                 "plus_code":{"global_code":"G+1","compound_code":"C+1 Springfield"}},
                {"id":"d1","name":"Main Diner","address":"2 Main Street, Springfield, USA","country":"US","types":["restaurant","establishment"]},
                {"id":"c1","name":"Springfield","address":"Springfield, USA","country":"US","types":["locality"]},
                {"id":"ca","name":"3 Main Street","address":"3 Main Street, Toronto, Canada","country":"CA","types":["street_address"]}]"""
        )
        load(ExpoRBIMapsModule()) // OnCreate sets Places up with the manifest's API key
    }

    private fun call(function: String, args: String) = host.call("ExpoRBIMapsModule", function, JSONArray(args)).results.single()

    /**
     * Strips the "resolved: " prefix and keeps only each prediction's placeId, so the assertions
     * depend on the order and not on the other fields.
     */
    private fun ids(result: String) = JSONArray(result.removePrefix("resolved: ")).let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("placeId") } }

    @Test
    fun autocompleteListsMatchingPlacesOfTheCountryAndOnlyAddressesWhenAsked() {
        // With addresses only, "main st" in the US gives just a1: d1 is not a street address, and
        // ca is in Canada. mainText is the text before the first comma of the description, and
        // secondaryText is the rest.
        assertEquals(
            """resolved: [{"placeId":"a1","description":"1 Main Street, Springfield, USA","mainText":"1 Main Street","secondaryText":"Springfield, USA"}]""",
            call("findAutocompletePredictionsFromQuery", """["main st", "US", true]"""),
        )
        // The country code matches regardless of case, and without the address filter the diner d1
        // also matches.
        assertEquals(listOf("a1", "d1"), ids(call("findAutocompletePredictionsFromQuery", """["main st", "us", false]""")))
    }

    @Test
    fun regionQueryFiltersByTheMappedTypeAndListsTypes() {
        // "city" is mapped to the LOCALITY type, so only c1 matches, and types are listed in upper
        // case.
        assertEquals(
            """resolved: [{"placeId":"c1","description":"Springfield, USA","mainText":"Springfield","secondaryText":"USA","types":["LOCALITY"]}]""",
            call("findAutocompletePredictionsByRegionWithTypesFromQuery", """["springfield", "US", "city"]"""),
        )
        // "establishment" keeps d1 and drops a1, which also contains "main".
        assertEquals(listOf("d1"), ids(call("findAutocompletePredictionsByRegionWithTypesFromQuery", """["main", "US", "establishment"]""")))
        // An unmapped type applies no type filter: every US place with "spring" in it (a1, d1, c1)
        // matches, in registration order.
        assertEquals(listOf("a1", "d1", "c1"), ids(call("findAutocompletePredictionsByRegionWithTypesFromQuery", """["spring", "US", "unmapped"]""")))
    }

    @Test
    fun placeDetailsOfAKnownIdAndAnErrorForAnUnknownOne() {
        assertEquals(
            """resolved: [{"formatted_address":"1 Main Street, Springfield, USA","place_id":"a1","geometry":{"location":{"lat":1.5,"lng":-2.5}},""" +
                """"address_components":[{"types":["route"],"long_name":"Main Street","short_name":"Main St"}],"types":["STREET_ADDRESS"],""" +
                """"plus_code":{"global_code":"G+1","compound_code":"C+1 Springfield"}}]""",
            call("getPlaceDetails", """["a1"]"""),
        )
        // A place with no location has no geometry key, an empty component list and a plus_code
        // with null fields.
        assertEquals(
            """resolved: [{"formatted_address":"Springfield, USA","place_id":"c1","address_components":[],"types":["LOCALITY"],"plus_code":{"global_code":null,"compound_code":null}}]""",
            call("getPlaceDetails", """["c1"]"""),
        )
        // An unknown ID still resolves, with an "ERROR: ..." string that carries the library's
        // status code and message.
        assertEquals("resolved: \"ERROR: Place not found: 9012: no place with id x\"", call("getPlaceDetails", """["x"]"""))
    }
}
