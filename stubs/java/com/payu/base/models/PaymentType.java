// Stand-in for the PayU CheckoutPro SDK (com.payu), which the course invoice screens use to take
// payment. PayU is a billing service and its SDK is served by no registry here; this stand-in takes
// no money and answers every payment UNPAID (through onPaymentFailure), so the app's own failure
// path runs.
package com.payu.base.models;

public enum PaymentType {
    CARD, UPI, WALLET
}
