/* Stand-in for Google Tap and Pay (not on Maven Central): the client, over a wallet and its tokens held in memory. */
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.issuer.IsTokenizedRequest;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers from the device's wallet (stand-in side, static so that the start and the tests can set
 * it); wallet creation and adding a card go through {@link TapAndPayScreen}, started for a result.
 */
public class TapAndPayClient {
    /** The wallet's id, null while the device has no wallet. */
    public static volatile String activeWalletId;
    /**
     * A new random id on each process start, unlike the Play services id, which stays the same for
     * the device.
     */
    public static final String stableHardwareId = UUID.randomUUID().toString();
    /**
     * Every client reports this fixed environment, while the Play services call reports the
     * device's own.
     */
    public static final String environment = "PRODUCTION";
    /** The wallet's tokens. */
    public static final List<TokenInfo> tokens = new CopyOnWriteArrayList<>();
    /** What the user answers on a screen: Activity.RESULT_OK or RESULT_CANCELED. */
    public static volatile int screenAnswer;
    /** The state the issuer gives the token of a pushed card. */
    public static volatile int pushedTokenState;

    static {
        reset();
    }

    /** A device with no wallet; screens answer OK (or -Dtapandpay.screenAnswer); a pushed card needs identity verification. */
    public static void reset() {
        activeWalletId = null;
        tokens.clear();
        screenAnswer = Integer.getInteger("tapandpay.screenAnswer", Activity.RESULT_OK);
        pushedTokenState = TapAndPay.TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION;
    }

    private static <T> Task<T> noWallet() {
        return Task.forException(new ApiException(new Status(TapAndPayStatusCodes.TAP_AND_PAY_NO_ACTIVE_WALLET, "no active wallet")));
    }

    public Task<String> getActiveWalletId() {
        String id = activeWalletId;
        return id == null ? noWallet() : Task.forResult(id);
    }

    public Task<String> getStableHardwareId() {
        return Task.forResult(stableHardwareId);
    }

    public Task<String> getEnvironment() {
        return Task.forResult(environment);
    }

    public Task<Boolean> isTokenized(IsTokenizedRequest request) {
        if (activeWalletId == null) return noWallet();
        for (TokenInfo token : tokens) {
            if (token.getFpanLastFour().equals(request.getIdentifier()) && token.getNetwork() == request.getNetwork()
                    && token.getTokenServiceProvider() == request.getTokenServiceProvider()) {
                return Task.forResult(true);
            }
        }
        return Task.forResult(false);
    }

    public Task<List<TokenInfo>> listTokens() {
        return activeWalletId == null ? noWallet() : Task.forResult(new ArrayList<>(tokens));
    }

    public void createWallet(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, TapAndPayScreen.class).setAction(TapAndPayScreen.CREATE_WALLET), requestCode);
    }

    /** Opens the screen for a token already in the wallet (e.g. to verify the cardholder). */
    public void tokenize(Activity activity, String issuerTokenId, int tokenServiceProvider, String displayName, int network, int requestCode) {
        // Only the issuer token id reaches the screen, and the provider, display name and network
        // are ignored.
        activity.startActivityForResult(new Intent(activity, TapAndPayScreen.class).setAction(TapAndPayScreen.TOKENIZE)
                .putExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID, issuerTokenId), requestCode);
    }

    public void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
        activity.startActivityForResult(new Intent(activity, TapAndPayScreen.class).setAction(TapAndPayScreen.PUSH_TOKENIZE)
                .putExtra(TapAndPayScreen.REQUEST, request), requestCode);
    }
}
