/* Stand-in for Google Pay (Play services Wallet, not on Maven Central): a billing service; its payment sheet answers unpaid unless a test sets the outcome. */
package com.google.android.gms.wallet;

/** A payment request (methods, transaction, merchant) as the caller wrote it in JSON. */
public final class PaymentDataRequest {
    private final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }

    public String toJson() {
        return json;
    }
}
