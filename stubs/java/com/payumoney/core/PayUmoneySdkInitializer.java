// Stand-in for the PayUmoney plug-n-play SDK (com.payumoney), which the course invoice screens use to
// take payment. PayUmoney is a billing service and its SDK is served by no registry here; this
// stand-in takes no money and answers every payment UNPAID (a FAILED transaction), so the app's own
// failure path runs.
package com.payumoney.core;

import java.util.HashMap;

public class PayUmoneySdkInitializer {

    private PayUmoneySdkInitializer() {
    }

    /**
     * The parameters of one payment, read back through getParams() under the keys key, txnid,
     * amount, productInfo, firstName, email, phone, surl, furl, merchantId, udf1..udf10, isDebug.
     */
    public static class PaymentParam {

        private final HashMap<String, String> params;
        private String merchantHash;

        private PaymentParam(HashMap<String, String> params) {
            this.params = params;
        }

        public HashMap<String, String> getParams() {
            return params;
        }

        public String getMerchantHash() {
            return merchantHash;
        }

        public void setMerchantHash(String merchantHash) {
            this.merchantHash = merchantHash;
        }

        public static class Builder {
            private final HashMap<String, String> params = new HashMap<>();

            public Builder setAmount(String amount) {
                return put("amount", amount);
            }

            public Builder setTxnId(String txnId) {
                return put("txnid", txnId);
            }

            public Builder setPhone(String phone) {
                return put("phone", phone);
            }

            public Builder setProductName(String productName) {
                return put("productInfo", productName);
            }

            public Builder setFirstName(String firstName) {
                return put("firstName", firstName);
            }

            public Builder setEmail(String email) {
                return put("email", email);
            }

            public Builder setsUrl(String surl) {
                return put("surl", surl);
            }

            public Builder setfUrl(String furl) {
                return put("furl", furl);
            }

            public Builder setUdf1(String udf) {
                return put("udf1", udf);
            }

            public Builder setUdf2(String udf) {
                return put("udf2", udf);
            }

            public Builder setUdf3(String udf) {
                return put("udf3", udf);
            }

            public Builder setUdf4(String udf) {
                return put("udf4", udf);
            }

            public Builder setUdf5(String udf) {
                return put("udf5", udf);
            }

            public Builder setUdf6(String udf) {
                return put("udf6", udf);
            }

            public Builder setUdf7(String udf) {
                return put("udf7", udf);
            }

            public Builder setUdf8(String udf) {
                return put("udf8", udf);
            }

            public Builder setUdf9(String udf) {
                return put("udf9", udf);
            }

            public Builder setUdf10(String udf) {
                return put("udf10", udf);
            }

            public Builder setIsDebug(boolean debug) {
                return put("isDebug", String.valueOf(debug));
            }

            public Builder setKey(String key) {
                return put("key", key);
            }

            public Builder setMerchantId(String merchantId) {
                return put("merchantId", merchantId);
            }

            /** @throws IllegalArgumentException when key, txnid or amount is missing */
            public PaymentParam build() {
                for (String required : new String[]{"key", "txnid", "amount"}) {
                    String value = params.get(required);
                    if (value == null || value.isEmpty()) {
                        throw new IllegalArgumentException("Missing " + required);
                    }
                }
                return new PaymentParam(new HashMap<>(params));
            }

            private Builder put(String name, String value) {
                params.put(name, value);
                return this;
            }
        }
    }
}
