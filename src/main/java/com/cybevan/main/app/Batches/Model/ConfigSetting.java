/*
 * Gson-mapped payment gateway settings: gateway name, merchant key, success and fail URLs, salt
 * and merchant id, all held as strings. Values are kept exactly as the response gives them;
 * nothing here checks, formats or hides them.
 */
package com.cybevan.main.app.Batches.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Payment gateway settings, an item of config_settings in the permission hit response.
 */
public class ConfigSetting implements Serializable {
    @SerializedName("payment_gateway_name")
    private String paymentGatewayName;
    @SerializedName("payment_merchant_key")
    private String paymentMerchantKey;
    @SerializedName("payment_success_url")
    private String paymentSuccessUrl;
    @SerializedName("payment_fail_url")
    private String paymentFailUrl;
    /**
     * Bound to the "payment_salt" key. Like the other fields it is kept in plain form and goes
     * wherever this Serializable object is written.
     */
    @SerializedName("payment_salt")
    private String paymentSalt;
    private String payment_merchant_id;

    public String getPaymentGatewayName() {
        return paymentGatewayName;
    }

    public void setPaymentGatewayName(String paymentGatewayName) {
        this.paymentGatewayName = paymentGatewayName;
    }

    public String getPaymentMerchantKey() {
        return paymentMerchantKey;
    }

    public void setPaymentMerchantKey(String paymentMerchantKey) {
        this.paymentMerchantKey = paymentMerchantKey;
    }

    public String getPaymentSuccessUrl() {
        return paymentSuccessUrl;
    }

    public void setPaymentSuccessUrl(String paymentSuccessUrl) {
        this.paymentSuccessUrl = paymentSuccessUrl;
    }

    public String getPaymentFailUrl() {
        return paymentFailUrl;
    }

    public void setPaymentFailUrl(String paymentFailUrl) {
        this.paymentFailUrl = paymentFailUrl;
    }

    public String getPaymentSalt() {
        return paymentSalt;
    }

    public void setPaymentSalt(String paymentSalt) {
        this.paymentSalt = paymentSalt;
    }

    public String getPayment_merchant_id() {
        return payment_merchant_id;
    }

    public void setPayment_merchant_id(String payment_merchant_id) {
        this.payment_merchant_id = payment_merchant_id;
    }
}
