/*
 * Turns a typed Nimbus id into a sign-up or a login, chosen by the int type stored by newInstance:
 * 2 signs up, 1 logs in, and any other value makes submit do nothing. Sign-up posts the id and
 * routes on the returned profile: an empty sku rejects it, an empty e-mail opens
 * NimbusSignInOtpVerification, and otherwise a User is stored before otpverification opens. Login
 * stores a User with the device token, authenticates, keeps the jwt and chains to the profile
 * request, which saves the server's user and starts ChooseCoursesActivity. The user and
 * isAPISignUp fields carry state between these callbacks.
 */
package com.cybevan.main.app.Login.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Login.Activity.ChooseCoursesActivity;
import com.cybevan.main.app.Login.Activity.SignInActivity;
import com.cybevan.main.app.Login.Pojo.NimbusLogin;
import com.cybevan.main.app.Model.User;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.DbAdapter;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.NimbusRetrofitApi;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is itself the click listener for the submit button, so onClick tells views apart by
 * id.
 */
public class NimbusSignUp extends MainFragment implements View.OnClickListener {

    /**
     * Created in onCreate by Helper.getApiV2 and used only by the sign-up request. The login and
     * profile calls build their own WebInterface from AppController.
     */
    NimbusRetrofitApi mService;
    Activity activity;
    Button btnSubmit;
    String nimbusId;
    EditText nimbusIdET;
    /**
     * The device token is looked up lazily by both flows. The stored firebase_token_id preference
     * is tried first, then FirebaseInstanceId when that is missing or empty.
     */
    String deviceId;
    String otp;
    Progress progressBar;
    /**
     * 1 selects login and 2 selects sign-up. Without arguments it stays 0 and submit does nothing.
     */
    int type;
    /**
     * Sent as the social type on login. While it keeps this value, the "1"/"2" test in the
     * authentication error branch is false, so every failed login message goes to ErrorCall.
     */
    String socialType="social_type";
    String socialToken = "not available";
    /**
     * Trimmed text of the id field, sent as user_tokken in the sign-up request.
     */
    String user_tokken;
    /**
     * Assigned by loginUsingNimbusId and read by API_NIMBUS_USER_LOGIN_AUTHENTICATION, so that
     * request must not be made before this field is set.
     */
    User user;
    /**
     * Set true once authentication succeeds. API_USER_PROFILE_WITH_TOKEN reads it to decide
     * whether to clear the stored user first and whether to set is_showcase.
     */
    boolean isAPISignUp;


    /**
     * Stores type in the fragment arguments rather than in a field, so onCreate can read it back
     * after the framework recreates the fragment.
     */
    public static NimbusSignUp newInstance(int type) {
        NimbusSignUp f = new NimbusSignUp();
        Bundle bdl = new Bundle();
        bdl.putInt("type", type);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        mService = Helper.getApiV2();
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // Built once per creation with the host activity, so both request paths show and dismiss
        // the same dialog.
        progressBar = new Progress(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nimbus_sign_up, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark4));
        }
        ((SignInActivity) getActivity()).ll_toolbar.setVisibility(View.GONE);
        nimbusIdET = view.findViewById(R.id.et_nimbus_id);
        btnSubmit = view.findViewById(R.id.submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routes by type: 2 runs the OTP-based sign-up and 1 the direct login. The login path
        // passes the trimmed text on without the empty check that sign-up makes.
        if (v.getId() == R.id.submit) {
            if (type == 2) {
                signupByNimbus();
            } else if (type == 1) {
                loginUsingNimbusId(nimbusIdET.getText().toString().trim());
            }
        }

    }


       private void signupByNimbus() {
        // Set non-cancelable so the dialog stays until a callback dismisses it.
        progressBar.setCancelable(false);
        nimbusId = Helper.GetText(nimbusIdET);
        // An empty id only marks the field through Helper.DataNotValid. No request is sent.
        if (TextUtils.isEmpty(nimbusId)){
            Helper.DataNotValid(nimbusIdET);
        }else {
            user_tokken=nimbusIdET.getText().toString().trim();
            progressBar.show();
            HashMap<String, String> map = new HashMap<>();
            map.put("user_tokken", user_tokken);
            // Flags the request as a Nimbus one, alongside the typed id.
            map.put("is_nimbus", "1");
            Call<NimbusLogin> call = mService.signinWithNimbus(map);
            call.enqueue(new Callback<NimbusLogin>() {
                @Override
                public void onResponse(Call<NimbusLogin> call, Response<NimbusLogin> response) {
                    // Retrofit leaves the body null for non-2xx replies, so those land in the "No
                    // data found" branch below.
                    if (response.body() != null) {
                        progressBar.dismiss();

                        // The OTP is kept as returned. The other six values are trimmed where
                        // shown and then cut below.
                        String otpRaw=response.body().getData().getOtp().toString();
                        String emailRaw=response.body().getData().getEmail().toString().trim();
                        String nameRaw=response.body().getData().getSname().toString().trim();
                        String contactRaw=response.body().getData().getContact().toString();
                        String courseRaw=response.body().getData().getCourse().toString();
                        String skuRaw=response.body().getData().getSku().toString();
                        String enrollnoRaw=response.body().getData().getEnrollmentno().toString();


                        // substring(1, length-1) drops the first and last character: a raw value
                        // of 7 characters keeps indices 1 to 5, which is 5 characters. Each raw
                        // value needs at least 2 characters, or substring throws
                        // StringIndexOutOfBoundsException.
                        String name= nameRaw.substring(1, nameRaw.length()-1);
                        String email=emailRaw.substring(1, emailRaw.length()-1);
                        String contact= contactRaw.substring(1, contactRaw.length()-1);
                        String sku= skuRaw.substring(1, skuRaw.length()-1);
                        String course= courseRaw.substring(1, courseRaw.length()-1);
                        String enrollno= enrollnoRaw.substring(1, enrollnoRaw.length()-1);


                        Log.d("AAAA",name+email+contact+sku+course+enrollno);
                        // An empty sku means the id is rejected: nothing is stored and no screen
                        // changes.
                        if (sku.equalsIgnoreCase("")){

                            Toast.makeText(getActivity(), "Not a valid Id", Toast.LENGTH_LONG).show();
                        }else if (TextUtils.isEmpty(email)) {
                            // The partner holds no e-mail: after its OTP the sign-up form takes the rest.
                            redirectToPartnerOtpFragment(otpRaw,email,name,contact,course,sku,enrollno);
                        }else {
                            // With both sku and e-mail present, the user is stored locally before
                            // the OTP screen opens.
                            redirectToOtpVerificationFragment(otpRaw,email,name,contact,course,sku,enrollno);
                        }



                    } else {
                        progressBar.dismiss();
                        Toast.makeText(getActivity(), "No data found for this ID", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<NimbusLogin> call, Throwable t) {
                    progressBar.dismiss();
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void loginUsingNimbusId(String userToken) {
        user = User.newInstance();
        // The token is resolved only while deviceId is null. Once a value has been assigned, even
        // an empty one, later logins reuse it without a new lookup.
        if (deviceId == null){
            deviceId = SharedPreference.getInstance().getString("firebase_token_id");
            if (deviceId == null || deviceId.isEmpty()){
                deviceId = FirebaseInstanceId.getInstance().getToken();
            }
        }

        // Login sends only the typed id plus fixed social and device fields. The profile fields
        // arrive later in the profile response.
        user.setUser_tokken(userToken);
        user.setIs_social("0");
        user.setSocial_type(socialType);
        user.setSocial_tokken(socialToken);
        user.setDevice_type("1");
        user.setDevice_tokken(deviceId);
        // Stored before the network call. API_USER_PROFILE_WITH_TOKEN later stores the server's
        // copy in its place.
        SharedPreference.getInstance().setLoggedInUser(user);

        API_NIMBUS_USER_LOGIN_AUTHENTICATION();
    }




    private void redirectToOtpVerificationFragment(String EnteredOtp,String email,String name,String contact,String course,String sku,String enrollno) {

        // for save user tokens and information in local storage
        if (TextUtils.isEmpty(deviceId) &&
                TextUtils.isEmpty(deviceId = SharedPreference.getInstance()
                        .getString("firebase_token_id"))) {
            // Reached only when the cached deviceId is empty and the firebase_token_id preference,
            // assigned to deviceId inside the condition, is empty too. The && skips the preference
            // read when deviceId is already set.
            deviceId = FirebaseInstanceId.getInstance().getToken();
        }

        // The stored user takes its profile fields from the sign-up response. Its user_tokken is
        // set to the sku, not to the typed id.
        User user = User.newInstance();
        user.setEmail(email);
        user.setPassword("12345678");
        user.setName(name);
        user.setMobile(contact);
        user.setIs_nimbus("1");
        user.setUser_tokken(sku);
        // The country code is fixed to +91 for every user stored here.
        user.setC_code("+91");
        user.setIs_social("0");
        user.setSocial_type("NO");
        user.setSocial_tokken(socialToken);
        user.setDevice_type("1");
        user.setDevice_tokken(deviceId);

        SharedPreference.getInstance().setLoggedInUser(user);
        // Passes the unstripped OTP, the contact and the e-mail to otpverification.newInstance
        // together with the fixed arguments 5 and false, and records the swap on the back stack.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fourFragmentLayout,otpverification.newInstance(EnteredOtp,contact,email,5,false)).addToBackStack(null).commit();

    }


    private void redirectToPartnerOtpFragment(String otp,String email,String name,String contact,String course,String sku,String enrollno) {
        // The bundle keys must match the ones NimbusSignInOtpVerification.onCreate reads: OTP,
        // EMAIL, SNAME, COURSE, CONTACT, SKU and ENROLL.
        NimbusSignInOtpVerification fragment = new NimbusSignInOtpVerification();
        Bundle bundle = new Bundle();
        bundle.putString("OTP",otp);
        bundle.putString("EMAIL",email);
        bundle.putString("SNAME",name);
        bundle.putString("COURSE",course);
        bundle.putString("CONTACT",contact);
        bundle.putString("SKU",sku);
        bundle.putString("ENROLL",enrollno);
        fragment.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fourFragmentLayout,fragment).addToBackStack(null).commit();
    }


    // Authenticates the Nimbus id without OTP, stores the returned jwt and then loads the profile
    private void API_NIMBUS_USER_LOGIN_AUTHENTICATION() {
        // When offline no request is made: the progress is hidden and a retry toast is shown.
        if (Helper.isNetworkConnected(getActivity())) {
            showProgress();
            WebInterface apiService =
                    AppController.getRetrofitInstance().create(WebInterface.class);
            // Sends the six values loginUsingNimbusId set on user, in this order: token,
            // is_social, social type, social token, device type, device token.
            Call<JsonObject> call = apiService.API_NIMBUS_USER_LOGIN_AUTHENTICATION(user.getUser_tokken(),
                    user.getIs_social(),
                    user.getSocial_type(),
                    user.getSocial_tokken(),
                    user.getDevice_type(),
                    user.getDevice_tokken());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The progress is hidden first, so the dialog closes on every response. A null
                    // body then ends here with no message shown.
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        JSONObject jsonResponse = null;
                        try {
                            jsonResponse = new JSONObject(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The notification-block flag is cleared on every parsed reply, whether
                        // the status is true or not.
                        SharedPreference.getInstance().putBoolean("is_notification_blocked", false);
                        // The status must be the exact string "true". Anything else, including a
                        // missing field (optString returns an empty string), goes to the error
                        // branch.
                        if (jsonResponse.optString("status").equals("true")) {
                            SharedPreference.getInstance().putBoolean("is_notification_blocked", false);
                            // Clears the local colorcode table on each successful login.
                            DbAdapter.getInstance(activity).deleteAll("colorcode");
                            JSONObject data = jsonResponse.optJSONObject("data");
                            SharedPreference.getInstance().putBoolean("is_user_logged_in", true);
                            // The jwt is stored before the chained profile request, which receives
                            // no token as an argument.
                            SharedPreference.getInstance().putString("jwt", data.optString("jwt"));
                            isAPISignUp = true;
                            API_USER_PROFILE_WITH_TOKEN();
                        } else {
                            // The auth_code goes to RetrofitResponse.GetApiData before any message
                            // is shown.
                            RetrofitResponse.GetApiData(activity, jsonResponse.optString("auth_code"));
                            SharedPreference.getInstance().putBoolean("is_notification_blocked", false);
                            // ErrorCall is skipped only when the message contains "User
                            // authentication failed" and socialType is "1" or "2". Otherwise the
                            // server message is shown.
                            if (!(jsonResponse.optString("message").contains("User authentication failed")
                                    && ( socialType.equals("2") || socialType.equals("1"))))
                                ErrorCall(jsonResponse.optString("message"), "http://www.tutor-portal.example/app/index.php/data_model/user/Registration/partner_login");
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A transport failure only hides the progress and shows the throwable's
                    // message. Nothing is stored.
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });

        } else {
            hideProgress();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }


    // Loads the user profile with the stored token and opens the course selection
    private void API_USER_PROFILE_WITH_TOKEN() {
        if (Helper.isNetworkConnected(getActivity())) {
            showProgress();
            WebInterface apiService =
                    AppController.getRetrofitInstance().create(WebInterface.class);
            // Takes no parameters, unlike the authentication call.
            Call<JsonObject> call = apiService.API_USER_PROFILE_WITH_TOKEN();

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        JSONObject jsonResponse = null;
                        try {
                            jsonResponse = new JSONObject(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SharedPreference.getInstance().putBoolean("is_notification_blocked", false);
                        gson = new Gson();
                        // Uses the same exact status test as login. Success marks registration
                        // done and the user logged in.
                        if (jsonResponse.optString("status").equals("true")) {
                            SharedPreference.getInstance().putBoolean("is_user_reg_done", true);
                            SharedPreference.getInstance().putBoolean("is_notification_blocked", false);
                            JSONObject data = jsonResponse.optJSONObject("data");
                            SharedPreference.getInstance().putBoolean("is_user_logged_in", true);
                            // Gson maps the data object onto User, and this user takes the place
                            // of the locally built one.
                            User user = gson.fromJson(data.toString(), User.class);
                            
                            // After a login from this fragment, the new user overwrites the stored
                            // one directly. Otherwise the stored user is cleared first and
                            // is_showcase is set below.
                            if (isAPISignUp)
                                SharedPreference.getInstance().setLoggedInUser(user);
                            else {
                                SharedPreference.getInstance()
                                        .ClearLoggedInUser();
                                SharedPreference.getInstance()
                                        .setLoggedInUser(user);
                            }

                            SharedPreference.getInstance().putBoolean("is_user_reg_done", true);
                            if (!isAPISignUp)
                                SharedPreference.getInstance().putBoolean("is_showcase", true);
                            Intent i1 = new Intent(activity, ChooseCoursesActivity.class);
                            i1.putExtra("frag_type", "course_selection");
                            // Finishes the host activity and opens ChooseCoursesActivity with
                            // frag_type set to course_selection, so Back does not return to
                            // sign-in.
                            activity.finish();
                            startActivity(i1);
                        } else {
                            // A false status passes auth_code to GetApiData and shows the server
                            // message through ErrorCall.
                            RetrofitResponse.GetApiData(activity, jsonResponse.optString("auth_code"));
                            ErrorCall(jsonResponse.optString("message"), "https://admin.learning-app.example/index.php/data_model/user/user_profile/user_profile_with_token");
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            hideProgress();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
}
