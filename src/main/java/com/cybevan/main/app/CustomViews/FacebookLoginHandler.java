package com.cybevan.main.app.CustomViews;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;

/**
 * Facebook sign-in for a login screen. login() opens the Facebook dialog; the host activity must
 * pass its onActivityResult to callbackManager. On success the user's profile (id, name, email,
 * gender, picture) is fetched from the Graph API and handed to the callback with the raw response.
 */
public class FacebookLoginHandler {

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
    }

    /**
     * Starts the sign-in with the public_profile and email permissions. A Facebook SDK that cannot
     * start (for example, no app id configured) is reported through facebookOnError.
     */
    public void login() {
        try {
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(activity.getApplicationContext());
            }
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    fetchProfile(loginResult.getAccessToken());
                }

                @Override
                public void onCancel() {
                    hideProgress();
                    facebookLoginCallback.facebookOnCancel();
                }

                @Override
                public void onError(FacebookException error) {
                    hideProgress();
                    facebookLoginCallback.facebookOnError(error);
                }
            });
            logInWithReadPermissions(Arrays.asList("public_profile", "email"));
        } catch (FacebookException e) {
            hideProgress();
            facebookLoginCallback.facebookOnError(e);
        }
    }

    /**
     * LoginManager.logInWithReadPermissions(Activity, Collection). Its overloads also name the old
     * support-library Fragment, which this build does not carry, so the Activity overload is looked
     * up by reflection instead of being resolved by the compiler.
     */
    private void logInWithReadPermissions(Collection<String> permissions) {
        try {
            Method method = LoginManager.class.getMethod("logInWithReadPermissions", Activity.class, Collection.class);
            method.invoke(LoginManager.getInstance(), activity, permissions);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof FacebookException) {
                throw (FacebookException) cause;
            }
            throw new FacebookException(cause);
        } catch (ReflectiveOperationException e) {
            throw new FacebookException(e);
        }
    }

    private void fetchProfile(AccessToken accessToken) {
        if (progress != null && !activity.isFinishing()) {
            progress.show();
        }
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                hideProgress();
                if (object != null) {
                    facebookLoginCallback.facebookOnSuccess(object, response);
                } else {
                    FacebookException error = response != null && response.getError() != null
                            ? response.getError().getException()
                            : new FacebookException("No profile returned by Facebook");
                    facebookLoginCallback.facebookOnError(error);
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,gender,picture.type(large)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void hideProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }
}
