/*
 * Exposes Google Places autocomplete and place-detail lookups to JavaScript as an Expo module. On
 * creation it initializes the Places SDK with the API key from the app manifest's meta-data and
 * creates one PlacesClient, which all three async functions share. Each function builds a Places
 * request from its arguments, then turns the SDK response into React Native writable maps and
 * arrays inside the task's success listener. Failures also resolve the promise, with an error
 * string instead of rejecting it, so callers must check whether they got an array or a string.
 */
package expo.modules.exporbimaps

import android.content.Context
import android.content.pm.PackageManager
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class ExpoRBIMapsModule : Module() {
  /**
   * Set only in OnCreate and read by every async function, so calling one before the module is
   * created throws UninitializedPropertyAccessException.
   */
  private lateinit var placesClient: PlacesClient
  /**
   * Looked up on every access; requireNotNull throws IllegalArgumentException when the React
   * context is absent.
   */
  private val context: Context
    get() = requireNotNull(appContext.reactContext)

  override fun definition() = ModuleDefinition {
    Name("ExpoRBIMapsModule")
    OnCreate {
      // Places.initialize is process-wide, so this guard skips a second initialization while this
      // instance still gets its own client below.
      if(!Places.isInitialized()) {
        // Reads the com.google.android.geo.API_KEY entry; getString returns null when that entry
        // is not declared.
        val apiKey = context.packageManager.getApplicationInfo(
          context.packageName, PackageManager.GET_META_DATA
        ).metaData.getString("com.google.android.geo.API_KEY")
        Places.initialize(context, apiKey)
      }
      placesClient = Places.createClient(context)
    }
    // Resolves with an array of maps holding placeId, description, mainText and secondaryText for
    // each prediction, in the order the SDK returned them.
    AsyncFunction("findAutocompletePredictionsFromQuery") { query: String, country: String, isAddress: Boolean, promise: Promise->
      val request = FindAutocompletePredictionsRequest.builder().apply {
        // With isAddress false no type filter is set, so predictions of any type come back.
        if (isAddress) setTypeFilter(TypeFilter.ADDRESS)
        // country goes to the vararg setCountries as a single country code.
        setCountries(country)
      }.setQuery(query).build() // returns a FindAutocompletePredictionsRequest

      placesClient.findAutocompletePredictions(request)
        .addOnSuccessListener { response: FindAutocompletePredictionsResponse ->
          val renamedPredictions = WritableNativeArray()

          // Convert predictions to a simplified array
          response.autocompletePredictions.forEach { prediction ->
            val autocompletePredictionMap = WritableNativeMap().apply {
              putString("placeId", prediction.placeId)
              // Passing null as the CharacterStyle returns the text without match-highlight spans,
              // and toString flattens it to a plain String.
              putString("description", prediction.getFullText(null).toString())
              putString("mainText", prediction.getPrimaryText(null).toString())
              putString("secondaryText", prediction.getSecondaryText(null).toString())
            }
            renamedPredictions.pushMap(autocompletePredictionMap)
          }
          promise.resolve(renamedPredictions)
        }
        .addOnFailureListener { exception: Exception ->
            promise.resolve("ERROR: Address predictions not found")
        }
    }
    // Same flow as the function above, but the filter is chosen by name and each prediction map
    // also carries a types array.
    AsyncFunction("findAutocompletePredictionsByRegionWithTypesFromQuery") { query: String, region: String, type: String, promise: Promise->
      val typeMap = HashMap<String?, TypeFilter>().apply {
        put("geocode", TypeFilter.GEOCODE)
        put("address", TypeFilter.ADDRESS)
        put("establishment", TypeFilter.ESTABLISHMENT)
        put("region", TypeFilter.REGIONS)
        put("city", TypeFilter.CITIES)
      }
      // Keys match exactly, so an unlisted name or one differing in case, such as "Address", gives
      // null, which is handed to setTypeFilter unchanged.
      val typeFilter = typeMap[type]
      val request = FindAutocompletePredictionsRequest.builder().apply {
        setTypeFilter(typeFilter)
        setCountries(region)
      }.setQuery(query).build() // returns a FindAutocompletePredictionsRequest

      placesClient.findAutocompletePredictions(request)
        .addOnSuccessListener { response: FindAutocompletePredictionsResponse ->
          val renamedPredictions = WritableNativeArray()
          response.autocompletePredictions.forEach { prediction ->
            val autocompletePredictionMap = WritableNativeMap().apply {
              putString("placeId", prediction.placeId)
              putString("description", prediction.getFullText(null).toString())
              putString("mainText", prediction.getPrimaryText(null).toString())
              putString("secondaryText", prediction.getSecondaryText(null).toString())
              val placeTypesArray = WritableNativeArray()
              prediction.placeTypes.forEach { placeType ->
                val placeTypeString = placeType.toString()
                // Each Place.Type enum value is stored by its name, so Place.Type.ROUTE becomes
                // "ROUTE".
                placeTypesArray.pushString(placeTypeString)
              }
              putArray("types", placeTypesArray)
            }
            renamedPredictions.pushMap(autocompletePredictionMap)
          }
          promise.resolve(renamedPredictions)
        }
        .addOnFailureListener { exception: Exception ->
            promise.resolve("ERROR: Address predictions not found")
        }
    }
    // Fetches a fixed set of fields for placeId and resolves with a one-element array holding a
    // map shaped with formatted_address, place_id, geometry, address_components, types and
    // plus_code keys.
    AsyncFunction("getPlaceDetails") { placeId: String, promise: Promise->
      val placeRequest = FetchPlaceRequest.newInstance(
        placeId, listOf(
          Place.Field.ADDRESS_COMPONENTS, Place.Field.ADDRESS, Place.Field.ID,
          Place.Field.LAT_LNG, Place.Field.TYPES, Place.Field.PLUS_CODE, Place.Field.VIEWPORT
        )
      )
      placesClient.fetchPlace(placeRequest).addOnSuccessListener { response: FetchPlaceResponse ->
        val place = response.place
        val retVal = WritableNativeMap().apply {
          putString("formatted_address", place.address)
          putString("place_id", place.id)
          val geometry = WritableNativeMap()
          // The geometry key is added only when the place has coordinates, so callers cannot rely
          // on it being present.
          place.latLng?.let { latLng ->
            val location = WritableNativeMap().apply {
              putDouble("lat", latLng.latitude)
              putDouble("lng", latLng.longitude)
            }
            geometry.putMap("location", location)
            putMap("geometry", geometry)
          }
          val addressComponentsList = WritableNativeArray()
          // When the place has no components, address_components is still written as an empty
          // array.
          place.addressComponents?.asList()?.forEach { component ->
            val longName = component.name
            val shortName = component.shortName
            val typesList = component.types // this is a list
            val address_component_map = WritableNativeMap().apply {
              val typesListArray = WritableNativeArray()
              typesList?.forEach { type ->
                val typeString = type.toString()
                typesListArray.pushString(typeString)
              }
              putArray("types", typesListArray)
              putString("long_name", longName)
              putString("short_name", shortName)
            }
            addressComponentsList.pushMap(address_component_map)
          }
          putArray("address_components", addressComponentsList)
          
          val placeTypesArray = WritableNativeArray()
          place.types?.forEach { placeType ->
            val placeTypeString = placeType.toString()
            placeTypesArray.pushString(placeTypeString)
          }
          putArray("types", placeTypesArray)

          // plus_code is always written; when the place has no plus code both of its entries are
          // null.
          val plusCode = place.plusCode
          val globalCode  = plusCode?.globalCode
          val compoundCode  = plusCode?.compoundCode
          val plusCodeMap = WritableNativeMap().apply {
            putString("global_code", globalCode)
            putString("compound_code", compoundCode)
          }
          putMap("plus_code", plusCodeMap)
        }

        // Wrapping the single result in an array keeps the resolved value a list even though only
        // one place is fetched.
        val retValArray = WritableNativeArray()
        retValArray.pushMap(retVal)
        promise.resolve(retValArray)
      }.addOnFailureListener { exception ->
        promise.resolve("ERROR: Place not found: ${exception.message}")
      }
    }
  }
}
