package com.cybevan.main.app.CustomViews;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.standin.FacebookLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook sign-in for a login screen. login() opens Facebook's sign-in screen for a result; the
 * host activity must pass its onActivityResult to callbackManager, which hands the user's profile
 * (id, name, email, picture) to the callback. The sign-in screen is the stand-in of stubs/java
 * (FacebookLoginActivity): the served SDK's own login cannot run in this build, so no
 * GraphResponse comes with the profile (null).
 */
public class FacebookLoginHandler {

    /** The Facebook SDK's login request code (its callback offset 0xface, plus 0 for Login). */
    private static final int RC_LOGIN = 0xface;

    public CallbackManager callbackManager;
    private final Activity activity;
    private final FacebookLoginCallback facebookLoginCallback;
    private final Progress progress;

    public interface FacebookLoginCallback {
        void facebookOnSuccess(JSONObject user, GraphResponse response);

        void facebookOnCancel();

        void facebookOnError(FacebookException e);
    }

    public FacebookLoginHandler(Activity activity, FacebookLoginCallback facebookLoginCallback, Progress progress) {
        this.activity = activity;
        this.facebookLoginCallback = facebookLoginCallback;
        this.progress = progress;
        callbackManager = CallbackManager.Factory.create();
        ((CallbackManagerImpl) callbackManager).registerCallback(RC_LOGIN, this::onLoginResult);
    }

    /** Starts the sign-in; its result comes back through callbackManager. */
    public void login() {
        activity.startActivityForResult(new Intent(activity, FacebookLoginActivity.class), RC_LOGIN);
    }

    private boolean onLoginResult(int resultCode, Intent data) {
        hideProgress();
        if (resultCode != Activity.RESULT_OK || data == null) {
            facebookLoginCallback.facebookOnCancel();
            return true;
        }
        try {
            facebookLoginCallback.facebookOnSuccess(new JSONObject(data.getStringExtra(FacebookLoginActivity.EXTRA_PROFILE)), null);
        } catch (JSONException e) {
            facebookLoginCallback.facebookOnError(new FacebookException(e));
        }
        return true;
    }

    private void hideProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }
}
