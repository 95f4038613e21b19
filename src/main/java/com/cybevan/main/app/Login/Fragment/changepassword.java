/*
 * Collects a new password twice, checks it, saves it on the stored logged-in user, then sends it
 * with the OTP from the fragment arguments to the server's update-password-via-OTP call. The OTP
 * and the reset flag arrive through newInstance and are read back in onCreate, so they are only
 * set when the fragment is built that way. On a "true" status the reset flag picks the next
 * screen: a fresh sign-in task, or the profile screen with the rest of the task finished. Server
 * errors show the returned message, and network failures show a toast.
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
import android.widget.TextView;
import android.widget.Toast;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Feeds.Activity.ProfileActivity;
import com.cybevan.main.app.Login.Activity.SignInActivity;
import com.cybevan.main.app.Model.User;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class changepassword extends MainFragment {

    Button submitBtn;
    EditText newPassowordET, retryPasswordET;
    ImageView backBtn;
    String newpassword, retrypassword;
    TextView toolBarTitleTV;
    /**
     * Read from the arguments in onCreate and sent unchanged with the update request; it stays
     * null when the fragment has no arguments.
     */
    String otp;
    Activity activity;

    /**
     * Read only by getMainCategory, so it must be assigned before that method runs.
     */
    public LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> SelectedPrefs;
    private ArrayList<StreamResponse> mainCategory;
    public ArrayList<SubStreamResponse> subCategory;
    /**
     * After a successful update, true opens the profile screen and false restarts the app at
     * sign-in.
     */
    private boolean resetPass;

    /**
     * Stores both values in the argument bundle so they survive fragment re-creation; onCreate
     * reads them back under the same keys.
     */
    public static changepassword newInstance(String otp, boolean resetPass) {
        changepassword mChangePasswordFragment = new changepassword();
        Bundle argu = new Bundle();
        argu.putString("otp", otp);
        argu.putBoolean("reset_pass", resetPass);
        mChangePasswordFragment.setArguments(argu);
        return mChangePasswordFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainCategory = new ArrayList<>();
        subCategory = new ArrayList<>();
        // Cached here and used later by the toasts, the navigation and the back button.
        activity = getActivity();
        // Without arguments, otp stays null and resetPass stays false.
        if (getArguments() != null) {
            otp = getArguments().getString("otp");
            resetPass = getArguments().getBoolean("reset_pass");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_changepassword, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        submitBtn = view.findViewById(R.id.submitBtn);
        backBtn = view.findViewById(R.id.backBtn);
        toolBarTitleTV = view.findViewById(R.id.toolbarTitleTV);
        toolBarTitleTV.setText(R.string.change_password);
        newPassowordET = view.findViewById(R.id.newpasswordET);
        retryPasswordET = view.findViewById(R.id.retrypasswordET);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckValidations();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Walks SelectedPrefs in insertion order (LinkedHashMap), adding each key to mainCategory and
     * all its sub-streams to subCategory; a second call appends the same entries again.
     */
    private void getMainCategory() {
        for (StreamResponse cat : SelectedPrefs.keySet()) {
            mainCategory.add(cat);
            subCategory.addAll(SelectedPrefs.get(cat));
        }
    }

    /**
     * Only the first failing check flags an error. For example, "abc" fails the length check,
     * while "abcdefgh" and "abcdefgi" pass the first two checks and fail the equality check with a
     * toast.
     */
    public void CheckValidations() {
        boolean result = true;
        newpassword = Helper.GetText(newPassowordET);
        retrypassword = Helper.GetText(retryPasswordET);
        if (newpassword.length() < 8 || TextUtils.isEmpty(newpassword)) {
            result = Helper.DataNotValid(newPassowordET, 3);
        } else if (retrypassword.length() < 8 && TextUtils.isEmpty(retrypassword)) {
            result = Helper.DataNotValid(retryPasswordET);
        } else if (!newpassword.equals(retrypassword)) {
            result = false;
            Toast.makeText(activity, "Password does not match", Toast.LENGTH_SHORT).show();
        }
        if (result) {
            // The new password is written to the stored user before the request, because
            // API_UPDATE_PASSWORD_WITH_OTP reads it back from there; it stays stored whatever the
            // request's outcome.
            User mUser = SharedPreference.getInstance().getLoggedInUser();
            mUser.setPassword(newpassword);
            SharedPreference.getInstance().setLoggedInUser(mUser);

            API_UPDATE_PASSWORD_WITH_OTP();
        }
    }

    /**
     * Does nothing but show a toast when offline; otherwise sends country code, app id, OTP,
     * identifier and password in one asynchronous call.
     */
    private void API_UPDATE_PASSWORD_WITH_OTP() {
        if (Helper.isNetworkConnected(getActivity()))

        {
            showProgress();

            User mUser = SharedPreference.getInstance().getLoggedInUser();

            AppController.getRetrofitInstance().create(WebInterface.class).API_UPDATE_PASSWORD_WITH_OTP(mUser.getC_code(), SharedPreference.getInstance().getString("app_id"), otp, TextUtils.isEmpty(mUser.getMobile()) ? mUser.getEmail() : mUser.getMobile(), mUser.getPassword()).enqueue(new Callback<JsonObject>() {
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
                        if (responsestr.optString("status").equals("true")) {
                            ErrorCall(responsestr.optString("message"), "https://admin.school-portal.example/index.php/data_model/user/registration/update_password_via_otp");
                            if (!resetPass) {
                                Intent intent = new Intent(activity, SignInActivity.class);
                                // NEW_TASK with CLEAR_TASK drops the existing back stack, leaving
                                // sign-in as the only screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("type", "signin");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(activity, ProfileActivity.class);
                                intent.putExtra("id", SharedPreference.getInstance().getLoggedInUser().getId());
                                intent.putExtra("PROFILE", true);
                                intent.putExtra("changepassword", true);
                                activity.startActivity(intent);
                                // finishAffinity closes this activity and the ones below it in the
                                // task that share its affinity, so back does not return to the
                                // password flow.
                                activity.finishAffinity();
                            }
                        } else {
                            // The auth_code is passed to RetrofitResponse.GetApiData before the
                            // server message is shown.
                            RetrofitResponse.GetApiData(activity, responsestr.optString("auth_code"));
                            ErrorCall(responsestr.optString("message"), "https://admin.school-portal.example/index.php/data_model/user/registration/update_password_via_otp");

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
