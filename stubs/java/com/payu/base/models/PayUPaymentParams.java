// Stand-in for the PayU CheckoutPro SDK (com.payu), which the course invoice screens use to take
// payment. PayU is a billing service and its SDK is served by no registry here; this stand-in takes
// no money and answers every payment UNPAID (through onPaymentFailure), so the app's own failure
// path runs.
package com.payu.base.models;

import java.util.HashMap;

/** The parameters of one payment. */
public class PayUPaymentParams {

    private final String amount;
    private final boolean production;
    private final String productInfo;
    private final String key;
    private final String phone;
    private final String transactionId;
    private final String firstName;
    private final String email;
    private final String userCredential;
    private final String surl;
    private final String furl;
    private final HashMap<String, Object> additionalParams;

    private PayUPaymentParams(Builder builder) {
        amount = builder.amount;
        production = builder.production;
        productInfo = builder.productInfo;
        key = builder.key;
        phone = builder.phone;
        transactionId = builder.transactionId;
        firstName = builder.firstName;
        email = builder.email;
        userCredential = builder.userCredential;
        surl = builder.surl;
        furl = builder.furl;
        additionalParams = builder.additionalParams != null ? new HashMap<>(builder.additionalParams) : new HashMap<>();
    }

    public String getAmount() {
        return amount;
    }

    public boolean isProduction() {
        return production;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public String getKey() {
        return key;
    }

    public String getPhone() {
        return phone;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getEmail() {
        return email;
    }

    public String getUserCredential() {
        return userCredential;
    }

    public String getSurl() {
        return surl;
    }

    public String getFurl() {
        return furl;
    }

    public HashMap<String, Object> getAdditionalParams() {
        return additionalParams;
    }

    public static class Builder {
        private String amount;
        private boolean production;
        private String productInfo;
        private String key;
        private String phone;
        private String transactionId;
        private String firstName;
        private String email;
        private String userCredential;
        private String surl;
        private String furl;
        private HashMap<String, Object> additionalParams;

        public Builder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder setIsProduction(boolean production) {
            this.production = production;
            return this;
        }

        public Builder setProductInfo(String productInfo) {
            this.productInfo = productInfo;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setTransactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setUserCredential(String userCredential) {
            this.userCredential = userCredential;
            return this;
        }

        public Builder setSurl(String surl) {
            this.surl = surl;
            return this;
        }

        public Builder setFurl(String furl) {
            this.furl = furl;
            return this;
        }

        public Builder setAdditionalParams(HashMap<String, Object> additionalParams) {
            this.additionalParams = additionalParams;
            return this;
        }

        public PayUPaymentParams build() {
            return new PayUPaymentParams(this);
        }
    }
}
