/*
 * Expo record carrying the card networks and the environment name used for a payment-capability
 * check; both have non-null defaults.
 */
package expo.modules.rbilabs.googlepay

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

/** canMakePayments' argument: the card networks to accept and the Google Pay environment ("test" or production). */
class PaymentOptions : Record {
    @Field val networks: List<String> = listOf()
    @Field val environment: String = ""
}
