// Stand-in for the PayU CheckoutPro SDK (com.payu), which the course invoice screens use to take
// payment. PayU is a billing service and its SDK is served by no registry here; this stand-in takes
// no money and answers every payment UNPAID (through onPaymentFailure), so the app's own failure
// path runs.
package com.payu.ui.model.listeners;

import android.webkit.WebView;

import com.payu.base.models.ErrorResponse;

import java.util.HashMap;

/** Told how the checkout went; every method is called on the main thread. */
public interface PayUCheckoutProListener {
    /** response: HashMap with "payuResponse" (JSON text) and "merchantResponse". */
    void onPaymentSuccess(Object response);

    /** response: HashMap with "payuResponse" (JSON text) and "merchantResponse". */
    void onPaymentFailure(Object response);

    void onPaymentCancel(boolean isTxnInitiated);

    void onError(ErrorResponse errorResponse);

    /** Asked for a hash: map has "hashName" and "hashString"; answer through the listener. */
    void generateHash(HashMap<String, String> map, PayUHashGenerationListener hashGenerationListener);

    void setWebViewProperties(WebView webView, Object bank);
}
