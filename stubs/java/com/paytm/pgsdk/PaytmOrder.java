// Stand-in for the Paytm payment SDK (com.paytm.pgsdk), which the course invoice screens use to take
// payment. Paytm is a billing service and its SDK is served by no registry here; this stand-in takes
// no money and answers every transaction UNPAID (a TXN_FAILURE response), so the app's own failure
// path runs.
package com.paytm.pgsdk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The order parameters (MID, ORDER_ID, TXN_AMOUNT, CHECKSUMHASH, ...) of one transaction. */
public class PaytmOrder {

    private final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) {
        this.requestParamMap = new LinkedHashMap<>(requestParamMap);
    }

    public Map<String, String> getRequestParamMap() {
        return Collections.unmodifiableMap(requestParamMap);
    }
}
