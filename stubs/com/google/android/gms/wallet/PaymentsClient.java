/* Stand-in for Google Pay (Play services Wallet, not on Maven Central): a billing service; its payment sheet answers unpaid unless a test sets the outcome. */
package com.google.android.gms.wallet;

import android.util.Log;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Logs each request it receives under the tag "stand-in" (the start prints them). */
public class PaymentsClient {
    static final int DEVELOPER_ERROR = 2;
    private final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    /** Ready when the request allows a CARD payment method; a request that is no JSON object fails. */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        received("isReadyToPay", request.toJson());
        try {
            JSONArray methods = new JSONObject(request.toJson()).optJSONArray("allowedPaymentMethods");
            for (int i = 0; methods != null && i < methods.length(); i++) {
                if ("CARD".equals(methods.getJSONObject(i).optString("type"))) return Task.forResult(true);
            }
            return Task.forResult(false);
        } catch (JSONException e) {
            return Task.forException(new ApiException(new Status(DEVELOPER_ERROR, e.getMessage())));
        }
    }

    /** The user must choose in the payment sheet: the task fails with what resolveTask needs to show it. */
    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        received("loadPaymentData", request.toJson());
        return Task.forException(new PaymentSheet.Required());
    }

    private void received(String call, String json) {
        String env = environment == WalletConstants.ENVIRONMENT_TEST ? "test" : "production";
        Log.i("stand-in", "Google Pay " + call + " (" + env + "): " + json);
    }
}
