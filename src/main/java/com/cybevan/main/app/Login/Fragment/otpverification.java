/*
 * Verifies a one-time code that the user types into four digit boxes, compares it with the code
 * passed in the fragment arguments, and then runs one of several flows picked by the integer type:
 * registration, a mobile number update, or opening the password change screen. The four visible
 * boxes only display the text of one hidden EditText: focusing any box moves focus to the hidden
 * field, its text watcher copies characters into the boxes, and its delete key handler clears the
 * last box. A sixty-second countdown starts when the view is created; when it finishes, the resend
 * link appears. Resend asks one of three endpoints, chosen by type, for a new code, stores it in
 * otp and restarts the countdown. Network results come back through Retrofit callbacks that write
 * login state into SharedPreference and move on to the next screen.
 */
package com.cybevan.main.app.Login.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Login.Activity.ChooseCoursesActivity;
import com.cybevan.main.app.Model.User;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.DbAdapter;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance acts as the focus, key and text listener for all PIN fields; setPINListeners
 * registers it on each field, and the handlers tell the fields apart by view id.
 */
public class otpverification extends MainFragment implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {
    /**
     * Last code taken from the hidden field or parsed from a message; the verify click reads the
     * hidden field again before it compares.
     */
    String otptext = "";
    BroadcastReceiver broadcastReceiver;
    /**
     * otp is the expected code. It comes from the arguments and is replaced when a resend
     * succeeds. mobile and email are used only to build the heading text.
     */
    String otp, mobile, email;
    ImageView iv_back;
    Button verifyBtn;
    private ImageView backBtn;
    private TextView toolbarTitleTV;
    private RelativeLayout toolbar;
    private ImageView back;
    private TextView title;
    private TextView verifyTextTV, otpExpiresTV, timerTV, mresendotpTV;
    private EditText mPinHiddenEditText, mPinFirstDigitEditText, mPinSecondDigitEditText, mPinThirdDigitEditText, mPinForthDigitEditText;
    /**
     * Chooses the flow in the verify click, the resend click and the two register request shapes.
     * No branch acts on a value outside 1 to 5.
     */
    int type;
    private LinearLayout resendOtpLL;
    /**
     * Passed unchanged to the password change helper when type is 2; it is false when the
     * arguments lack the key.
     */
    private boolean resetPass;
    Gson gson;
    /**
     * Supplies mobile, country code and email to the resend and update calls. onViewCreated picks
     * its source by type, and API_REGISTER_USER replaces it with User.getInstance().
     */
    User user;
    /**
     * Holds the one live countdown, so that startTimeCountDown and onDestroyView can cancel it
     * before it writes to the views again.
     */
    private CountDownTimer countDownTimer;

    /**
     * The framework recreates fragments through a public no-argument constructor, so state must
     * travel in the argument Bundle built by the factories below.
     */
    public otpverification() {
    }

    /**
     * Omits mobile and email, so onCreate reads both as null, and the heading leaves out the email
     * labels because TextUtils.isEmpty(null) is true.
     */
    public static otpverification newInstance(String otp, int type, boolean resetPass) {
        otpverification fragment = new otpverification();
        Bundle args = new Bundle();
        args.putString("otp", otp);
        args.putInt("type", type);
        args.putBoolean("reset_pass", resetPass);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The only factory that also supplies mobile and email for the heading text.
     */
    public static otpverification newInstance(String otp, String mobile, String email, int type, boolean resetPass) {
        otpverification fragment = new otpverification();
        Bundle args = new Bundle();
        args.putString("otp", otp);
        args.putString("mobile", mobile);
        args.putString("email", email);
        args.putInt("type", type);
        args.putBoolean("reset_pass", resetPass);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets no reset_pass key, so onCreate gets false, the Bundle default for a missing boolean.
     */
    public static otpverification newInstance(String otp, int type) {
        otpverification fragment = new otpverification();
        Bundle args = new Bundle();
        args.putString("otp", otp);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A field that is not focusable in touch mode ignores requestFocus, so both flags are set
     * first; a null field is ignored.
     */
    public static void setFocus(EditText editText) {
        if (editText == null)
            return;

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Uses the activity field assigned in onCreate, so calling it before onCreate has run would
     * fail; onTextChanged calls it once the fourth digit is in.
     */
    public void hideSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Later methods use activity for resources, toasts and system services, so they rely on
        // this assignment having run.
        activity = getActivity();
        if (getArguments() != null) {
            otp = getArguments().getString("otp");
            mobile = getArguments().getString("mobile");
            email = getArguments().getString("email");
            type = getArguments().getInt("type");
            resetPass = getArguments().getBoolean("reset_pass");
        }
    }

    /**
     * Only builds the receiver and stores it in broadcastReceiver. The receiver reads the
     * "message" extra and fills the PIN fields when the text contains the marker.
     */
    public void AutoReadMessage() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // fill the PIN fields with the code found in the received SMS
                String message = intent.getExtras().getString("message");
                Log.e("newmesage", "message received");
                try {
                    // Worked example: "Your ExampleApp code is 4821" gives "4821" from parseCode,
                    // and the boxes show 4, 8, 2 and 1. A message without a four-digit word gives
                    // "", and charAt(0) then throws, which the catch below absorbs.
                    if (message.contains("ExampleApp")) {
                        String newstring = parseCode(message);
                        otptext = newstring;
                        Log.e("OTP MESSAGE", "code parsed");
                        // Setting the hidden field fires onTextChanged with length 4, which fills
                        // only the fourth box and hides the keyboard. That is why the first three
                        // boxes are set explicitly below.
                        mPinHiddenEditText.setText(newstring);
                        mPinFirstDigitEditText.setText(String.valueOf(newstring.charAt(0)));
                        mPinSecondDigitEditText.setText(String.valueOf(newstring.charAt(1)));
                        mPinThirdDigitEditText.setText(String.valueOf(newstring.charAt(2)));
                        mPinForthDigitEditText.setText(String.valueOf(newstring.charAt(3)));
                    }
                } catch (Exception e) {
                    // Also absorbs a NullPointerException when the intent has no extras or no
                    // message, so a bad broadcast leaves the fields unchanged.
                    e.printStackTrace();
                }
            }
        };
    }

    // returns the last stand-alone 4-digit number in the message, or ""
    private String parseCode(String message) {
        // Worked example: with the \b word boundaries, "12345" yields nothing, while "use 4821."
        // yields "4821". For "1234 then 5678" the loop keeps overwriting code and returns "5678".
        Pattern p = Pattern.compile("\\b\\d{4}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_otpverifcation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backBtn = view.findViewById(R.id.backBtn);
        toolbarTitleTV = view.findViewById(R.id.toolbarTitleTV);
        toolbarTitleTV.setText(R.string.otp_verification);

        mPinFirstDigitEditText = view.findViewById(R.id.OPT1ET);
        mPinSecondDigitEditText = view.findViewById(R.id.OPT2ET);
        mPinThirdDigitEditText = view.findViewById(R.id.OPT3ET);
        mPinForthDigitEditText = view.findViewById(R.id.OPT4ET);
        mPinHiddenEditText = view.findViewById(R.id.pin_hidden_edittext);
        mresendotpTV = view.findViewById(R.id.resendotpTV);
        verifyTextTV = view.findViewById(R.id.verifyTextTV);
        otpExpiresTV = view.findViewById(R.id.otpExpiresTV);
        timerTV = view.findViewById(R.id.timerTV);
        iv_back = view.findViewById(R.id.iv_back);
        verifyBtn = view.findViewById(R.id.verifyBtn);
        toolbar = view.findViewById(R.id.toolbar);
        back = view.findViewById(R.id.ibt_toolbar_back);
        title = view.findViewById(R.id.title);
        resendOtpLL = view.findViewById(R.id.resendotpLL);

        // Must run after the lookups above, because it registers listeners on the fields they
        // assign.
        setPINListeners();


        // Resend stays disabled and hidden until the countdown's onFinish shows it.
        mresendotpTV.setEnabled(false);
        resendOtpLL.setVisibility(View.GONE);

        // Counts down 60 000 ms with a tick every 1 000 ms. Unlike startTimeCountDown, this first
        // timer never shows otpExpiresTV and only updates timerTV.
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Shows the seconds left within the current minute. Worked example: 45 300 ms
                // gives 45 − 0 = 45 Seconds, and 59 999 ms gives 59; exactly 60 000 would give 60
                // − 60 = 0.
                timerTV.setText("" + String.format("%d Seconds",
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            // Called once, when the 60 s run out. It replaces the countdown text and enables the
            // resend link.
            public void onFinish() {
                otpExpiresTV.setVisibility(View.GONE);
                timerTV.setText("OTP Expired");
                mresendotpTV.setEnabled(true);
                resendOtpLL.setVisibility(View.VISIBLE);
            }
        }.start();

        // Both labels become empty when email is null or empty. The format string has three
        // trailing slots: the connecting label, the email and the email label.
        String lblAnd = TextUtils.isEmpty(email) ? "" : " And this number is registered with -";
        String lblEmail = TextUtils.isEmpty(email) ? "" : " Email Id";
        verifyTextTV.setText(String.format("%s -%s\n %s %s %s",
                activity.getResources().getString(R.string.verifying_your_number_n_we_have_sent_an_otp_on_your_number),
                mobile, lblAnd, email, lblEmail));

        // type 3 casts the stored "user" record, so that record must hold a User; type 1 uses the
        // in-memory singleton; every other type uses the logged-in user from SharedPreference.
        if (type == 3)
            user = (User) Helper.getStorageInstance(activity).getRecordObject("user");
        else if (type == 1)
            user = User.getInstance();
        else
            user = SharedPreference.getInstance().getLoggedInUser();

        // Both branches set GONE, so iv_back is hidden for every type.
        if (type == 4 || type == 5)
            iv_back.setVisibility(View.GONE);
        else
            iv_back.setVisibility(View.GONE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the host activity's fragment back stack, so it only returns to an earlier
                // screen when this fragment was added with addToBackStack.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hidden field is the one source of the code; the four boxes only display it.
                otptext = mPinHiddenEditText.getText().toString().trim();
                Log.e("OtpActivity", "opt length:  " + otptext.length());

                if (!TextUtils.isEmpty(otptext)) {
                    // An exact, case-sensitive string match. If otp is null because the arguments
                    // lacked it, equals returns false and the mismatch toast appears.
                    if (otptext.equals(otp)) {

                        // type 2 opens password change with the code; types 1, 4 and 5 register;
                        // type 3 saves the new mobile number. Any other type gives no feedback
                        // after a correct code.
                        if (type == 2) {
                            Helper.GoToChangePasswordActivity(activity, otp, "changepassword", resetPass);
                        } else if (type == 1) {
                            API_REGISTER_USER();
                            // Set right after the request is queued, before the server answers, so
                            // the flag is true even when registration later fails.
                            SharedPreference.getInstance().putBoolean("is_phone_verified", true);
                        } else if (type == 5) {
                            // The token is read only to log whether it is present;
                            // API_REGISTER_USER reads the singleton again to build its request.
                            User user = User.getInstance();
                            String tokken = user.getUser_tokken();
                            Log.d("OTP_VERI_TOKKEN", "tokken present: " + !TextUtils.isEmpty(tokken));
                            API_REGISTER_USER();
                            SharedPreference.getInstance().putBoolean("is_phone_verified", true);
                        } else if (type == 3) {
                            API_UPDATE_MOBILE_NUMBER();
                        } else if (type == 4) {
                            API_REGISTER_USER();
                            SharedPreference.getInstance().putBoolean("is_phone_verified", true);
                        }
                    } else {
                        Toast.makeText(activity, R.string.otp_not_match, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity, R.string.enter_otp, Toast.LENGTH_SHORT).show();
                }

            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands back navigation to the host activity instead of popping the fragment stack
                // as the toolbar arrow does.
                activity.onBackPressed();
            }
        });

        mresendotpTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before the checks below, so quick repeated taps cannot send two
                // requests. When user or mobile is missing, the handler returns with the link
                // already hidden.
                mresendotpTV.setEnabled(false);
                resendOtpLL.setVisibility(View.GONE);

                if (user == null) return;
                if (TextUtils.isEmpty(user.getMobile())) return;

                // Picks the endpoint by type: 1, 4 and 5 use API_OTP, 2 uses the password change
                // endpoint, and 3 uses the mobile change endpoint.
                if (type == 1 || type == 4 || type == 5)
                    API_OTP();
                else if (type == 2)
                    API_CHANGE_PASSWORD_OTP();
                else if (type == 3)
                    API_OTP_FOR_MOBILE_CHANGE();
            }
        });
    }

    /**
     * Re-reads the User singleton, so the request uses whatever registration data is in memory
     * now, not the user chosen in onViewCreated. type 1 and types 4 and 5 send different argument
     * lists.
     */
    private void API_REGISTER_USER() {
        if (Helper.isNetworkConnected(getActivity())) {
            showProgress();
            user = User.getInstance();
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = null;
            if (type == 1) {
                // Arguments are positional and must keep the order that the WebInterface method
                // declares. A missing invitedBy is sent as an empty string; last_known_location
                // and app_id are sent as stored.
                call = webInterface.API_REGISTER_USER(user.getName(), user.getEmail(),
                        user.getPassword(), user.getMobile(), user.getC_code(), user.getIs_social(),
                        user.getSocial_type()
                        , user.getSocial_tokken()
                        , user.getDevice_type()
                        , user.getDevice_tokken()
                        , user.getProfile_picture()
                        , SharedPreference.getInstance().getString("last_known_location")
                        , !TextUtils.isEmpty(SharedPreference.getInstance().getString("invitedBy")) ? SharedPreference.getInstance().getString("invitedBy") : ""
                        , SharedPreference.getInstance().getString("app_id"));

            } else if (type == 4 || type == 5) {
                // Sends the user token and app_id in place of the profile picture and location,
                // and invitedBy moves to the end.
                call = webInterface.API_REGISTER_USER1(user.getName(), user.getEmail(),
                        user.getPassword(), user.getMobile(), user.getC_code(), user.getIs_social(), user.getSocial_type()
                        , user.getSocial_tokken()
                        , user.getDevice_type()
                        , user.getDevice_tokken()
                        , user.getUser_tokken()
                        , SharedPreference.getInstance().getString("app_id")
                        , !TextUtils.isEmpty(SharedPreference.getInstance().getString("invitedBy")) ? SharedPreference.getInstance().getString("invitedBy") : "");
            }

            // Retrofit on Android runs these callbacks on the main thread, so they can update
            // views and show toasts directly.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    // A null body, for example from a non-2xx response, only hides the progress
                    // indicator; no message appears.
                    if (response.body() != null) {
                        JsonObject callBack = response.body();
                        JSONObject jsonObject = null;
                        try {
                            // Re-parses the Gson tree with org.json so that the opt getters give
                            // "" or null for missing keys instead of throwing.
                            jsonObject = new JSONObject(callBack.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reset whenever a body arrives, whether the status succeeds or fails.
                        SharedPreference.getInstance().putBoolean("is_notification_blocked", false);
                        new Gson();
                        // optString turns both the JSON string "true" and the boolean true into
                        // "true", so either form counts as success.
                        if (jsonObject.optString("status").equals("true")) {
                            SharedPreference.getInstance().putBoolean("is_notification_blocked", false);
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            // Clears the local "colorcode" table before the new account's data is
                            // stored.
                            DbAdapter.getInstance(activity).deleteAll("colorcode");
                            // type 1 logs in straight from the response data. Types 4 and 5 only
                            // store the jwt here and finish login in API_USER_PROFILE_WITH_TOKEN.
                            if (type == 1) {

                                SharedPreference.getInstance().putBoolean("is_user_logged_in", true);
                                User user = gson.fromJson(dataObject.toString(), User.class);
                                // The old user is cleared before the parsed one is stored, so no
                                // fields from an earlier session remain.
                                SharedPreference.getInstance().ClearLoggedInUser();
                                SharedPreference.getInstance().setLoggedInUser(user);
                                SharedPreference.getInstance().putBoolean("is_user_reg_done", true);
                            } else if (type == 4 || type == 5) {
                                // Stored before the profile call, which takes no arguments of its
                                // own.
                                SharedPreference.getInstance().putString("jwt", dataObject.optString("jwt"));
                                API_USER_PROFILE_WITH_TOKEN();
                            }
                        } else {
                            // On failure, the auth_code goes to RetrofitResponse.GetApiData and
                            // the server message to ErrorCall from MainFragment.
                            RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                            ErrorCall(jsonObject.optString("message"), "https://admin.app.example/index.php/data_model/user/registration");
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Transport failures, such as a timeout or an unparseable body, show the
                    // throwable's message.
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            hideProgress();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for a new code for the mobile change, using the logged-in user's id and this fragment's
     * user mobile and country code. On success it opens a new verification screen with type 3
     * through the helper, instead of updating this one.
     */
    private void API_OTP_FOR_MOBILE_CHANGE() {
        if (Helper.isNetworkConnected(getActivity())) {
            showProgress();
            final String subCatdtata = (String) Helper.getStorageInstance(activity).getRecordObject("subCatsPrefs");
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            webInterface.API_OTP_FOR_MOBILE_CHANGE(SharedPreference.getInstance().getLoggedInUser().getId(), user.getMobile(), user.getC_code())
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            hideProgress();
                            JSONObject jsonObject = null;
                            if (response.body() != null) {
                                JsonObject callBack = response.body();
                                try {
                                    jsonObject = new JSONObject(callBack.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (jsonObject.optString("status").equals("true")) {
                                    JSONObject dataObject = jsonObject.optJSONObject("data");
                                    // This local otp shadows the field, so this fragment keeps the
                                    // old code; the new code goes only to the screen opened next.
                                    String otp = dataObject.optString("otp");
                                    Helper.GoToOtpVerificationActivity(activity, otp, user.getMobile(), user.getEmail(), 3, "otpverification", false);

                                } else {
                                    RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                    ErrorCall(jsonObject.optString("message"), "https://admin.app.example/index.php/data_model/user/registration/update_user_prefrences");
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
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests a new code. Types 4 and 5 send mobile, country code, email and app_id; other types
     * resend the full registration details. On success the field otp is replaced and the countdown
     * restarts.
     */
    private void API_OTP() {
        if (Helper.isNetworkConnected(getActivity())) {
            showProgress();
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call;
            if (type == 4 || type == 5)
                call = webInterface.API_OTP(user.getMobile(),
                        user.getC_code(), user.getEmail(), SharedPreference.getInstance().getString("app_id"));
            else
                call = webInterface.API_OTP(user.getEmail(), user.getMobile(), user.getC_code()
                        , user.getName()
                        , user.getPassword()
                        , user.getIs_social()
                        , user.getSocial_type()
                        , user.getSocial_tokken()
                        , user.getDevice_type()
                        , user.getDevice_tokken(), SharedPreference.getInstance().getString("app_id"));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    JSONObject jsonObject = null;
                    if (response.body() != null) {
                        JsonObject callBack = response.body();
                        try {
                            jsonObject = new JSONObject(callBack.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject.optString("status").equals("true")) {
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            // Overwrites the expected code, so from now on the verify click
                            // accepts only the newest code.
                            otp = dataObject.optString("otp");
                            startTimeCountDown();
                            // ErrorCall is also used on success here, to show the server's
                            // message.
                            ErrorCall(jsonObject.optString("message"), "https://admin.app.example/index.php/data_model/user/Mobile_auth/send_otp_for_change_password");

                        } else {
                            RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                            ErrorCall(jsonObject.optString("message"), "https://admin.app.example/index.php/data_model/user/Mobile_auth/send_otp_for_change_password");
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    hideProgress();
                }
            });
        } else {
            hideProgress();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Argument order is country code, app_id, then mobile. Success handling is the same as in
     * API_OTP: store the new code and restart the timer.
     */
    private void API_CHANGE_PASSWORD_OTP() {
        if (Helper.isNetworkConnected(getActivity())) {
            showProgress();
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            webInterface.API_CHANGE_PASSWORD_OTP(user.getC_code(),
                    SharedPreference.getInstance().getString("app_id"), user.getMobile())
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            hideProgress();
                            JSONObject jsonObject = null;
                            if (response.body() != null) {
                                JsonObject callBack = response.body();
                                try {
                                    jsonObject = new JSONObject(callBack.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (jsonObject.optString("status").equals("true")) {
                                    JSONObject dataObject = jsonObject.optJSONObject("data");
                                    otp = dataObject.optString("otp");
                                    startTimeCountDown();
                                    ErrorCall(jsonObject.optString("message"), "https://admin.app.example/index.php/data_model/user/Mobile_auth/send_otp_for_change_password");

                                } else {
                                    RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                    ErrorCall(jsonObject.optString("message"), "https://admin.app.example/index.php/data_model/user/Mobile_auth/send_otp_for_change_password");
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

    private void startTimeCountDown() {
        // Cancelling first means only one timer writes timerTV; otherwise two timers would
        // alternate their values in the same view.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Shown again on every tick, because onFinish of the previous run hid it.
                otpExpiresTV.setVisibility(View.VISIBLE);
                otpExpiresTV.setText(R.string.otp_expires_in);
                timerTV.setText(String.format("%s", String.format("%d Seconds",
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))));
            }

            public void onFinish() {
                otpExpiresTV.setVisibility(View.GONE);
                // Marks expiry; after that the only next step is the resend link enabled below.
                timerTV.setText("OTP Expries");
                mresendotpTV.setEnabled(true);
                resendOtpLL.setVisibility(View.VISIBLE);
            }
        }.start();

    }

    /**
     * Finishes the token registration. On success it stores the returned profile as the logged-in
     * user, sets the registration and login flags, clears is_showcase, then replaces the host
     * activity with ChooseCoursesActivity on its "course_selection" screen.
     */
    private void API_USER_PROFILE_WITH_TOKEN() {
        if (Helper.isNetworkConnected(getActivity())) {
            showProgress();
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            webInterface.API_USER_PROFILE_WITH_TOKEN()
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            hideProgress();
                            new Gson();
                            JSONObject jsonObject = null;
                            if (response.body() != null) {
                                JsonObject callBack = response.body();
                                try {
                                    jsonObject = new JSONObject(callBack.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Gson gson = new Gson();
                                if (jsonObject.optString("status").equals("true")) {
                                    SharedPreference.getInstance().putBoolean("is_user_reg_done", true);
                                    SharedPreference.getInstance().putBoolean("is_notification_blocked", false);
                                    JSONObject dataObject = jsonObject.optJSONObject("data");
                                    SharedPreference.getInstance().putBoolean("is_user_logged_in", true);
                                    // The data object is parsed field by field into User by Gson;
                                    // keys that do not match User's fields are ignored.
                                    User user = gson.fromJson(dataObject.toString(), User.class);
                                    SharedPreference.getInstance().ClearLoggedInUser();
                                    SharedPreference.getInstance().setLoggedInUser(user);
                                    SharedPreference.getInstance().putBoolean("is_user_reg_done", true);


                                    SharedPreference.getInstance().putBoolean("is_showcase", false);
                                    Intent intent = new Intent(activity, ChooseCoursesActivity.class);
                                    intent.putExtra("frag_type", "course_selection");
                                    // finish() only schedules the activity's end, so startActivity
                                    // on the still-attached fragment on the next line still works.
                                    activity.finish();
                                    startActivity(intent);

                                } else {
                                    RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                    ErrorCall(jsonObject.optString("message"), "https://admin.app.example/index.php/data_model/user/user_profile/user_profile_with_token");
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

    /**
     * Saves the verified number on the server for the logged-in user's id. On success it copies
     * the mobile into the stored user and then chooses the next screen.
     */
    private void API_UPDATE_MOBILE_NUMBER() {
        if (Helper.isNetworkConnected(getActivity())) {
            showProgress();
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            webInterface.API_UPDATE_MOBILE_NUMBER(SharedPreference.getInstance().getLoggedInUser().getId(), user.getC_code(), user.getMobile())
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            hideProgress();
                            JSONObject jsonObject = null;
                            if (response.body() != null) {
                                JsonObject callBack = response.body();
                                try {
                                    jsonObject = new JSONObject(callBack.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (jsonObject.optString("status").equals("true")) {
                                    ErrorCall(jsonObject.optString("message"), "https://admin.app.example/index.php/data_model/user/User_mobile_change/update_mobile_number");
                                    User loggedInUser = SharedPreference.getInstance().getLoggedInUser();
                                    // Only the mobile is changed on the stored user; the country
                                    // code sent to the server is not copied into it.
                                    loggedInUser.setMobile(user.getMobile());
                                    SharedPreference.getInstance().setLoggedInUser(loggedInUser);
                                    // Read before the write below: an already verified phone goes
                                    // to the feeds screen, and a first verification opens course
                                    // selection with flag 1. Moving the later write above this
                                    // check would always take the feeds branch.
                                    if (SharedPreference.getInstance().getBoolean("is_phone_verified")) {
                                        Helper.GoToFeedsActivity(activity);
                                    } else {
                                        SharedPreference.getInstance().putBoolean("is_phone_verified", true);
                                        Intent intent = new Intent(getActivity(), ChooseCoursesActivity.class);
                                        intent.putExtra("frag_type", "course_selection");
                                        intent.putExtra("flag", 1);
                                        activity.startActivity(intent);
                                    }
                                    SharedPreference.getInstance().putBoolean("is_phone_verified", true);

                                } else {
                                    ErrorCall(jsonObject.optString("message"), "https://admin.app.example/index.php/data_model/user/User_mobile_change/update_mobile_number");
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

    @Override
    public void onDestroyView() {
        // Stops ticks and onFinish from writing to views that are being destroyed; setting the
        // field to null lets the check in startTimeCountDown skip the cancel.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Mirrors the hidden field by its length: it fills the box for the newest character and clears
     * every box after it. Worked example: typing 4 then 8 gives length 1, so box one shows 4 and
     * boxes two to four are cleared; then length 2 puts 8 in box two. Text that arrives all at
     * once fills only the box for its final length, which is why AutoReadMessage sets every box
     * itself.
     */
    @Override
    public void onTextChanged(CharSequence text, int start,
                              int before, int count) {
        // At length 0 only the first box is cleared, because the shorter-length branches already
        // cleared the boxes after it.
        if (text.length() == 0) {
            mPinFirstDigitEditText.setText("");

        } else if (text.length() == 1) {
            mPinFirstDigitEditText.setText("" + text.charAt(0));
            mPinSecondDigitEditText.setText("");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");

        } else if (text.length() == 2) {
            mPinSecondDigitEditText.setText("" + text.charAt(1));
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");

        } else if (text.length() == 3) {
            mPinThirdDigitEditText.setText("" + text.charAt(2));
            mPinForthDigitEditText.setText("");

        } else if (text.length() == 4) {
            mPinForthDigitEditText.setText("" + text.charAt(3));
            // Closes the keyboard once four digits are in; the user still has to press the verify
            // button.
            hideSoftKeyboard(mPinForthDigitEditText);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    private void setPINListeners() {
        // Only the hidden field gets the text watcher, so input reaches the boxes only through
        // onTextChanged.
        mPinHiddenEditText.addTextChangedListener(this);

        mPinFirstDigitEditText.setOnFocusChangeListener(this);
        mPinSecondDigitEditText.setOnFocusChangeListener(this);
        mPinThirdDigitEditText.setOnFocusChangeListener(this);
        mPinForthDigitEditText.setOnFocusChangeListener(this);

        mPinFirstDigitEditText.setOnKeyListener(this);
        mPinSecondDigitEditText.setOnKeyListener(this);
        mPinThirdDigitEditText.setOnKeyListener(this);
        mPinForthDigitEditText.setOnKeyListener(this);

        // The hidden field's key listener handles delete; the boxes get key events as well, but
        // onKey ignores them.
        mPinHiddenEditText.setOnKeyListener(this);
    }

    public void showSoftKeyboard(EditText editText) {

        if (editText == null) {
            return;
        }

        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Flag 0 asks for the keyboard without forcing it. It is called right after focus moves,
        // so the keyboard attaches to the hidden field.
        imm.showSoftInput(editText, 0);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any box that gains focus passes it to the hidden field and opens the keyboard, so typed
        // characters always land in the hidden field. Losing focus does nothing.
        switch (v.getId()) {

            case R.id.OPT1ET:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.OPT2ET:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.OPT3ET:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.OPT4ET:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only the key-down event is handled, so a single press of delete is processed once and
        // not again on key-up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            int id = v.getId();
            switch (id) {

                case R.id.pin_hidden_edittext:
                    // Runs before the character is removed, so it clears the box at the current
                    // length. Worked example: "482" has length 3, so box three is cleared; then
                    // the deletion leaves length 2 and onTextChanged clears boxes three and four
                    // again.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {

                        if (mPinHiddenEditText.getText().length() == 4)
                            mPinForthDigitEditText.setText("");

                        else if (mPinHiddenEditText.getText().length() == 3)
                            mPinThirdDigitEditText.setText("");

                        else if (mPinHiddenEditText.getText().length() == 2)
                            mPinSecondDigitEditText.setText("");

                        else if (mPinHiddenEditText.getText().length() == 1)
                            mPinFirstDigitEditText.setText("");
                    }
                    break;

                default:
                    // Every path returns false, so the EditText still applies its default handling
                    // and the delete key actually removes the character.
                    return false;
            }
        }
        return false;
    }


}
