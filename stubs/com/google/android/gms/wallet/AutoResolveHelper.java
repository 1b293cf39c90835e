/* Stand-in for Google Pay (Play services Wallet, not on Maven Central): a billing service; its payment sheet answers unpaid unless a test sets the outcome. */
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {
    /** The result code of a payment sheet that failed; its intent holds the status. */
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;
    static final String EXTRA_STATUS_CODE = "com.google.android.gms.wallet.statusCode";
    static final String EXTRA_STATUS_MESSAGE = "com.google.android.gms.wallet.statusMessage";

    private AutoResolveHelper() {
    }

    /**
     * When the task asks for the payment sheet, starts it for a result with {@code requestCode}: its
     * answer reaches the activity's onActivityResult.
     */
    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
        // Only a PaymentSheet.Required failure starts the sheet here. A success or any other
        // failure never reaches onActivityResult, though Play services delivers every outcome
        // there.
        task.addOnCompleteListener(done -> {
            if (done.getException() instanceof PaymentSheet.Required) {
                activity.startActivityForResult(new Intent(activity, PaymentSheet.class), requestCode);
            }
        });
    }

    public static Status getStatusFromIntent(Intent data) {
        if (!data.hasExtra(EXTRA_STATUS_CODE)) return null;
        return new Status(data.getIntExtra(EXTRA_STATUS_CODE, 0), data.getStringExtra(EXTRA_STATUS_MESSAGE));
    }
}
