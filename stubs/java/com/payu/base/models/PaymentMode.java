// Stand-in for the PayU CheckoutPro SDK (com.payu), which the course invoice screens use to take
// payment. PayU is a billing service and its SDK is served by no registry here; this stand-in takes
// no money and answers every payment UNPAID (through onPaymentFailure), so the app's own failure
// path runs.
package com.payu.base.models;

/** A payment option to show: a type, optionally narrowed to one named option of it. */
public class PaymentMode {

    private final PaymentType type;
    private final String paymentOptionID;

    public PaymentMode(PaymentType type) {
        this(type, null);
    }

    public PaymentMode(PaymentType type, String paymentOptionID) {
        this.type = type;
        this.paymentOptionID = paymentOptionID;
    }

    public PaymentType getType() {
        return type;
    }

    public String getPaymentOptionID() {
        return paymentOptionID;
    }
}
