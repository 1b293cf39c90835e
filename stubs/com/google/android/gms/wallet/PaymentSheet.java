/* Stand-in for Google Pay (Play services Wallet, not on Maven Central): a billing service; its payment sheet answers unpaid unless a test sets the outcome. */
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/**
 * The payment sheet that resolveTask starts for a result. The user cancels it unless a test has
 * set the next sheet's outcome (paid with payment data, or failed with a status).
 */
public class PaymentSheet extends Activity {
    static final int RESOLUTION_REQUIRED = 1;
    private static int nextResult = RESULT_CANCELED;
    private static Intent nextData;

    /** Test side: the next sheet is paid and hands back this payment data (JSON). */
    public static void answerPaid(String paymentDataJson) {
        nextResult = RESULT_OK;
        nextData = new Intent().putExtra(PaymentData.EXTRA, paymentDataJson);
    }

    /** Test side: the next sheet fails with this status. */
    public static void answerError(Status status) {
        nextResult = AutoResolveHelper.RESULT_ERROR;
        nextData = new Intent().putExtra(AutoResolveHelper.EXTRA_STATUS_CODE, status.getStatusCode())
            .putExtra(AutoResolveHelper.EXTRA_STATUS_MESSAGE, status.getStatusMessage());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(nextResult, nextData);
        nextResult = RESULT_CANCELED;
        nextData = null;
        finish();
    }

    /** loadPaymentData's failure until the user has chosen in the sheet. */
    static final class Required extends ApiException {
        Required() {
            super(new Status(RESOLUTION_REQUIRED, "the payment sheet must be shown"));
        }
    }
}
