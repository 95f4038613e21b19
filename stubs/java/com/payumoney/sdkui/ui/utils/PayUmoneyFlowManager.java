// Stand-in for the PayUmoney plug-n-play SDK (com.payumoney), which the course invoice screens use to
// take payment. PayUmoney is a billing service and its SDK is served by no registry here; this
// stand-in takes no money and answers every payment UNPAID (a FAILED transaction), so the app's own
// failure path runs.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.payumoney.core.PayUmoneySdkInitializer.PaymentParam;
import com.payumoney.core.entity.TransactionResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the payment flow: {@link PayUmoneyFlowActivity} is started for result with
 * {@link #REQUEST_CODE_PAYMENT} and hands back, under {@link #INTENT_EXTRA_TRANSACTION_RESPONSE},
 * the TransactionResponse that {@link #gateway} gives. That hook is package-private: its default
 * answers unpaid, and only a test placed in this package can put another in its place. Nothing the
 * app can set makes a payment succeed.
 */
public class PayUmoneyFlowManager {

    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";

    static final String EXTRA_PARAMS = "com.payumoney.sdkui.PARAMS";
    static final String EXTRA_HASH = "com.payumoney.sdkui.HASH";
    static final String EXTRA_THEME = "com.payumoney.sdkui.THEME";

    /** The payment service's answer to a payment's parameters and hash. */
    interface Gateway {
        TransactionResponse answer(Map<String, String> params, String merchantHash);
    }

    static final Gateway UNPAID = (params, merchantHash) -> {
        JSONObject payuResponse = new JSONObject();
        try {
            payuResponse.put("status", "failure");
            payuResponse.put("txnid", params.get("txnid"));
            payuResponse.put("amount", params.get("amount"));
            payuResponse.put("error_Message", "Payment not completed: no payment service is connected.");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new TransactionResponse(TransactionResponse.TransactionStatus.FAILED, payuResponse.toString(),
                "{\"status\":\"failure\"}");
    };

    static Gateway gateway = UNPAID;

    private PayUmoneyFlowManager() {
    }

    public static void startPayUMoneyFlow(PaymentParam paymentParam, Activity activity, int theme,
                                          boolean overrideResultScreen) {
        Intent intent = new Intent(activity, PayUmoneyFlowActivity.class);
        intent.putExtra(EXTRA_PARAMS, new HashMap<>(paymentParam.getParams()));
        intent.putExtra(EXTRA_HASH, paymentParam.getMerchantHash());
        intent.putExtra(EXTRA_THEME, theme);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
