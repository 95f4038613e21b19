package com.cybevan.main.app.Utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google sign-in for the login screens: {@link #signIn()} starts the Google account picker, and the
 * host passes its onActivityResult on, which reports the profile (id, name, email, picture,
 * id_token) or a failure to the listener. The client is kept in Helper.mGoogleSignInClient so a
 * later sign-up can sign it out.
 */
public class GooglePlus_login {

    /** The top-level Login.Interface listener, under the name the login screens implement. */
    public interface OnClientConnectedListener extends com.cybevan.main.app.Login.Interface.OnClientConnectedListener {
    }

    public static final int RC_SIGN_IN = 9001;

    private final Activity activity;
    private final OnClientConnectedListener listener;

    public GooglePlus_login(Activity activity, OnClientConnectedListener listener) {
        this.activity = activity;
        this.listener = listener;
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
        Helper.mGoogleSignInClient = GoogleSignIn.getClient(activity, options);
    }

    public void signIn() {
        activity.startActivityForResult(Helper.mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /** Returns true when the result was the sign-in's and has been handled. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_SIGN_IN) return false;
        try {
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            JSONObject profile = new JSONObject();
            profile.put("id", account.getId());
            profile.put("name", account.getDisplayName());
            profile.put("email", account.getEmail());
            profile.put("picture", account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString());
            profile.put("id_token", account.getIdToken());
            listener.onGoogleProfileFetchComplete(profile);
        } catch (ApiException | JSONException | RuntimeException e) {
            Log.e("GooglePlus_login", "sign-in failed", e);
            listener.onClientFailed();
        }
        return true;
    }
}
