/*
 * Adds an order id, a transaction id and a report group to the payment request record, all as
 * non-null strings.
 */
package expo.modules.rbilabs.googlepay

import expo.modules.kotlin.records.Field

/** makeWorldPayPaymentRequest's argument: [PaymentDetails]' keys plus WorldPay's (Vantiv) order, transaction and report group. */
class PaymentWorldPayDetails : PaymentDetails() {
    @Field val merchantOrderId: String = ""
    @Field val merchantTransactionId: String = ""
    @Field val merchantReportGroup: String = ""
}
