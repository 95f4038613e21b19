package com.cybevan.main.app.Utils.Network.retrofit;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cybevan.main.app.Utils.Helper;

/**
 * Handles the auth_code that the server puts in a reply whose status is not "true". Codes that
 * mean the session can no longer be used sign the user out to the login flow; any other code
 * (or none) leaves the caller to show its own message.
 */
public class RetrofitResponse {

    /** The jwt sent with the request has expired or is unknown to the server. */
    public static final String AUTH_SESSION_EXPIRED = "100100";
    /** The account was signed in on another device, which ended this session. */
    public static final String AUTH_LOGGED_IN_ELSEWHERE = "100200";
    /** The account was blocked or deleted by the institute. */
    public static final String AUTH_USER_BLOCKED = "100300";

    public static void GetApiData(Context context, String authCode) {
        if (context == null || TextUtils.isEmpty(authCode)) return;
        String message;
        switch (authCode.trim()) {
            case AUTH_SESSION_EXPIRED:
                message = "Your session has expired. Please sign in again.";
                break;
            case AUTH_LOGGED_IN_ELSEWHERE:
                message = "You have signed in on another device. Please sign in again.";
                break;
            case AUTH_USER_BLOCKED:
                message = "Your account is no longer active.";
                break;
            default:
                return;
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        Helper.SignOutUser(context);
    }
}
