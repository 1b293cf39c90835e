/* Stand-in for Google Tap and Pay (not on Maven Central): the cardholder's address in a push request. */
package com.google.android.gms.tapandpay.issuer;

import java.io.Serializable;

/** The fields in one order: name, address1, locality, administrativeArea, countryCode, postalCode, phoneNumber. */
public class UserAddress implements Serializable {
    private final String[] fields = new String[7];

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return String.join(", ", fields);
    }

    public static class Builder {
        private final UserAddress address = new UserAddress();

        private Builder set(int field, String value) {
            address.fields[field] = value;
            return this;
        }

        public Builder setName(String name) {
            return set(0, name);
        }

        public Builder setAddress1(String address1) {
            return set(1, address1);
        }

        public Builder setLocality(String locality) {
            return set(2, locality);
        }

        public Builder setAdministrativeArea(String administrativeArea) {
            return set(3, administrativeArea);
        }

        public Builder setCountryCode(String countryCode) {
            return set(4, countryCode);
        }

        public Builder setPostalCode(String postalCode) {
            return set(5, postalCode);
        }

        public Builder setPhoneNumber(String phoneNumber) {
            return set(6, phoneNumber);
        }

        public UserAddress build() {
            return address;
        }
    }
}
