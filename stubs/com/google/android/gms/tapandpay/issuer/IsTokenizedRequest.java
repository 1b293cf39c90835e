/* Stand-in for Google Tap and Pay (not on Maven Central): asks whether a card is in the wallet. */
package com.google.android.gms.tapandpay.issuer;

public class IsTokenizedRequest {
    private String identifier;
    private int network;
    private int tokenServiceProvider;

    public String getIdentifier() {
        return identifier;
    }

    public int getNetwork() {
        return network;
    }

    public int getTokenServiceProvider() {
        return tokenServiceProvider;
    }

    public static class Builder {
        private final IsTokenizedRequest request = new IsTokenizedRequest();

        /** The card's last four digits. */
        public Builder setIdentifier(String identifier) {
            request.identifier = identifier;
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

        public IsTokenizedRequest build() {
            return request;
        }
    }
}
