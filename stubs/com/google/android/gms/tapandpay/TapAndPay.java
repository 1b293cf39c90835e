/* Stand-in for Google Tap and Pay (not on Maven Central): the client factory and the constants this project uses. */
package com.google.android.gms.tapandpay;

import android.content.Context;

public final class TapAndPay {
    public static final int CARD_NETWORK_MASTERCARD = 3;
    public static final int TOKEN_PROVIDER_MASTERCARD = 3;
    public static final int TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION = 3;
    public static final int TOKEN_STATE_ACTIVE = 5;
    public static final String EXTRA_ISSUER_TOKEN_ID = "extra_issuer_token_id";

    private TapAndPay() {
    }

    public static TapAndPayClient getClient(Context context) {
        // The context is ignored, and every client reads the same static wallet.
        return new TapAndPayClient();
    }
}
