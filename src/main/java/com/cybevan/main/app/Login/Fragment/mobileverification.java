/*
 * Screen where the user enters a phone number and country code to request a one-time password. The
 * launch argument "type" picks the flow. 1 hides the back arrow, and 0 asks for an OTP to change
 * the number of an already logged-in user. Any other value shows the back arrow, and any value
 * other than 0 requests an OTP through the plain OTP call. CheckValidation checks the input, saves
 * the number and code in local storage, and sends one of two Retrofit requests. A response with
 * status "true" opens the OTP verification screen with the returned code. Other responses are
 * passed to the shared error handlers.
 */
package com.cybevan.main.app.Login.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Login.Activity.SignInActivity;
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

public class mobileverification extends MainFragment {
    Button VerifyBtn;
    ImageView backIV;
    EditText mobileET;
    String mobile;
    CountryCodePicker countryCodePicker;
    String c_code;

    User user;

    int type;

    Activity activity;

    /**
     * Stores type in the fragment arguments rather than a field, so onCreate can read it back even
     * after the system recreates the fragment.
     */
    public static mobileverification newInstance(int type) {
        mobileverification fragment = new mobileverification();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, type keeps its default of 0, which CheckValidation treats as the
        // number-change path.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mobileverification, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The activity is kept in a field so the click listeners and the asynchronous Retrofit
        // callbacks can use it later.
        activity = getActivity();

        VerifyBtn=(Button)view.findViewById(R.id.verifyBtn);
        backIV=(ImageView)view.findViewById(R.id.backIV);
        mobileET=(EditText)view.findViewById(R.id.mobileET);
        countryCodePicker = (CountryCodePicker) view.findViewById(R.id.ccp);
        // Ties the picker to the number field so isValid() checks the typed number against the
        // chosen country.
        countryCodePicker.registerPhoneNumberTextView(mobileET);
        countryCodePicker.enableHint(false);
        countryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected(Country selectedCountry) {
                // A country change can make an earlier error out of date, so any error shown on
                // the field is cleared.
                if(mobileET.getError() != null)
                {
                    mobileET.setError(null);
                }
            }
        });
        if(type == 1)
        {
            backIV.setVisibility(View.GONE);
        }
        else
        {
            backIV.setVisibility(View.VISIBLE);
        }

        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the sign-in screen with extra "type" = "signin"; this screen stays on the
                // back stack.
                Intent i = new Intent(activity, SignInActivity.class);
                i.putExtra("type","signin");
                activity.startActivity(i);
            }
        });

        VerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckValidation();
            }
        });
    }

    public void CheckValidation() {
        mobile = Helper.GetText(mobileET);
        c_code = countryCodePicker.getSelectedCountryCodeWithPlus();
        // Empty input calls Helper.DataNotValid(mobileET). Non-empty input that fails the picker's
        // country check calls Helper.DataNotValid(mobileET, 2). Otherwise the result is true. Only
        // a true result goes on to storage and the network.
        boolean isDataValid = !TextUtils.isEmpty(mobile) ? !countryCodePicker.isValid() ? Helper.DataNotValid(mobileET, 2) : true : Helper.DataNotValid(mobileET);
        if (isDataValid) {
            user = new User();
            user.setMobile(mobile);
            user.setC_code(c_code);
            // Saves a User holding just the mobile and country code under key "user" before either
            // request is sent.
            Helper.getStorageInstance(activity).addRecordStore("user", user);
           if(type == 0)
           {
               //if already login
               API_OTP_FOR_MOBILE_CHANGE();

           }else {

               API_OTP();

           }
        }
    }



    private void API_OTP_FOR_MOBILE_CHANGE() {
        if (Helper.isNetworkConnected(getActivity()))
        {
            String subCat1 = "";
            Object subCatPrefs = Helper.getStorageInstance(activity).getRecordObject("subCatsPrefs");
            if (subCatPrefs != null) {
                subCat1 = (String) subCatPrefs;
            }

            // Sends the logged-in user's id with the new mobile and code, so a user must already
            // be saved in SharedPreference.
            Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_OTP_FOR_MOBILE_CHANGE(SharedPreference.getInstance().getLoggedInUser().getId(),mobile,c_code);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {

                        JsonObject jsonObject = response.body();
                        JSONObject json = null;
                        try {
                            json = new JSONObject(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The status is compared as the text "true". On success, data.otp is read
                        // and the OTP screen opens in mode 3, given the stored user's mobile and
                        // email.
                        if (json.optString("status").equals("true")) {
                            JSONObject js = json.optJSONObject("data");
                            String otp = js.optString("otp");
                            Helper.GoToOtpVerificationActivity(activity, otp, SharedPreference.getInstance().getLoggedInUser().getMobile(),SharedPreference.getInstance().getLoggedInUser().getEmail(), 3, "otpverification", false);
                        } else {

                            // On any other status, auth_code goes to RetrofitResponse.GetApiData,
                            // and then the server message is shown through ErrorCall.
                            RetrofitResponse.GetApiData(activity,json.optString("auth_code"));

                            ErrorCall(json.optString("message"), "https://admin.school.example/index.php/data_model/user/registration/update_user_prefrences");
                        }


                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    // Transport failures only show the throwable's message; nothing is retried.
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else{
            // With no connection, no request is made and a long toast asks the user to retry.
            Toast.makeText(activity, R.string.Retry_with_Internet_connection,Toast.LENGTH_LONG).show();
        }

    }

    private void API_OTP() {
        if (Helper.isNetworkConnected(getActivity()))
        {
            String subCat1 = "";
            Object subCatPrefs = Helper.getStorageInstance(activity).getRecordObject("subCatsPrefs");
            if (subCatPrefs != null) {
                subCat1 = (String) subCatPrefs;
            }

            // Sends the typed mobile and code, the email from the User built in CheckValidation,
            // and the "app_id" value saved in SharedPreference.
            Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_OTP(mobile, c_code, user.getEmail(), SharedPreference.getInstance().getString("app_id"));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {

                        JsonObject jsonObject = response.body();
                        JSONObject json = null;
                        try {
                            json = new JSONObject(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Same handling as the number-change call, except the OTP screen opens in
                        // mode 1.
                        if (json.optString("status").equals("true")) {
                            JSONObject js = json.optJSONObject("data");
                            String otp = js.optString("otp");
                            Helper.GoToOtpVerificationActivity(activity, otp, SharedPreference.getInstance().getLoggedInUser().getMobile(),SharedPreference.getInstance().getLoggedInUser().getEmail(), 1, "otpverification", false);
                        } else {

                            RetrofitResponse.GetApiData(activity,json.optString("auth_code"));

                            ErrorCall(json.optString("message"), "https://admin.school.example/index.php/data_model/user/registration/update_user_prefrences");
                        }


                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else{
            Toast.makeText(activity, R.string.Retry_with_Internet_connection,Toast.LENGTH_LONG).show();
        }

    }
}
