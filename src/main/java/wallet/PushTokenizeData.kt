/*
 * Carries the card and address fields for a push-tokenize call; fromReadableMap builds one by
 * reading each string under the key named like its field.
 */
package wallet

import com.facebook.react.bridge.ReadableMap

/** The card and cardholder details that JavaScript hands to pushTokenize. */
data class PushTokenizeData(
  val opaquePaymentCard: String,
  val displayName: String,
  val lastDigits: String,
  val name: String,
  val address1: String,
  val locality: String,
  val administrativeArea: String,
  val postalCode: String,
  val phoneNumber: String
) {
  companion object {
    /**
     * The arguments follow the constructor's order, so a new field needs its key added here in the
     * same position.
     */
    fun fromReadableMap(map: ReadableMap) = PushTokenizeData(
      map.getString("opaquePaymentCard"),
      map.getString("displayName"),
      map.getString("lastDigits"),
      map.getString("name"),
      map.getString("address1"),
      map.getString("locality"),
      map.getString("administrativeArea"),
      map.getString("postalCode"),
      map.getString("phoneNumber")
    )
  }
}
