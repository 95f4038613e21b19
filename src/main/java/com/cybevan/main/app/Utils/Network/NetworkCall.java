package com.cybevan.main.app.Utils.Network;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.koushikdutta.ion.builder.Builders;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one Ion request that the caller builds in {@link MyNetworkCallBack#getAPIB(String)} for a
 * URL key, reads the reply as a JSON object and hands it, with the same key, to SuccessCallBack.
 * No network, a failed request or a reply that is not JSON go to ErrorCallBack instead.
 */
public class NetworkCall {

    private static final String TAG = "NetworkCall";

    private final MyNetworkCallBack callBack;
    private final Context context;
    private Progress progress;

    public NetworkCall(MyNetworkCallBack callBack, Context context) {
        this.callBack = callBack;
        this.context = context;
    }

    public void NetworkAPICall(final String url, boolean showProgress) {
        if (!Helper.isNetworkConnected(context)) {
            callBack.ErrorCallBack(context.getString(R.string.internet_error_message), url);
            return;
        }
        Builders.Any.B builder = callBack.getAPIB(url);
        if (builder == null) {
            // The caller has no request for this key.
            Log.w(TAG, "no request built for " + url);
            return;
        }
        if (showProgress) showProgress();
        builder.asString().setCallback((e, result) -> {
            hideProgress();
            if (e != null || result == null) {
                Log.e(TAG, "request failed: " + url, e);
                callBack.ErrorCallBack(context.getString(R.string.something_went_wrong), url);
                return;
            }
            JSONObject json;
            try {
                json = new JSONObject(result);
            } catch (JSONException ex) {
                Log.e(TAG, "reply is not JSON: " + url + " -> " + result);
                callBack.ErrorCallBack(context.getString(R.string.exception_api_error_message), url);
                return;
            }
            try {
                callBack.SuccessCallBack(json, url);
            } catch (JSONException ex) {
                Log.e(TAG, "reply not as expected: " + url, ex);
                callBack.ErrorCallBack(context.getString(R.string.exception_api_error_message), url);
            }
        });
    }

    private void showProgress() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        if (progress == null) {
            progress = new Progress(context);
            progress.setCancelable(false);
        }
        progress.show();
    }

    private void hideProgress() {
        if (progress != null && progress.isShowing()) {
            try {
                progress.dismiss();
            } catch (RuntimeException ignored) {
                // The window went away with its activity.
            }
        }
    }

    public interface MyNetworkCallBack {
        /** Builds the request for the URL key, or returns null when there is none. */
        Builders.Any.B getAPIB(String apitype);

        void SuccessCallBack(JSONObject jsonObject, String apitype) throws JSONException;

        void ErrorCallBack(String message, String apitype);
    }
}
