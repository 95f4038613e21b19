// Stand-in for the Paytm payment SDK (com.paytm.pgsdk), which the course invoice screens use to take
// payment. Paytm is a billing service and its SDK is served by no registry here; this stand-in takes
// no money and answers every transaction UNPAID (a TXN_FAILURE response), so the app's own failure
// path runs.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Runs one transaction for an order. The answer comes from {@link #gateway}, which is
 * package-private: its default answers unpaid, and only a test placed in this package can put
 * another gateway in its place. Nothing the app can set makes a transaction succeed.
 */
public class PaytmPGService {

    /** The payment service's answer to an order, as the SDK passes it to onTransactionResponse. */
    interface Gateway {
        Bundle answer(Map<String, String> orderParams);
    }

    static final Gateway UNPAID = orderParams -> {
        Bundle response = new Bundle();
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPCODE", "501");
        response.putString("RESPMSG", "Payment not completed: no payment service is connected.");
        response.putString("ORDERID", orderParams.get("ORDER_ID"));
        response.putString("MID", orderParams.get("MID"));
        response.putString("TXNAMOUNT", orderParams.get("TXN_AMOUNT"));
        return response;
    };

    static Gateway gateway = UNPAID;

    private static PaytmPGService productionService;

    private PaytmOrder order;

    private PaytmPGService() {
    }

    public static synchronized PaytmPGService getProductionService() {
        if (productionService == null) {
            productionService = new PaytmPGService();
        }
        return productionService;
    }

    /** Sets the order of the next transaction; the certificate is not used. */
    public synchronized void initialize(PaytmOrder order, Object clientCertificate) {
        this.order = order;
    }

    /**
     * Runs the transaction of the initialized order and tells the callback the answer, on the main
     * thread.
     */
    public synchronized void startPaymentTransaction(Context context, boolean hideHeader,
                                                     boolean sendAllChecksumResponseParamsToPG,
                                                     PaytmPaymentTransactionCallback callback) {
        final PaytmOrder current = order;
        order = null;
        Handler main = new Handler(Looper.getMainLooper());
        if (current == null) {
            main.post(() -> callback.someUIErrorOccurred("Order not initialized"));
            return;
        }
        final Bundle response = gateway.answer(current.getRequestParamMap());
        main.post(() -> callback.onTransactionResponse(response));
    }
}
