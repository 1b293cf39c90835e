/* Stand-in for Google Pay (Play services Wallet, not on Maven Central): a billing service; its payment sheet answers unpaid unless a test sets the outcome. */
package com.google.android.gms.wallet;

/** A readiness check as the caller wrote it in JSON. */
public final class IsReadyToPayRequest {
    private final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest(json);
    }

    public String toJson() {
        return json;
    }
}
