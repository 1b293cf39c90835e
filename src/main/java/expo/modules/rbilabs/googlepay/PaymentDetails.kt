/*
 * Expo record for a payment request: the gateway and gateway merchant id are non-null strings,
 * while the total, country, currency, label and payee are nullable.
 */
package expo.modules.rbilabs.googlepay

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

/** makePaymentRequest's argument: the gateway that tokenizes the card and what the payment sheet shows. */
open class PaymentDetails : Record {
    @Field val gateway: String = ""
    @Field val gatewayMerchantId: String = ""
    @Field val total: String? = null
    @Field val countryCode: String? = null
    @Field val currencyCode: String? = null
    @Field val itemLabel: String? = null
    @Field val payeeName: String? = null
}
