/*
 * Collects bank payout details for a claim, checks them on the device and sends them to the
 * account update API. Tapping claim runs checkValidation, which reads every field into the
 * activity's string fields and, only when all checks pass, calls UPDATE_REQUEST, which sends those
 * same strings for the logged-in user. ButterKnife binds the views and click handlers in onCreate.
 * A successful response closes the screen; otherwise the server's message is shown.
 */
package com.cybevan.main.app.ReferAndEarn.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClaimActivity extends AppCompatActivity {
    @BindView(R.id.toolbarBackBtn)
    ImageView toolbarBackBtn;
    @BindView(R.id.toolbartitleTV)
    TextView toolbartitleTV;
    @BindView(R.id.cancelTV)
    TextView cancelTV;
    @BindView(R.id.fullNameET)
    EditText fullNameET;
    @BindView(R.id.mobileET)
    EditText mobileET;
    @BindView(R.id.bankET)
    EditText bankET;
    @BindView(R.id.ifscCodeET)
    EditText ifscCodeET;
    @BindView(R.id.branchNameET)
    EditText branchNameET;
    @BindView(R.id.accountNumberET1)
    EditText accountNumberET1;
    @BindView(R.id.accountNumberET2)
    EditText accountNumberET2;
    @BindView(R.id.checkboxTerm)
    CheckBox checkboxTerm;
    @BindView(R.id.claimTV)
    TextView claimTV;

    /**
     * Reset at the start of each validation run and set by whichever check fails.
     */
    boolean isDataValid = true;
    private Progress mProgress;

    /**
     * Filled by checkValidation and read by UPDATE_REQUEST, so a request always follows a fresh
     * validation pass.
     */
    String moblieNo, bank, ifscCode, branchName, accountNo, reAccountNo, fullName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_claim);
        Helper.enableScreenShot(this);
        // bind must follow setContentView, and initViews must follow bind, because initViews
        // writes to bound views.
        ButterKnife.bind(this);
        initViews();
    }

    private void checkValidation() {
        // Reset so a failure from an earlier tap does not block this one.
        isDataValid = true;
        fullName = Helper.GetText(fullNameET);
        moblieNo = Helper.GetText(mobileET);
        bank = Helper.GetText(bankET);
        ifscCode = Helper.GetText(ifscCodeET);
        branchName = Helper.GetText(branchNameET);
        accountNo = Helper.GetText(accountNumberET1);
        reAccountNo = Helper.GetText(accountNumberET2);

        // The else-if chain stops at the first failing check, so only one problem is flagged per
        // tap, in the order of the fields on screen; each field check takes whatever
        // Helper.DataNotValid returns.
        if (TextUtils.isEmpty(fullName)) {
            isDataValid = Helper.DataNotValid(fullNameET);
        } else if (TextUtils.isEmpty(moblieNo)) {
            isDataValid = Helper.DataNotValid(mobileET);
        } else if (!(Patterns.PHONE.matcher(moblieNo).matches() && (moblieNo.length() == 10))) {
            isDataValid = Helper.DataNotValid(mobileET, 2);
        } else if (TextUtils.isEmpty(bank)) {
            isDataValid = Helper.DataNotValid(bankET);
        } else if (TextUtils.isEmpty(ifscCode)) {
            isDataValid = Helper.DataNotValid(ifscCodeET);
        } else if (TextUtils.isEmpty(branchName)) {
            isDataValid = Helper.DataNotValid(branchNameET);
        } else if (TextUtils.isEmpty(accountNo)) {
            isDataValid = Helper.DataNotValid(accountNumberET1);
        } else if (TextUtils.isEmpty(reAccountNo)) {
            isDataValid = Helper.DataNotValid(accountNumberET2);
        } else if (!accountNo.equals(reAccountNo)) {
            isDataValid = false;
            accountNumberET1.setError("Account number don't match");
            accountNumberET2.setError("Account number don't match");
        } else if (!checkboxTerm.isChecked()) {
            isDataValid = false;
            Helper.showToast(this, getString(R.string.please_accept_terms_conditions), 2);
        }

        // The request goes out only when every check above passed.
        if (isDataValid)
            UPDATE_REQUEST();
    }


    public void initViews() {
        mProgress = new Progress(this);
        toolbartitleTV.setText("Claim");
        toolbarBackBtn.setImageResource(R.drawable.back);
    }

    @OnClick(R.id.claimTV)
    public void OnClickClaimTv() {
        checkValidation();
    }

    @OnClick(R.id.toolbarBackBtn)
    public void OnClickToolbarBackBtn() {
        onBackPressed();
    }

    @OnClick(R.id.cancelTV)
    public void OnClickCancelTV() {
        onBackPressed();
    }

    // USED FOR UPDATING USER DATA

    private void UPDATE_REQUEST() {
        // When offline, only a toast is shown; nothing is sent and the progress never appears.
        if (Helper.isNetworkConnected(this)) {
            mProgress.show();
            // The user id comes from the stored login; the other arguments are the values
            // checkValidation has just read.
            Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).
                    API_UPDATE_STUDENT_ACCOUNT(SharedPreference.getInstance().getLoggedInUser().getId(), fullName, moblieNo,
                            bank, ifscCode, branchName, accountNo);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    mProgress.hide();
                    // A null body, as Retrofit gives for an unsuccessful response, only hides the
                    // progress with no message.
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            // The Gson object is re-parsed through its string form into an
                            // org.json object so that optString can be used.
                            JSONObject jsonObjMain = new JSONObject(jsonObject.toString());

                            // status is compared as the string "true"; a JSON boolean true also
                            // reads as "true" through optString.
                            if (jsonObjMain.optString("status").equals("true")) {
                                onBackPressed();
                            } else {
                                Toast.makeText(ClaimActivity.this, jsonObjMain.optString("message"), Toast.LENGTH_SHORT).show();
                                // The server message is shown, and the auth_code value is passed
                                // on to RetrofitResponse.GetApiData.
                                RetrofitResponse.GetApiData(ClaimActivity.this, jsonObjMain.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A transport failure hides the progress and shows the throwable's own
                    // message.
                    mProgress.hide();
                    Toast.makeText(ClaimActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

}
