// Stand-in for the PayUmoney plug-n-play SDK (com.payumoney), which the course invoice screens use to
// take payment. PayUmoney is a billing service and its SDK is served by no registry here; this
// stand-in takes no money and answers every payment UNPAID (a FAILED transaction), so the app's own
// failure path runs.
package com.payumoney.sdkui.ui.utils;

import android.os.Parcel;
import android.os.Parcelable;

/** Result of a payment flow that could not start or run: the error it ended with. */
public class ResultModel implements Parcelable {

    /** An error of the payment flow, with the response text that came with it. */
    public static class ErrorInfo {
        private final String transactionResponse;

        public ErrorInfo(String transactionResponse) {
            this.transactionResponse = transactionResponse;
        }

        public String getTransactionResponse() {
            return transactionResponse;
        }
    }

    private final ErrorInfo error;

    public ResultModel(ErrorInfo error) {
        this.error = error;
    }

    protected ResultModel(Parcel in) {
        String response = in.readString();
        error = in.readInt() == 1 ? new ErrorInfo(response) : null;
    }

    public ErrorInfo getError() {
        return error;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(error != null ? error.getTransactionResponse() : null);
        dest.writeInt(error != null ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResultModel> CREATOR = new Creator<ResultModel>() {
        @Override
        public ResultModel createFromParcel(Parcel in) {
            return new ResultModel(in);
        }

        @Override
        public ResultModel[] newArray(int size) {
            return new ResultModel[size];
        }
    };
}
