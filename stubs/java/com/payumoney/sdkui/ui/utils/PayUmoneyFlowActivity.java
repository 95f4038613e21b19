// Stand-in for the PayUmoney plug-n-play SDK (com.payumoney), which the course invoice screens use to
// take payment. PayUmoney is a billing service and its SDK is served by no registry here; this
// stand-in takes no money and answers every payment UNPAID (a FAILED transaction), so the app's own
// failure path runs.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payumoney.core.entity.TransactionResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The payment screen: asks {@link PayUmoneyFlowManager#gateway} for the outcome of the payment it
 * was started with and finishes with RESULT_OK and the TransactionResponse.
 */
public class PayUmoneyFlowActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(PayUmoneyFlowManager.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        Object params = getIntent().getSerializableExtra(PayUmoneyFlowManager.EXTRA_PARAMS);
        Map<String, String> paymentParams = params instanceof Map ? (Map<String, String>) params : new HashMap<>();
        String hash = getIntent().getStringExtra(PayUmoneyFlowManager.EXTRA_HASH);
        TransactionResponse response = PayUmoneyFlowManager.gateway.answer(paymentParams, hash);
        Intent data = new Intent();
        data.putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE, response);
        setResult(RESULT_OK, data);
        finish();
    }
}
