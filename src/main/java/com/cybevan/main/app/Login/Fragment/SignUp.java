/*
 * Runs the sign-up screen shown inside SignInActivity. It binds the form, checks the fields in a
 * fixed order and builds a User before any request is sent. There are three paths. The form path
 * goes CheckValidation, API_OTP, then the otpverification fragment. The DAMS dialog path goes
 * CheckDAMSLoginValidation, API_USER_DAMS_LOGIN_AUTHENTICATION, SAVE_EXAM_PREFERENCE, then the
 * feeds screen. A social sign-in goes SignUpTask, OTPHit, API_REGISTER_USER,
 * API_USER_PROFILE_WITH_TOKEN, then the course chooser. Steps pass data through the shared user,
 * deviceId and socialType fields and through SharedPreference keys such as the logged-in user,
 * invitedBy, jwt and NIMBUS_ID. Every network step runs only when Helper reports a connection, and
 * otherwise shows a retry toast.
 */
package com.cybevan.main.app.Login.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.cybevan.main.app.Common.CommonWebViewFragment;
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
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rilixtech.CountryCodePicker;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity must be a SignInActivity, because view setup and several click cases cast
 * getActivity() to it. The fragment is also the click listener for its own buttons, and the switch
 * in onClick sorts the clicks by view id.
 */
public class SignUp extends MainFragment implements View.OnClickListener {

    RelativeLayout signinTV;
    private EditText mnameET, memailET, mphonenumberET, mreferralET, mpasswordET,
            mDAMSET, mdamsidET, mDAMSpasswordET,et_mobile;
    /**
     * CheckValidation copies the form values into these fields. deviceId starts empty and first
     * takes the host activity's id; the validation methods replace it when needed. socialType is
     * set to "2" from the launching intent or "3" by the inIV click, and otherwise stays null and
     * is sent as null.
     */
    private String name, referral, password,
            email, mobile="",  damsid, damstoken, damspass, deviceId="",socialToken, socialType,c_code;
    private ImageView back,appIcon;
    private Button msignUpBtn;
    private TextView mloginTV,tvSignin,header,tv_term_and_condition;
    /**
     * A copy of the DAMS checkbox state, taken at validation time; CheckValidation uses it to
     * decide whether a DAMS id is required.
     */
    private Boolean isDamsUser;
    private CheckBox mdamsuserCB,check_box;
    private Activity activity;
    /**
     * Prefill values read from the fragment arguments in onCreate. enroll is later saved under
     * NIMBUS_ID by every path that stores a user.
     */
    String semail,sname,course,contact,sku,enroll;
    /**
     * Working user that the click handler and validation methods fill and then store as the
     * logged-in user. The DAMS login request reads its credentials back from it.
     */
    private User user;
    User userMain;
    CountryCodePicker ccp;
    RelativeLayout toolbar;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Arguments are optional. Without them every prefill field stays null, and onViewCreated
        // then shows an empty form.
        if(getArguments() != null){
            semail = getArguments().getString("EMAIL");
            sname = getArguments().getString("SNAME");
            course = getArguments().getString("COURSE");
            contact = getArguments().getString("CONTACT");
            sku = getArguments().getString("SKU");
            enroll = getArguments().getString("ENROLL");
            Log.d("SIGN_UP",semail+sname+course+contact+sku+enroll);
        }
        else {
            Log.v("NO_ARGS","NO ARGS");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.signup_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setStatusBarColor exists only from Lollipop on, so older devices keep the default bar.
        // The draw flag is needed for the colour to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark4));

        }
        ((SignInActivity)getActivity()).ll_toolbar.setVisibility(View.GONE);
        // Takes the id the host activity already holds. If it is empty or null, the validation
        // methods later fill it from the stored or a fresh Firebase token.
        deviceId = ((SignInActivity) activity).deviceId;
        Log.e("register", "deviceId: " + deviceId);
        mnameET = (EditText) view.findViewById(R.id.nameTV);
        memailET = (EditText) view.findViewById(R.id.emailTV);
        et_mobile = (EditText) view.findViewById(R.id.et_mobile);
        mphonenumberET = (EditText) view.findViewById(R.id.mobileTV);
        mpasswordET = (EditText) view.findViewById(R.id.passwordET);
        mdamsidET = (EditText) view.findViewById(R.id.damsidET);
        mreferralET = (EditText) view.findViewById(R.id.referralET);
        tvSignin = (TextView) view.findViewById(R.id.tvSignin);
        signinTV = (RelativeLayout) view.findViewById(R.id.signinTV);
        tv_term_and_condition  = (TextView) view.findViewById(R.id.tv_term_and_condition);
        header = (TextView) view.findViewById(R.id.atv_header1);
        appIcon = (ImageView) view.findViewById(R.id.appIcon);

        msignUpBtn = (Button) view.findViewById(R.id.signupBtn);
        mdamsuserCB = (CheckBox) view.findViewById(R.id.damsidCB);
        mloginTV = (TextView) view.findViewById(R.id.loginTV);
        check_box = (CheckBox) view.findViewById(R.id.check_box);

        // Prefill depends on sname alone. When a name is present, email and contact are copied as
        // they are, even if null; otherwise all three fields are cleared.
        if (sname!=null){
            mnameET.setText(sname);
            memailET.setText(semail);
            et_mobile.setText(contact);
        }
        else {
            mnameET.setText("");
            memailET.setText("");
            et_mobile.setText("");
        }

        tvSignin.setOnClickListener(this);
        signinTV.setOnClickListener(this);
        msignUpBtn.setOnClickListener(this);
        mloginTV.setOnClickListener(this);
        // Clears the error mark that validation put on the email as soon as the user edits it, so
        // a fixed field does not keep a stale error. The name watcher below does the same for the
        // name.
        memailET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                memailET.setError(null);

            }
        });
        mnameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mnameET.setError(null);

            }
        });
        tv_term_and_condition.setOnClickListener(this);
        // The picker supplies the country code with a plus sign, and CheckValidation stores it as
        // c_code. The mobile field holds only the local number, which must be 10 characters.
        ccp=(CountryCodePicker)view.findViewById(R.id.fragment_signup_next_ccp);
        ccp.setTypeFace(ResourcesCompat.getFont(activity,R.font.poppins_semibold));
        // Ticking the box enables and shows the DAMS id field. Unticking hides it and drops any
        // error on it, so a hidden field cannot keep a validation mark. CheckValidation requires
        // an id only while the box is ticked.
        mdamsuserCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mdamsidET.setEnabled(isChecked);
                if(!mdamsuserCB.isChecked()){
                   if(mdamsidET.getError() != null) {
                       mdamsidET.setError(null);
                   }
                }
                if(mdamsuserCB.isChecked()){
                    mdamsidET.setVisibility(View.VISIBLE);

                }
                else {
                    mdamsidET.setVisibility(View.GONE);

                }
            }
        });

        Helper.CaptializeFirstLetter(mnameET);

        // Only the exact value "2" in the launching intent's social_type extra sets socialType;
        // any other value leaves it unchanged.
        if(activity.getIntent().getExtras().getString("social_type") != null &&
                activity.getIntent().getExtras().getString("social_type").equals("2")){
            socialType = "2";
        }

        // The header text and logo come from app data cached in SharedPreference, so this screen
        // expects that data to be stored before it opens.
        AppPermissionHitResponse appPermissionHitResponse = SharedPreference.getInstance().getAppPermissionHitData();
        header.setText(getString(R.string.welcome)+" "+appPermissionHitResponse.getInstituteData().getAppName());
        Glide.with(activity).load(appPermissionHitResponse.getInstituteData().getAppLogo()).into(appIcon);
    }

    @Override
    public void onClick(View view) {
        // A fresh User is taken on every click, before the switch. Each branch therefore starts
        // from whatever User.newInstance returns, not from the previous attempt's values.
        user = User.newInstance();
        switch (view.getId()) {
            case R.id.ibt_toolbar_back:
                // Returns to LoginCatActivity and selects its intro screen through the frag_type
                // extra.
                Intent intent = new Intent(activity, LoginCatActivity.class);
                intent.putExtra("frag_type", "intro");
                activity.startActivity(intent);
                break;
            case R.id.signinTV:
            case R.id.tvSignin:
                // Both sign-in controls put a Login fragment into the shared container. This
                // fragment stays on the back stack, so Back returns to the form.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fourFragmentLayout, new Login()).addToBackStack(null).commit();
                break;
            case R.id.inIV:
                // socialType is set before LoginMaster runs, so any later SignUpTask on this
                // fragment sends "3" as the social type.
                socialType = "3";
                ((SignInActivity) activity).LoginMaster("3");
                break;
            case R.id.damsIV:
                getDAMSLoginDialog(activity);
                break;
            case R.id.loginTV:
                ((SignInActivity) activity).viewPager.setCurrentItem(SignInActivity.PAGE_SIGNIN, true);
                break;

            case R.id.signupBtn:
                Log.e("number", ccp.getFullNumberWithPlus()+" "+ccp.getNumber()+" "+ccp.getPhoneNumber()+" getSelectedCountryCodeWithPlus "+ccp.getSelectedCountryCodeWithPlus()+" "+ccp.isValid());
                ccp.isValid();
                    // Only the checks in CheckValidation decide whether to continue; the picker's
                    // own validity is only logged above.
                    CheckValidation();
                break;
            case R.id.tv_term_and_condition:
                // Opens the terms page in a web view whose address is the domain_name string plus
                // a fixed path. It is stacked so Back returns to the form.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fourFragmentLayout,
                        CommonWebViewFragment.newInstance(activity.getResources().getString(R.string.domain_name) + "index.php/home/term_condition", activity.getResources().getString(R.string.term_and_condition))).addToBackStack(null).commit();
                break;
        }

    }

    /**
     * Needs getDAMSLoginDialog to have run first, because that is where mDAMSET and
     * mDAMSpasswordET are bound. Only the first empty field is marked, token before password. On
     * success it fills the shared user with the DAMS credentials and device data, saves that user
     * and calls the DAMS login request, which reads its values back from the user.
     */
    public void CheckDAMSLoginValidation() {
        Boolean valid = true;
        damstoken = Helper.GetText(mDAMSET);
        damspass = Helper.GetText(mDAMSpasswordET);
        if (TextUtils.isEmpty(damstoken))
            valid = Helper.DataNotValid(mDAMSET);
        else if (TextUtils.isEmpty(damspass))
            valid = Helper.DataNotValid(mDAMSpasswordET);
        if (valid) {
            // Only a null id triggers the fallback here: first the stored firebase_token_id, then
            // a fresh FirebaseInstanceId token if that is empty. An empty id from the host is sent
            // as it is.
            if (deviceId == null) {
                deviceId = SharedPreference.getInstance().getString("firebase_token_id");
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = FirebaseInstanceId.getInstance().getToken();
                }
            }
            user.setDams_username(damstoken);
            user.setDams_password(damspass);
            user.setIs_social("0");
            user.setDevice_type("1");
            user.setDevice_tokken(deviceId);
            SharedPreference.getInstance().setLoggedInUser(user);
            SharedPreference.getInstance().putString("NIMBUS_ID",enroll);
            API_USER_DAMS_LOGIN_AUTHENTICATION();

        }
    }

    /**
     * Builds a dialog that Back or an outside tap cannot close; only Cancel dismisses it, and the
     * Login button leaves it open while the request runs. It also points the class's DAMS token
     * and password fields at the dialog's inputs.
     */
    public void getDAMSLoginDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dams_login);
        dialog.setCancelable(false);
        Button loginBtn = (Button) dialog.findViewById(R.id.loginBtn);
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
        mDAMSET = (EditText) dialog.findViewById(R.id.damstokenET);
        mDAMSpasswordET = (EditText) dialog.findViewById(R.id.damspassET);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckDAMSLoginValidation();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Copies every form field first, then checks them. When all checks pass, it fills the user,
     * stores it and requests an OTP; when any check fails, no request is sent.
     */
    public void CheckValidation() {
        Boolean valid = true;
        name = Helper.GetText(mnameET);
        email = Helper.GetText(memailET);
        mobile = Helper.GetText(et_mobile);
        c_code = ccp.getSelectedCountryCodeWithPlus();
        password = Helper.GetText(mpasswordET);
        damsid = Helper.GetText(mdamsidET);
        referral = Helper.GetText(mreferralET);
        // The checks below form one else-if chain, so only the first failing field is marked and
        // the rest are not looked at. For example, the mobile "98765-43210" has 11 characters and
        // fails with code 2, while "9876543210" passes. The password " abcdefg " trims to 7
        // characters and fails with code 3, even though its raw length is 9.
        isDamsUser = mdamsuserCB.isChecked();

      if (TextUtils.isEmpty(name))
           valid = Helper.DataNotValid(mnameET);
        else if (TextUtils.isEmpty(email))
            valid = Helper.DataNotValid(memailET);
        else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
            valid = Helper.DataNotValid(memailET, 1);
        else if (TextUtils.isEmpty(mobile))
            valid = Helper.DataNotValid(et_mobile);
        else if (!(Patterns.PHONE.matcher(mobile).matches()) || mobile.length() != 10 )
            valid = Helper.DataNotValid(et_mobile, 2);
        else if (TextUtils.isEmpty(password))
            valid = Helper.DataNotValid(mpasswordET);
        else if (password.trim().length() < 8)
            valid = Helper.DataNotValid(mpasswordET, 3);
        else if(!(check_box.isChecked())) {
            // The terms box has no text field to mark, so this branch clears valid itself and
            // shows a toast instead.
            valid = false;
            Helper.showToast(activity, getString(R.string.please_accept_terms_conditions), 2);
        }
        else if ( isDamsUser && TextUtils.isEmpty(damsid))
            valid = Helper.DataNotValid(mdamsidET);

        // On this path is_social is always "0", while the social type and token carry whatever the
        // fields hold. The DAMS id is stored as damsid, even when the box is unticked.
        if (valid) {
            // Unlike the DAMS dialog path, an empty id falls back here as well as a null one:
            // first the stored Firebase token, then a fresh one.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = SharedPreference.getInstance().getString("firebase_token_id");
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = FirebaseInstanceId.getInstance().getToken();
                }
            }
            user.setName(name);
            user.setEmail(email);
            user.setMobile(mobile);
            user.setC_code(c_code);
            user.setPassword(password);
            user.setIs_social("0");
            user.setSocial_type(socialType);
            user.setSocial_tokken(socialToken);
            user.setDevice_type("1");
            user.setDevice_tokken(deviceId);
            user.setDams_tokken(damsid);
            // A typed refer code is sent with the registration as the invite link's (invitedBy) is.
            if (!TextUtils.isEmpty(referral)) SharedPreference.getInstance().putString("invitedBy", referral);
            // The user is stored before the OTP request is sent. API_OTP reads the mobile, country
            // code and email from the user field, not from the views.
            SharedPreference.getInstance().setLoggedInUser(user);
            SharedPreference.getInstance().putString("NIMBUS_ID", enroll);
            API_OTP();
        }
    }

    /**
     * Builds a social user from a provider's profile JSON and starts registration through OTPHit.
     * loginType picks where the picture address sits: "1" reads picture.data.url, "2" reads
     * img_url and "3" reads pictureUrl. Any other value leaves the picture unset. If id is
     * missing, getString throws; the JSONException is caught and printed, and nothing is stored or
     * sent.
     */
    public void SignUpTask(JSONObject jsonObject, final String loginType) {
        try {
            user = User.newInstance();
            // The profile picture sits in a different place for each login provider
            switch (loginType) {
                case "1":
                    user.setProfile_picture(jsonObject.optJSONObject("picture").optJSONObject("data").optString("url"));
                    break;
                case "2":
                    user.setProfile_picture(jsonObject.optString("img_url"));
                    break;
                case "3":
                    user.setProfile_picture(jsonObject.optString("pictureUrl"));
                    break;
                default:
                    break;
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = SharedPreference.getInstance().getString("firebase_token_id");
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = FirebaseInstanceId.getInstance().getToken();
                }
            }
            // The social type comes from the socialType field, not from loginType. It therefore
            // reflects the intent extra or the inIV click.
            user.setSocial_type(socialType);
            user.setDevice_type("1");
            user.setDevice_tokken(deviceId);
            user.setIs_social("1");
            user.setSocial_tokken(jsonObject.getString("id"));
            // optString gives an empty string for a missing email or name, so those values are
            // stored empty rather than null.
            user.setEmail(jsonObject.optString("email"));
            user.setName(jsonObject.optString("name"));
            user.setGender("");
            SharedPreference.getInstance().setLoggedInUser(user);
                OTPHit();


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the DAMS credentials and device data held in user, together with the stored invitedBy
     * code, or an empty string when none is stored. No progress indicator is shown for this
     * request.
     */
    private void API_USER_DAMS_LOGIN_AUTHENTICATION() {
        if (Helper.isNetworkConnected(getActivity())) {
            AppController.getRetrofitInstance().create(WebInterface.class).API_USER_DAMS_LOGIN_AUTHENTICATION(user.getDams_username(), user.getDams_password(),
                    user.getIs_social(), user.getDevice_type(), user.getDevice_tokken(),
                    (!TextUtils.isEmpty(SharedPreference.getInstance().getString("invitedBy")) ? SharedPreference.getInstance().getString("invitedBy") : ""))
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            Gson gson = new Gson();
                            if (response.body() != null) {
                                JSONObject jsonObject = null;
                                JsonObject jsonobj = response.body();
                                try {
                                    jsonObject = new JSONObject(jsonobj.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // On success the notification block is lifted, the colorcode table
                                // is emptied, and the server's data object replaces the stored
                                // user. enroll is then saved under NIMBUS_ID again.
                                if (jsonObject.optString("status").equals("true")) {
                                    SharedPreference.getInstance().putBoolean("is_notification_blocked", false);
                                    DbAdapter.getInstance(activity).deleteAll("colorcode");
                                    JSONObject jsondata = jsonObject.optJSONObject("data");
                                    SharedPreference.getInstance().putBoolean("is_user_logged_in", true);
                                    User user = gson.fromJson(jsondata.toString(), User.class);
                                    SharedPreference.getInstance().setLoggedInUser(user);
                                    SharedPreference.getInstance().putString("NIMBUS_ID", enroll);
                                    // SAVE_EXAM_PREFERENCE is asynchronous, so GoToFeedsActivity
                                    // runs right away here and again if that request succeeds. The
                                    // two flags below are written after both calls have started.
                                    SAVE_EXAM_PREFERENCE();
                                    Helper.GoToFeedsActivity(activity);
                                    SharedPreference.getInstance().putBoolean("is_user_reg_done", true);
                                    SharedPreference.getInstance().putBoolean("is_showcase", false);
                                } else {
                                    // The notification block flag is cleared on failure too. Then
                                    // the message and the auth code are handled.
                                    SharedPreference.getInstance().putBoolean("is_notification_blocked", false);
                                    ErrorCall(jsonObject.optString("message"), "https://admin.example/index.php/data_model/user/registration/login_authentication");
                                    RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the server for an OTP using the user's mobile, country code and email plus the stored
     * app_id. Progress stays visible until a response or a failure arrives.
     */
    private void API_OTP() {
        if (Helper.isNetworkConnected(getActivity())) {
            showProgress();
            String selectedPrefCheckList = (String) Helper.getStorageInstance(activity).getRecordObject("subCatsPrefs");
            AppController.getRetrofitInstance().create(WebInterface.class).API_OTP(user.getMobile(),user.getC_code(),
                    user.getEmail(),  SharedPreference.getInstance().getString("app_id")).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JSONObject jsonObject = null;
                        JsonObject jsonobj = response.body();
                        try {
                            jsonObject = new JSONObject(jsonobj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A successful status moves on only when data.otp is non-empty; otherwise
                        // the form stays as it is. The otpverification fragment receives the code,
                        // the mobile and the email, and is stacked so Back returns to the form.
                        if (jsonObject.optString("status").equals("true")) {
                            JSONObject jsonobject = jsonObject.optJSONObject("data");
                            if (!TextUtils.isEmpty(jsonobject.optString("otp"))) {
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fourFragmentLayout,
                                        otpverification.newInstance(jsonobject.optString("otp"),user.getMobile(),user.getEmail(),4,false)).addToBackStack(null).commit();
                            }
                        } else {
                            // The auth code goes to RetrofitResponse before the server message is
                            // shown.
                            RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                            ErrorCall(jsonObject.optString("message"), "https://admin.example/index.php/data_model/user/mobile_auth/send_otp");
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
     * Reads the user through User.getInstance() and sends every registration field, the stored
     * app_id and the invitedBy code, which falls back to an empty string. On success it stores the
     * returned jwt and franchise_id and chains to API_USER_PROFILE_WITH_TOKEN, which passes no
     * arguments of its own.
     */
    private void API_REGISTER_USER() {
        if (Helper.isNetworkConnected(getActivity())) {
            showProgress();
            user = User.getInstance();
            AppController.getRetrofitInstance().create(WebInterface.class).API_REGISTER_USER(user.getName(), user.getEmail(), user.getPassword(), user.getMobile(),
                    user.getC_code(), user.getIs_social(), user.getSocial_type(), user.getSocial_tokken(), user.getDevice_type(),
                    user.getDevice_tokken(), user.getProfile_picture(),SharedPreference.getInstance().getString("app_id"),
                    (!TextUtils.isEmpty(SharedPreference.getInstance().getString("invitedBy")) ? SharedPreference.getInstance().getString("invitedBy") : ""))
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            hideProgress();
                            if (response.body() != null) {
                                JsonObject jsonobj = response.body();
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(jsonobj.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The notification block flag is cleared whatever the returned
                                // status is.
                                SharedPreference.getInstance().putBoolean("is_notification_blocked", false);
                                if (jsonObject.optString("status").equals("true")) {
                                    JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                                    DbAdapter.getInstance(activity).deleteAll("colorcode");
                                    SharedPreference.getInstance().putString("jwt", jsonObjectData.optString("jwt"));
                                    SharedPreference.getInstance().putString("franchise_id", jsonObjectData.optString("franchise_id"));
                                    API_USER_PROFILE_WITH_TOKEN();
                                } else {
                                    // Failures go through ErrorCallBack. Its registration-path
                                    // match also signs out any Google sign-in client.
                                    RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                    ErrorCallBack(jsonObject.optString("message"), "https://admin.example/index.php/data_model/user/registration");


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
     * Sends the logged-in user's id together with the subCatsPrefs record from Helper storage. On
     * success it marks registration as done, turns the showcase off and opens the feeds screen.
     */
    private void SAVE_EXAM_PREFERENCE() {
        if (Helper.isNetworkConnected(getActivity())) {
            showProgress();
            String selectedPrefCheckList = (String) Helper.getStorageInstance(activity).getRecordObject("subCatsPrefs");
            AppController.getRetrofitInstance().create(WebInterface.class).SAVE_EXAM_PREFERENCE(SharedPreference.getInstance().getLoggedInUser().getId(),selectedPrefCheckList)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            hideProgress();
                            if (response.body() != null) {
                                JSONObject jsonObject = null;
                                JsonObject jsonobj = response.body();
                                    try {
                                        jsonObject = new JSONObject(jsonobj.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                if (jsonObject.optString("status").equals("true")) {
                                    SharedPreference.getInstance().putBoolean("is_user_reg_done", true);
                                    SharedPreference.getInstance().putBoolean("is_showcase", false);
                                    Helper.GoToFeedsActivity(activity);
                                } else {
                                    RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                    ErrorCallBack(jsonObject.optString("message"), "https://admin.example/index.php/data_model/user/registration/update_user_prefrences");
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
     * Fetches the full profile once registration has stored the jwt. On success it stores is_admin
     * and replaces the stored user with the server's copy after clearing the old one. It then sets
     * the logged-in and registration flags, finishes the host and opens ChooseCoursesActivity on
     * its course_selection screen.
     */
    private void API_USER_PROFILE_WITH_TOKEN() {
        if (Helper.isNetworkConnected(getActivity())) {
          showProgress();
            AppController.getRetrofitInstance().create(WebInterface.class).API_USER_PROFILE_WITH_TOKEN().enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject jsonobj = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(jsonobj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SharedPreference.getInstance().putBoolean("is_notification_blocked", false);
                        gson = new Gson();
                        if (jsonObject.optString("status").equals("true")) {
                            SharedPreference.getInstance().putBoolean("is_user_reg_done", true);
                            SharedPreference.getInstance().putBoolean("is_notification_blocked", false);
                            JSONObject jsondata = jsonObject.optJSONObject("data");
                            SharedPreference.getInstance().putBoolean("is_user_logged_in", true);
                            SharedPreference.getInstance().putString("is_admin", jsondata.optString("is_admin"));
                            User user = gson.fromJson(jsondata.toString(), User.class);
                            SharedPreference.getInstance().ClearLoggedInUser();
                            SharedPreference.getInstance().setLoggedInUser(user);
                            SharedPreference.getInstance().putBoolean("is_user_reg_done", true);
                            SharedPreference.getInstance().putBoolean("is_showcase", false);
                            Intent i = new Intent(activity, ChooseCoursesActivity.class);
                            i.putExtra("frag_type", "course_selection");
                            // The host is finished before the next screen starts, so Back from the
                            // course chooser does not return to sign-up.
                            activity.finish();
                            startActivity(i);
                        } else {
                            RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                            ErrorCall(jsonObject.optString("message"), "https://admin.example/index.php/data_model/user/user_profile/user_profile_with_token");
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
     * Asks the server to verify a DAMS user without sending any values. On success it goes on to
     * API_OTP with whatever the user field then holds.
     */
    private void API_USER_DAMS_VERIFICATION() {
        if (Helper.isNetworkConnected(getActivity())) {
            showProgress();
            AppController.getRetrofitInstance().create(WebInterface.class).API_USER_DAMS_VERIFICATION().enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject jsonobj = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(jsonobj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject.optString("status").equals("true")) {
                            API_OTP();
                        } else {
                            RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                            ErrorCall(jsonObject.optString("message"), "https://admin.example/index.php/data_model/user/dams_user_verification/user_verification");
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
     * Shows the server message, then signs out the shared Google client when type contains the
     * registration path; a null client is skipped. Because this is a substring test, the
     * exam-preference error path, which extends the registration path, also triggers the sign-out.
     */
    public void ErrorCallBack(String errString, String type) {
        Toast.makeText(activity, errString, Toast.LENGTH_SHORT).show();
      if (type.contains("https://admin.example/index.php/data_model/user/registration")) {
                if (Helper.mGoogleSignInClient != null) {
                    Helper.mGoogleSignInClient.signOut();
                }
        }
    }

    /**
     * Starts the registration request and then sets is_phone_verified at once. The request is
     * asynchronous, so the flag is written before any response arrives, and nothing here clears it
     * if registration fails.
     */
    private void OTPHit() {
        API_REGISTER_USER();
        SharedPreference.getInstance().putBoolean("is_phone_verified",true);
    }



}
