// Stand-in for the Paytm payment SDK (com.paytm.pgsdk), which the course invoice screens use to take
// payment. Paytm is a billing service and its SDK is served by no registry here; this stand-in takes
// no money and answers every transaction UNPAID (a TXN_FAILURE response), so the app's own failure
// path runs.
package com.paytm.pgsdk;

import android.os.Bundle;

/** Told how a transaction ended; every method is called on the main thread. */
public interface PaytmPaymentTransactionCallback {
    void someUIErrorOccurred(String inErrorMessage);

    /** The gateway's answer: STATUS (TXN_SUCCESS / TXN_FAILURE), TXNID, RESPMSG, ORDERID, ... */
    void onTransactionResponse(Bundle inResponse);

    void networkNotAvailable();

    void clientAuthenticationFailed(String inErrorMessage);

    void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl);

    void onBackPressedCancelTransaction();

    void onTransactionCancel(String inErrorMessage, Bundle inResponse);
}
