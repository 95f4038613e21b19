package com.payumoney.sdkui.ui.utils;

import com.payumoney.core.entity.TransactionResponse;

/**
 * Test-only: puts a gateway that reports every PayUmoney payment as paid in the stand-in's place, so a test can check
 * what the app does after a successful payment; reset() brings back the stand-in's unpaid answer.
 */
public final class PaidGateway {

    private PaidGateway() {
    }

    public static void paid() {
        PayUmoneyFlowManager.gateway = (params, merchantHash) -> new TransactionResponse(
                TransactionResponse.TransactionStatus.SUCCESSFUL,
                "{\"status\":\"success\",\"txnid\":\"" + params.get("txnid") + "\",\"amount\":\"" + params.get("amount") + "\"}",
                "{\"status\":\"success\"}");
    }

    public static void reset() {
        PayUmoneyFlowManager.gateway = PayUmoneyFlowManager.UNPAID;
    }
}
