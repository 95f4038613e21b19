package com.paytm.pgsdk;

import android.os.Bundle;

import java.util.Map;

/**
 * Test-only: puts a gateway that reports every Paytm transaction as paid (TXN_SUCCESS with a TXNID) in the stand-in's
 * place, and keeps the order it was given, so a test can check what the app sent and what it does after a successful
 * payment; reset() brings back the stand-in's unpaid answer.
 */
public final class PaidPaytm {

    /** The order parameters of the last transaction the paid gateway took. */
    public static Map<String, String> lastOrder;

    private PaidPaytm() {
    }

    public static void paid() {
        PaytmPGService.gateway = order -> {
            lastOrder = order;
            Bundle response = new Bundle();
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("TXNID", "PTM" + order.get("ORDER_ID"));
            response.putString("ORDERID", order.get("ORDER_ID"));
            response.putString("MID", order.get("MID"));
            response.putString("TXNAMOUNT", order.get("TXN_AMOUNT"));
            response.putString("RESPCODE", "01");
            response.putString("RESPMSG", "Txn Success");
            return response;
        };
    }

    public static void reset() {
        PaytmPGService.gateway = PaytmPGService.UNPAID;
        lastOrder = null;
    }
}
