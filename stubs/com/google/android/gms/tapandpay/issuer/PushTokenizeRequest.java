/* Stand-in for Google Tap and Pay (not on Maven Central): an issuer's card to add to the wallet. */
package com.google.android.gms.tapandpay.issuer;

import java.io.Serializable;

public class PushTokenizeRequest implements Serializable {
    private byte[] opaquePaymentCard;
    private int network;
    private int tokenServiceProvider;
    private String displayName;
    private String lastDigits;
    private UserAddress userAddress;

    public byte[] getOpaquePaymentCard() {
        return opaquePaymentCard;
    }

    public int getNetwork() {
        return network;
    }

    public int getTokenServiceProvider() {
        return tokenServiceProvider;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLastDigits() {
        return lastDigits;
    }

    public UserAddress getUserAddress() {
        return userAddress;
    }

    public static class Builder {
        private final PushTokenizeRequest request = new PushTokenizeRequest();

        public Builder setOpaquePaymentCard(byte[] opaquePaymentCard) {
            request.opaquePaymentCard = opaquePaymentCard;
            return this;
        }

        public Builder setNetwork(int network) {
            request.network = network;
            return this;
        }

        public Builder setTokenServiceProvider(int tokenServiceProvider) {
            request.tokenServiceProvider = tokenServiceProvider;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            request.displayName = displayName;
            return this;
        }

        public Builder setLastDigits(String lastDigits) {
            request.lastDigits = lastDigits;
            return this;
        }

        public Builder setUserAddress(UserAddress userAddress) {
            request.userAddress = userAddress;
            return this;
        }

        public PushTokenizeRequest build() {
            return request;
        }
    }
}
