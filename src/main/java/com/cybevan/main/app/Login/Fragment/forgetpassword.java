/*
 * Asks for a phone number or email, validates it, stores it on a user object saved as the
 * logged-in user, then requests a change-password OTP from the server. On success it opens OTP
 * verification with the OTP and email returned by the server. The reset flag from the arguments
 * picks the toolbar title and which user is updated: a fresh User.getInstance() for a forgotten
 * password, or the stored logged-in user for a reset. The submit button accepts only phone numbers
 * that the country picker validates. The login button treats all-digit input as a phone number and
 * anything else as an email, and both paths leave the value in phone for the OTP request.
 */
package com.cybevan.main.app.Login.Fragment;

import android.app.Activity;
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

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Model.User;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.JsonObject;
import com.rilixtech.Country;
import com.rilixtech.CountryCodePicker;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class forgetpassword extends MainFragment {

    private ImageView backBtn, appIcon;
    private EditText mphonenumberET;
    private Button msubmitBtn, loginBtn;
    private TextView toolbarTitleTV;
    private Activity activity;
    private String phone;
    /**
     * Set by CheckValidationNew to record whether the input was all digits; it picks whether the
     * value is saved as mobile or as email.
     */
    private boolean isphone = false;
    private CountryCodePicker countryCodePicker;
    /**
     * The picker's country code with a leading plus, such as "+44"; it is saved on the user for
     * emails too.
     */
    private String c_code;
    private boolean resetPass;

    /**
     * Puts the flag in the argument bundle so it survives re-creation; onCreate reads it back, and
     * it defaults to false without arguments.
     */
    public static forgetpassword newInstance(boolean resetPass) {
        forgetpassword mForgetPasswordFragment = new forgetpassword();
        Bundle argu = new Bundle();
        argu.putBoolean("reset_pass", resetPass);
        mForgetPasswordFragment.setArguments(argu);
        return mForgetPasswordFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (getArguments() != null) {
            resetPass = getArguments().getBoolean("reset_pass");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.ibt_fragment_forget_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backBtn = view.findViewById(R.id.backBtn);
        toolbarTitleTV = view.findViewById(R.id.toolbarTitleTV);
        if (resetPass) {
            toolbarTitleTV.setText(R.string.change_password);
        } else {
            toolbarTitleTV.setText(R.string.forgot_password);
        }
        mphonenumberET = view.findViewById(R.id.mobileTV);
        // Registering the field lets isValid check the typed number against the selected country,
        // and the time-zone option picks the starting country.
        countryCodePicker = (CountryCodePicker) view.findViewById(R.id.ccp);
        SharedPreference.getInstance().getAppPermissionHitData();
        countryCodePicker.enableHint(false);
        countryCodePicker.registerPhoneNumberTextView(mphonenumberET);
        countryCodePicker.enableSetCountryByTimeZone(true);
        // Clears a stale error when the country changes, since phone validity depends on the
        // country.
        countryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected(Country selectedCountry) {
                if (mphonenumberET.getError() != null) {
                    mphonenumberET.setError(null);
                }
            }
        });
        msubmitBtn = view.findViewById(R.id.submitBtn);
        loginBtn = view.findViewById(R.id.loginBtn);
        msubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckValidation();

            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckValidationNew();

            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    private void CheckValidationNew() {
        boolean result = true;
        phone = Helper.GetText(mphonenumberET);
        c_code = countryCodePicker.getSelectedCountryCodeWithPlus();
        if (TextUtils.isDigitsOnly(phone)) {
            isphone = true;
            if (TextUtils.isEmpty(phone)) {
                result = Helper.DataNotValid(mphonenumberET);

            } else if (!countryCodePicker.isValid()) {
                result = Helper.DataNotValid(mphonenumberET, 2);
            }
        } else {
            isphone = false;
            if (TextUtils.isEmpty(phone)) {
                result = Helper.DataNotValid(mphonenumberET);
            } else if (!Patterns.EMAIL_ADDRESS.matcher(phone).matches()) {
                result = Helper.DataNotValid(mphonenumberET, 1);
            }
        }
        if (result) {
            // In the forgot-password flow the shared User.getInstance() object is filled in; in
            // the reset flow the stored logged-in user is updated instead.
            User mUser = !resetPass ? User.getInstance() : SharedPreference.getInstance().getLoggedInUser();
            if (isphone) {
                mUser.setMobile(phone);
                mUser.setC_code(c_code);
            } else {
                mUser.setEmail(phone);
                mUser.setC_code(c_code);
            }
            SharedPreference.getInstance().setLoggedInUser(mUser);
            API_CHANGE_PASSWORD_OTP();
        }
    }

    /**
     * Always treats the input as a phone number, so an email address fails the picker's validity
     * check.
     */
    public void CheckValidation() {
        boolean result = true;
        phone = Helper.GetText(mphonenumberET);
        c_code = countryCodePicker.getSelectedCountryCodeWithPlus();
        if (TextUtils.isEmpty(phone)) {
            result = Helper.DataNotValid(mphonenumberET);
        } else if (!countryCodePicker.isValid()) {
            result = Helper.DataNotValid(mphonenumberET, 2);
        }

        if (result) {
            User mUser = !resetPass ? User.getInstance() : SharedPreference.getInstance().getLoggedInUser();
            mUser.setMobile(phone);
            mUser.setC_code(c_code);
            SharedPreference.getInstance().setLoggedInUser(mUser);
            API_CHANGE_PASSWORD_OTP();
        }
    }

    /**
     * Sends the given value instead of phone; on success it saves the server message under
     * "forgetpassword" and finishes the activity without opening OTP verification.
     */
    private void API_CHANGE_PASSWORD_OTP(String email) {
        if (Helper.isNetworkConnected(getActivity())) {
            showProgress();
            AppController.getRetrofitInstance().create(WebInterface.class).API_CHANGE_PASSWORD_OTP(SharedPreference.getInstance().getString("app_id"), email).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject responseObj = response.body();
                        JSONObject responsestr = null;
                        try {
                            responsestr = new JSONObject(responseObj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (responsestr.optString("status").equals("true")) {
                            JSONObject dataobj = responsestr.optJSONObject("data");
                            String otp = dataobj.optString("otp");
                            SharedPreference.getInstance().putString("forgetpassword", responsestr.optString("message"));
                            activity.finish();
                        } else {
                            RetrofitResponse.GetApiData(activity, responsestr.optString("auth_code"));
                            ErrorCall(responsestr.optString("message"), "https://admin.school-portal.example/index.php/data_model/user/Mobile_auth/send_otp_for_change_password");
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            hideProgress();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the phone field, which after CheckValidationNew can hold an email address.
     */
    private void API_CHANGE_PASSWORD_OTP() {
        if (Helper.isNetworkConnected(getActivity())) {
            showProgress();
            AppController.getRetrofitInstance().create(WebInterface.class).API_CHANGE_PASSWORD_OTP(SharedPreference.getInstance().getString("app_id"), phone).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject responseObj = response.body();
                        JSONObject responsestr = null;
                        try {
                            // Re-parses Gson's JsonObject into org.json, where optString returns
                            // an empty string for a missing key, so a missing status counts as
                            // failure.
                            responsestr = new JSONObject(responseObj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // On success the message is saved under "forgetpassword" before OTP
                        // verification opens with the OTP, the entered value, the server's email,
                        // the constant 2, the "otpverification" tag and resetPass.
                        if (responsestr.optString("status").equals("true")) {
                            JSONObject dataobj = responsestr.optJSONObject("data");
                            String otp = dataobj.optString("otp");
                            String email = dataobj.optString("email");

                            SharedPreference.getInstance().putString("forgetpassword", responsestr.optString("message"));
                            Helper.GoToOtpVerificationActivity(activity, otp, phone, email, 2, "otpverification", resetPass);
                        } else {
                            // The auth_code is passed to RetrofitResponse.GetApiData before the
                            // server message is shown through ErrorCall.
                            RetrofitResponse.GetApiData(activity, responsestr.optString("auth_code"));
                            ErrorCall(responsestr.optString("message"), "https://admin.school-portal.example/index.php/data_model/user/Mobile_auth/send_otp_for_change_password");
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
