// Stand-in for the PayUmoney plug-n-play SDK (com.payumoney), which the course invoice screens use to
// take payment. PayUmoney is a billing service and its SDK is served by no registry here; this
// stand-in takes no money and answers every payment UNPAID (a FAILED transaction), so the app's own
// failure path runs.
package com.payumoney.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** How a payment ended: the status, PayU's response JSON and the merchant's (surl/furl) response. */
public class TransactionResponse implements Parcelable {

    public enum TransactionStatus {
        SUCCESSFUL, FAILED, CANCELLED
    }

    private final TransactionStatus transactionStatus;
    private final String payuResponse;
    private final String transactionDetails;

    public TransactionResponse(TransactionStatus transactionStatus, String payuResponse, String transactionDetails) {
        this.transactionStatus = transactionStatus;
        this.payuResponse = payuResponse;
        this.transactionDetails = transactionDetails;
    }

    protected TransactionResponse(Parcel in) {
        transactionStatus = TransactionStatus.valueOf(in.readString());
        payuResponse = in.readString();
        transactionDetails = in.readString();
    }

    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }

    public String getPayuResponse() {
        return payuResponse;
    }

    public String getTransactionDetails() {
        return transactionDetails;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionStatus.name());
        dest.writeString(payuResponse);
        dest.writeString(transactionDetails);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransactionResponse> CREATOR = new Creator<TransactionResponse>() {
        @Override
        public TransactionResponse createFromParcel(Parcel in) {
            return new TransactionResponse(in);
        }

        @Override
        public TransactionResponse[] newArray(int size) {
            return new TransactionResponse[size];
        }
    };
}
