/* Stand-in for Google Tap and Pay (not on Maven Central): the status codes of its failed calls. */
package com.google.android.gms.tapandpay;

public final class TapAndPayStatusCodes {
    public static final int TAP_AND_PAY_NO_ACTIVE_WALLET = 15002;

    private TapAndPayStatusCodes() {
    }
}
