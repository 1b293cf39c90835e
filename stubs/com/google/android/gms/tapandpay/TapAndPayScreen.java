/* Stand-in for Google Tap and Pay's screens (not on Maven Central): creates the wallet, adds a pushed card, verifies a token. */
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;

import java.util.UUID;

/** Answers as the user does ({@link TapAndPayClient#screenAnswer}); on OK, changes the wallet. */
public class TapAndPayScreen extends Activity {
    static final String CREATE_WALLET = "createWallet";
    static final String PUSH_TOKENIZE = "pushTokenize";
    static final String TOKENIZE = "tokenize";
    public static final String REQUEST = "request";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No screen is shown: the answer comes from screenAnswer, as set by reset or a test, and
        // the activity finishes at once.
        int answer = TapAndPayClient.screenAnswer;
        Intent data = answer == RESULT_OK ? confirm(getIntent()) : null;
        setResult(data == null ? RESULT_CANCELED : RESULT_OK, data);
        finish();
    }

    /** The user confirmed: the result, or null when there was nothing to confirm. */
    private static Intent confirm(Intent intent) {
        // Creating the wallet, or adding a card to a device with none, sets the wallet up.
        if (!TOKENIZE.equals(intent.getAction()) && TapAndPayClient.activeWalletId == null) {
            TapAndPayClient.activeWalletId = UUID.randomUUID().toString();
        }
        switch (intent.getAction()) {
            case PUSH_TOKENIZE: {
                PushTokenizeRequest request = (PushTokenizeRequest) intent.getSerializableExtra(REQUEST);
                String id = UUID.randomUUID().toString();
                // Every pushed card takes the state in pushedTokenState, whatever the request
                // holds.
                TapAndPayClient.tokens.add(new TokenInfo(id, request.getLastDigits(), request.getNetwork(),
                        request.getTokenServiceProvider(), TapAndPayClient.pushedTokenState));
                return new Intent().putExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID, id);
            }
            case TOKENIZE: {
                String id = intent.getStringExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID);
                for (TokenInfo token : TapAndPayClient.tokens) {
                    if (token.getIssuerTokenId().equals(id)) {
                        TapAndPayClient.tokens.set(TapAndPayClient.tokens.indexOf(token), new TokenInfo(id, token.getFpanLastFour(),
                                token.getNetwork(), token.getTokenServiceProvider(), TapAndPay.TOKEN_STATE_ACTIVE));
                        return new Intent().putExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID, id);
                    }
                }
                return null;
            }
            default:
                return new Intent();
        }
    }
}
