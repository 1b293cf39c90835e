/*
 * Pairs the wallet id with the hardware id and converts them to a React Native map whose keys
 * match the property names, so they can be returned to JavaScript.
 */
package wallet

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

/** The Tap and Pay ids a card issuer needs to push a card to this device's wallet. */
data class ProvisioningIds(val activeWalletId: String, val stableHardwareId: String) {

  fun toWritableMap(): WritableMap = Arguments.createMap().apply {
    putString("activeWalletId", activeWalletId)
    putString("stableHardwareId", stableHardwareId)
  }
}
