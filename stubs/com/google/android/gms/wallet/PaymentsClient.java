/* Stand-in for Google Pay (Play services Wallet, not on Maven Central): a billing service; its payment sheet answers unpaid unless a test sets the outcome. */
package com.google.android.gms.wallet;

import android.util.Log;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

/** Logs each request it receives under the tag "stand-in" (the start prints them). */
public class PaymentsClient {
    static final int DEVELOPER_ERROR = 2;
    private final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    /** Test side: the networks of the cards on the device; null (the default) is a card of every network. */
    public static volatile Set<String> cardNetworks;

    /**
     * Ready when the request allows a CARD payment method with a network of a card on the device;
     * a request that is no JSON object fails.
     */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        received("isReadyToPay", request.toJson());
        try {
            // This stub judges readiness from the request JSON and cardNetworks alone, while the
            // library asks Google Play services whether this device and user can pay.
            JSONArray methods = new JSONObject(request.toJson()).optJSONArray("allowedPaymentMethods");
            for (int i = 0; methods != null && i < methods.length(); i++) {
                JSONObject method = methods.getJSONObject(i);
                if ("CARD".equals(method.optString("type")) && holdsCardOf(method)) return Task.forResult(true);
            }
            return Task.forResult(false);
        } catch (JSONException e) {
            return Task.forException(new ApiException(new Status(DEVELOPER_ERROR, e.getMessage())));
        }
    }

    private static boolean holdsCardOf(JSONObject cardMethod) {
        Set<String> held = cardNetworks;
        if (held == null) return true;
        JSONObject parameters = cardMethod.optJSONObject("parameters");
        JSONArray allowed = parameters == null ? null : parameters.optJSONArray("allowedCardNetworks");
        for (int i = 0; allowed != null && i < allowed.length(); i++) {
            if (held.contains(allowed.optString(i))) return true;
        }
        return false;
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
