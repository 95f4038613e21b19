package com.payu.checkoutpro;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * Test-only: puts a gateway in the stand-in's place that, as PayU does, checks the payment hash against the
 * merchant's salt and then reports the payment paid (or failed on a wrong hash), so a test can check what the app does
 * after a successful payment; reset() brings back the stand-in's unpaid answer.
 */
public final class PaidCheckoutPro {

    private PaidCheckoutPro() {
    }

    public static void paid(String salt) {
        PayUCheckoutPro.gateway = (params, paymentHash) -> {
            boolean hashOk = sha512(PayUCheckoutPro.paymentHashString(params) + salt).equals(paymentHash);
            return new JSONObject()
                    .put("status", hashOk ? "success" : "failure")
                    .put("txnid", params.getTransactionId())
                    .put("amount", params.getAmount())
                    .put("mihpayid", "PU" + params.getTransactionId())
                    .put("error_Message", hashOk ? "" : "Invalid hash");
        };
    }

    public static void reset() {
        PayUCheckoutPro.gateway = PayUCheckoutPro.UNPAID;
    }

    private static String sha512(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
