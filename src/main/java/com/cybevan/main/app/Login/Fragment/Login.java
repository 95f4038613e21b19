/*
 * Signs a user in and sends them on to the next screen. CheckValidation and LogInTask (through
 * SocialUser) each build a User and hand it to API_USER_LOGIN_AUTHENTICATION, which
 * IntroFragmentIBT also calls through these package-level statics. A good reply chains to
 * API_USER_PROFILE_WITH_TOKEN, which stores the profile and calls GoToNextScreen. The static
 * helpers take the hosting MainFragment so they can show and hide its progress and report errors
 * on whichever screen started the sign-in. The profile request runs only after the jwt is stored,
 * so the two calls must stay in that order.
 */
package com.cybevan.main.app.Login.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Login.Activity.ChooseCoursesActivity;
import com.cybevan.main.app.Login.Activity.LoginCatActivity;
import com.cybevan.main.app.Login.Activity.SignInActivity;
import com.cybevan.main.app.Model.User;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.AppPermissionHitResponse;
import com.cybevan.main.app.Utils.DbAdapter;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in form: mobile number or e-mail plus password, or a social profile (LogInTask). A good
 * answer stores the jwt, then the profile fetched with it, and opens the next screen: mobile
 * verification, the exam choice, or the feeds.
 */
public class Login extends MainFragment implements View.OnClickListener {

    private EditText emailET, passwordET;
    private Button loginBtn;
    private TextView forgotPasswordTV, signUpTV, headerTV;
    private ImageView appIconIV;
    private View googleLL;

    public Login() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This form draws its own welcome header (headerTV), so the host's toolbar is hidden; any
        // other host activity keeps its toolbar.
        if (activity instanceof SignInActivity)
            ((SignInActivity) activity).ll_toolbar.setVisibility(View.GONE);

        emailET = view.findViewById(R.id.loginEmailET);
        passwordET = view.findViewById(R.id.loginPasswordET);
        loginBtn = view.findViewById(R.id.loginSubmitBtn);
        forgotPasswordTV = view.findViewById(R.id.forgotPasswordTV);
        signUpTV = view.findViewById(R.id.loginSignUpTV);
        headerTV = view.findViewById(R.id.loginHeaderTV);
        appIconIV = view.findViewById(R.id.loginAppIconIV);
        googleLL = view.findViewById(R.id.loginGoogleLL);

        loginBtn.setOnClickListener(this);
        forgotPasswordTV.setOnClickListener(this);
        signUpTV.setOnClickListener(this);
        googleLL.setOnClickListener(this);
        view.findViewById(R.id.loginFacebookLL).setOnClickListener(this);
        view.findViewById(R.id.loginPartnerTV).setOnClickListener(this);
        view.findViewById(R.id.loginPartnerSignUpTV).setOnClickListener(this);

        // The app data is missing when the splash screen went on offline.
        AppPermissionHitResponse appData = SharedPreference.getInstance().getAppPermissionHitData();
        // Both the stored app data and its institute block are checked because either can be null;
        // without them the header falls back to the app_name string and no logo is loaded.
        if (appData != null && appData.getInstituteData() != null) {
            headerTV.setText(getString(R.string.welcome) + " " + appData.getInstituteData().getAppName());
            Glide.with(activity).load(appData.getInstituteData().getAppLogo()).into(appIconIV);
        } else {
            headerTV.setText(getString(R.string.welcome) + " " + getString(R.string.app_name));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The social buttons go through SignInActivity.LoginMaster with the same type codes
        // SocialUser reads ("1" Facebook, "2" Google); on any other host activity they do nothing.
        if (id == R.id.loginSubmitBtn) {
            CheckValidation();
        } else if (id == R.id.forgotPasswordTV) {
            Intent intent = new Intent(activity, LoginCatActivity.class);
            intent.putExtra("frag_type", "forgetpassword");
            intent.putExtra("reset_pass", false);
            startActivity(intent);
        } else if (id == R.id.loginSignUpTV) {
            if (activity instanceof SignInActivity)
                ((SignInActivity) activity).viewPager.setCurrentItem(SignInActivity.PAGE_SIGNUP, true);
        } else if (id == R.id.loginGoogleLL) {
            if (activity instanceof SignInActivity)
                ((SignInActivity) activity).LoginMaster("2");
        } else if (id == R.id.loginFacebookLL) {
            if (activity instanceof SignInActivity)
                ((SignInActivity) activity).LoginMaster("1");
        } else if (id == R.id.loginPartnerTV || id == R.id.loginPartnerSignUpTV) {
            // The partner id form: type 1 signs in with it, type 2 signs up with the partner's record.
            getParentFragmentManager().beginTransaction().replace(R.id.fourFragmentLayout,
                    NimbusSignUp.newInstance(id == R.id.loginPartnerTV ? 1 : 2)).addToBackStack(null).commit();
        }
    }

    private void CheckValidation() {
        boolean valid = true;
        String emailOrMobile = Helper.GetText(emailET);
        String password = Helper.GetText(passwordET);
        // valid starts true and the else-if chain stops at the first failing check, so only one
        // field is flagged per tap, and that flag call's return value decides whether the request
        // is sent. Input with "@" is checked as an e-mail, anything else as a mobile number that
        // must match Patterns.PHONE and be exactly 10 characters: "9876543210" passes, while
        // "+919876543210" (13 characters) fails on length.
        if (TextUtils.isEmpty(emailOrMobile))
            valid = Helper.DataNotValid(emailET);
        else if (emailOrMobile.contains("@") && !Patterns.EMAIL_ADDRESS.matcher(emailOrMobile).matches())
            valid = Helper.DataNotValid(emailET, 1);
        else if (!emailOrMobile.contains("@") && (!Patterns.PHONE.matcher(emailOrMobile).matches() || emailOrMobile.length() != 10))
            valid = Helper.DataNotValid(emailET, 2);
        else if (TextUtils.isEmpty(password))
            valid = Helper.DataNotValid(passwordET);

        if (valid) {
            User user = User.newInstance();
            // The server takes an e-mail or a mobile number in the same "email" field.
            user.setEmail(emailOrMobile);
            user.setPassword(password);
            // is_social "0" marks a password sign-in; social_type and social_tokken are not set
            // here and go out as the new User holds them.
            user.setIs_social("0");
            user.setDevice_type("1");
            user.setDevice_tokken(getDeviceToken(activity));
            // Passing no social profile means a rejected sign-in always shows the server message
            // rather than opening sign-up.
            API_USER_LOGIN_AUTHENTICATION(this, user);
        }
    }

    /**
     * Signs in with a social profile: loginType "1" Facebook, "2" Google, "3" LinkedIn (each keeps
     * the picture in its own place).
     */
    public void LogInTask(JSONObject profile, String loginType) {
        // A profile without an id yields null, and then nothing is sent and no message is shown.
        User user = SocialUser(activity, profile, loginType);
        if (user != null)
            API_USER_LOGIN_AUTHENTICATION(this, user, profile);
    }

    /** Builds the current user from a social profile; null when the profile has no id. */
    static User SocialUser(Activity activity, JSONObject profile, String loginType) {
        try {
            User user = User.newInstance();
            // Only the picture location differs by provider; an unknown loginType sets no picture
            // but still builds a social user with that type.
            switch (loginType) {
                case "1":
                    JSONObject picture = profile.optJSONObject("picture");
                    if (picture != null && picture.optJSONObject("data") != null)
                        user.setProfile_picture(picture.optJSONObject("data").optString("url"));
                    break;
                case "2":
                    user.setProfile_picture(profile.optString("img_url"));
                    break;
                case "3":
                    user.setProfile_picture(profile.optString("pictureUrl"));
                    break;
                default:
                    break;
            }
            user.setIs_social("1");
            user.setSocial_type(loginType);
            // getString throws when "id" is missing, which lands in the catch and returns null;
            // email and name use optString, so they become "" when absent.
            user.setSocial_tokken(profile.getString("id"));
            user.setEmail(profile.optString("email"));
            user.setName(profile.optString("name"));
            user.setDevice_type("1");
            user.setDevice_tokken(getDeviceToken(activity));
            return user;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    static String getDeviceToken(Activity activity) {
        // A non-empty deviceId on a SignInActivity host wins; any other host, such as the intro
        // screen's activity, falls back to the stored firebase_token_id.
        if (activity instanceof SignInActivity && !TextUtils.isEmpty(((SignInActivity) activity).deviceId))
            return ((SignInActivity) activity).deviceId;
        return SharedPreference.getInstance().getString("firebase_token_id");
    }

    /** First IPv4 address of this device that is not the loopback one, or "". */
    private static String getIpAddress() {
        try {
            // Walks interfaces and their addresses in enumeration order and returns the first
            // non-loopback IPv4 address, so with several networks up the result depends on that
            // order. A null interface list makes Collections.list throw NullPointerException,
            // which is caught with SocketException, and the method then returns "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address)
                        return address.getHostAddress();
                }
            }
        } catch (SocketException | NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends the sign-in. On success the jwt (and franchise id) is stored and the profile is
     * fetched with it.
     */
    static void API_USER_LOGIN_AUTHENTICATION(final MainFragment host, final User user) {
        API_USER_LOGIN_AUTHENTICATION(host, user, null);
    }

    /**
     * As above; a social profile the server does not know yet goes on to the sign-up form, which
     * registers it (SignUp.SignUpTask).
     */
    static void API_USER_LOGIN_AUTHENTICATION(final MainFragment host, final User user, final JSONObject socialProfile) {
        final Activity activity = host.activity;
        // Offline, the method returns before showing progress, so there is nothing to hide.
        if (!Helper.isNetworkConnected(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        host.showProgress();
        // invitedBy goes out as the referral code, replaced by "" when not stored; app_id, device
        // maker, model, OS release and the local IPv4 address are sent with every sign-in.
        String referCode = SharedPreference.getInstance().getString("invitedBy");
        AppController.getRetrofitInstance().create(WebInterface.class).API_USER_LOGIN_AUTHENTICATION(user.getEmail(),
                user.getPassword(), user.getIs_social(), user.getSocial_type(), user.getSocial_tokken(),
                user.getDevice_type(), user.getDevice_tokken(), Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE,
                getIpAddress(), SharedPreference.getInstance().getString("app_id"), TextUtils.isEmpty(referCode) ? "" : referCode)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Progress is hidden first in each callback; an empty body or JSON that
                        // fails to parse then ends the attempt without a message.
                        host.hideProgress();
                        if (response.body() == null)
                            return;
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response.body().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Only the text "true" counts as success; optString turns a JSON boolean
                        // true into that same text, and any other status takes the failure path.
                        if (jsonObject.optString("status").equals("true")) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            SharedPreference.getInstance().putBoolean("is_notification_blocked", false);
                            // Each successful sign-in resets the notification block flag and
                            // empties the colorcode table before storing the new session, so those
                            // values from an earlier account do not carry over.
                            DbAdapter.getInstance(activity).deleteAll("colorcode");
                            // The jwt and franchise id are stored only when data is present, but
                            // the profile request follows either way.
                            if (data != null) {
                                SharedPreference.getInstance().putString("jwt", data.optString("jwt"));
                                SharedPreference.getInstance().putString("franchise_id", data.optString("franchise_id"));
                            }
                            API_USER_PROFILE_WITH_TOKEN(host);
                        } else {
                            // A rejected social sign-in also signs out the Google client when one
                            // exists, whatever the social type.
                            if ("1".equals(user.getIs_social()) && Helper.mGoogleSignInClient != null)
                                Helper.mGoogleSignInClient.signOut();
                            RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                            // With a social profile and no auth_code the rejection leads to
                            // sign-up with that same profile; a password sign-in, or any reply
                            // that carries an auth_code, shows the server message instead.
                            // SignInActivity hosts use their own SignUpWith, other hosts the
                            // static form.
                            if (socialProfile == null || !TextUtils.isEmpty(jsonObject.optString("auth_code")))
                                host.ErrorCall(jsonObject.optString("message"), "https://admin.learning-portal.example/index.php/data_model/user/registration/login_authentication");
                            else if (activity instanceof SignInActivity)
                                ((SignInActivity) activity).SignUpWith(socialProfile, user.getSocial_type());
                            else
                                SignInActivity.SignUpWith(activity, socialProfile, user.getSocial_type());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        host.hideProgress();
                        // A transport failure shows only the exception message; nothing is
                        // retried.
                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** Fetches the signed-in user with the stored jwt, stores it with the login flags, moves on. */
    private static void API_USER_PROFILE_WITH_TOKEN(final MainFragment host) {
        final Activity activity = host.activity;
        host.showProgress();
        // The request takes no arguments, so it relies on the jwt the sign-in has just stored.
        AppController.getRetrofitInstance().create(WebInterface.class).API_USER_PROFILE_WITH_TOKEN().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                host.hideProgress();
                if (response.body() == null)
                    return;
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.body().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // Both a "true" status and a data object are required; otherwise the server
                // message is shown and nothing is saved.
                if (jsonObject.optString("status").equals("true") && jsonObject.optJSONObject("data") != null) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    // Gson maps the whole data object onto User, while is_admin is also kept on
                    // its own as a string.
                    User user = new Gson().fromJson(data.toString(), User.class);
                    SharedPreference.getInstance().putString("is_admin", data.optString("is_admin"));
                    // The previous user is cleared before the new one is stored, then the
                    // logged-in, registration-done, notification and showcase flags are set for
                    // the new session.
                    SharedPreference.getInstance().ClearLoggedInUser();
                    SharedPreference.getInstance().setLoggedInUser(user);
                    SharedPreference.getInstance().putBoolean("is_user_logged_in", true);
                    SharedPreference.getInstance().putBoolean("is_user_reg_done", true);
                    SharedPreference.getInstance().putBoolean("is_notification_blocked", false);
                    SharedPreference.getInstance().putBoolean("is_showcase", false);
                    GoToNextScreen(activity, user);
                } else {
                    RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                    host.ErrorCall(jsonObject.optString("message"), "https://admin.learning-portal.example/index.php/data_model/user/user_profile/user_profile_with_token");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                host.hideProgress();
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same order as the splash screen: a user without a mobile number verifies one first, then a
     * user without a saved exam choice makes it, and everyone else lands on the feeds.
     */
    private static void GoToNextScreen(Activity activity, User user) {
        // Any non-empty mobile counts as verified, and that flag is saved before routing. With a
        // mobile and a stored category record the user goes to the feeds; with a mobile but no
        // category, to course selection.
        boolean phoneVerified = !TextUtils.isEmpty(user.getMobile());
        SharedPreference.getInstance().putBoolean("is_phone_verified", phoneVerified);
        if (!phoneVerified) {
            Helper.GoToMobileVerificationActivity(activity, "mobileverification", 0);
        } else if (Helper.getStorageInstance(activity).getRecordObject("category") != null) {
            Helper.GoToFeedsActivity(activity);
        } else {
            Intent intent = new Intent(activity, ChooseCoursesActivity.class);
            intent.putExtra("frag_type", "course_selection");
            activity.startActivity(intent);
        }
        // Every branch ends here, so the sign-in activity is finished and Back does not return to
        // it.
        activity.finish();
    }
}
