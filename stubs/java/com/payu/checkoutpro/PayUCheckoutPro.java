// Stand-in for the PayU CheckoutPro SDK (com.payu), which the course invoice screens use to take
// payment. PayU is a billing service and its SDK is served by no registry here; this stand-in takes
// no money and answers every payment UNPAID (through onPaymentFailure), so the app's own failure
// path runs.
package com.payu.checkoutpro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.payu.base.models.ErrorResponse;
import com.payu.base.models.PayUPaymentParams;
import com.payu.checkoutpro.models.PayUCheckoutProConfig;
import com.payu.ui.model.listeners.PayUCheckoutProListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Runs the checkout: asks the listener for the "payment" hash of
 * key|txnid|amount|productinfo|firstname|email|udf1..udf5||||||, then reports the outcome that
 * {@link #gateway} gives. That hook is package-private: its default answers unpaid, and only a test
 * placed in this package can put another in its place. Nothing the app can set makes a payment
 * succeed.
 */
public final class PayUCheckoutPro {

    /** The payment service's answer (PayU response JSON, with "status") to a payment and its hash. */
    interface Gateway {
        JSONObject answer(PayUPaymentParams params, String paymentHash) throws JSONException;
    }

    static final Gateway UNPAID = (params, paymentHash) -> new JSONObject()
            .put("status", "failure")
            .put("txnid", params.getTransactionId())
            .put("amount", params.getAmount())
            .put("productinfo", params.getProductInfo())
            .put("error_Message", "Payment not completed: no payment service is connected.");

    static Gateway gateway = UNPAID;

    private PayUCheckoutPro() {
    }

    public static void open(Activity activity, PayUPaymentParams params, PayUCheckoutProConfig config,
                            PayUCheckoutProListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> run(params, listener));
    }

    private static void run(PayUPaymentParams params, PayUCheckoutProListener listener) {
        if (TextUtils.isEmpty(params.getKey()) || TextUtils.isEmpty(params.getTransactionId())
                || TextUtils.isEmpty(params.getAmount())) {
            listener.onError(new ErrorResponse("Mandatory param missing: key, txnid or amount"));
            return;
        }
        HashMap<String, String> request = new HashMap<>();
        request.put("hashName", "payment");
        request.put("hashString", paymentHashString(params));
        HashMap<String, String> hashes = new HashMap<>();
        listener.generateHash(request, hashes::putAll);
        String hash = hashes.get("payment");
        if (TextUtils.isEmpty(hash)) {
            listener.onError(new ErrorResponse("Hash not generated for payment"));
            return;
        }
        HashMap<String, Object> response = new HashMap<>();
        try {
            JSONObject payuResponse = gateway.answer(params, hash);
            response.put("payuResponse", payuResponse.toString());
            response.put("merchantResponse", payuResponse.toString());
            if ("success".equalsIgnoreCase(payuResponse.optString("status"))) {
                listener.onPaymentSuccess(response);
            } else {
                listener.onPaymentFailure(response);
            }
        } catch (JSONException e) {
            listener.onError(new ErrorResponse(e.getMessage()));
        }
    }

    static String paymentHashString(PayUPaymentParams params) {
        StringBuilder sb = new StringBuilder();
        sb.append(params.getKey()).append('|')
                .append(params.getTransactionId()).append('|')
                .append(params.getAmount()).append('|')
                .append(nonNull(params.getProductInfo())).append('|')
                .append(nonNull(params.getFirstName())).append('|')
                .append(nonNull(params.getEmail())).append('|');
        for (int i = 1; i <= 5; i++) {
            Object udf = params.getAdditionalParams().get("udf" + i);
            sb.append(udf != null ? udf : "").append('|');
        }
        return sb.append("|||||").toString();
    }

    private static String nonNull(String text) {
        return text != null ? text : "";
    }
}
