// Stand-in for the PayU CheckoutPro SDK (com.payu), which the course invoice screens use to take
// payment. PayU is a billing service and its SDK is served by no registry here; this stand-in takes
// no money and answers every payment UNPAID (through onPaymentFailure), so the app's own failure
// path runs.
package com.payu.checkoutpro.models;

import com.payu.base.models.PaymentMode;

import java.util.ArrayList;

/** How the checkout behaves and which payment options it shows first. */
public class PayUCheckoutProConfig {

    private boolean autoApprove;
    private int merchantResponseTimeout;
    private int surePayCount;
    private ArrayList<PaymentMode> paymentModesOrder = new ArrayList<>();

    public boolean isAutoApprove() {
        return autoApprove;
    }

    public boolean getAutoApprove() {
        return autoApprove;
    }

    public void setAutoApprove(boolean autoApprove) {
        this.autoApprove = autoApprove;
    }

    public int getMerchantResponseTimeout() {
        return merchantResponseTimeout;
    }

    public void setMerchantResponseTimeout(int merchantResponseTimeout) {
        this.merchantResponseTimeout = merchantResponseTimeout;
    }

    public int getSurePayCount() {
        return surePayCount;
    }

    public void setSurePayCount(int surePayCount) {
        this.surePayCount = surePayCount;
    }

    public ArrayList<PaymentMode> getPaymentModesOrder() {
        return paymentModesOrder;
    }

    public void setPaymentModesOrder(ArrayList<PaymentMode> paymentModesOrder) {
        this.paymentModesOrder = paymentModesOrder;
    }
}
