/*
 * Collects a new enquiry (name, mobile, email, remark, follow-up date and type, status, batch and
 * an SMS flag) and posts it to the server through Retrofit. On creation it applies the saved
 * theme, binds views, optionally pre-fills and locks the contact fields from an Enquiry passed in
 * the intent, and fills the status and follow-up spinners from string arrays. It then fetches the
 * batch list to fill the batch spinner. Spinner listeners and date pickers store choices in fields
 * that the add call reads when the add button is tapped. On a successful add the screen closes.
 */
package com.cybevan.main.app.Enquiry.Activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Enquiry.Model.Enquiry;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddEnquiryActivity extends AppCompatActivity {
    @BindView(R.id.startdate)
    TextView startdate;
    @BindView(R.id.followupDateTV)
    TextView followupDateTV;

    @BindView(R.id.mobileET)
    EditText mobileET;
    @BindView(R.id.emailET)
    EditText emailET;
    @BindView(R.id.nameET)
    EditText nameET;
    @BindView(R.id.remarkET)
    EditText remarkET;
    @BindView(R.id.toolbartitleTV)
    TextView toolbarTitle;
    @BindView(R.id.toolbarBackBtn)
    ImageView backBtn;
    @BindView(R.id.statusSp)
    Spinner statusSp;
    @BindView(R.id.followUpTypeSp)
    Spinner followUpTypeSp;
    @BindView(R.id.batchSp)
    Spinner batchSp;
    @BindView(R.id.sendSmsCB)
    CheckBox sendSmsCB;

    /**
     * Created in initViews, so it is null only before onCreate has run; the show/hide helpers
     * still guard against null.
     */
    Progress mProgress;
    /**
     * The empty-string defaults are what the add call sends for any value that no listener or
     * pre-fill has set.
     */
    String enquiryStatusValue = "", enquiryId = "", smsStatus = "", followUpValue = "";
    private int mYear, mMonth, mDay;
    /**
     * Sent to the server as "1" when a pre-filled contact is locked and "0" when an enquiry came
     * without a mobile. It stays "" when no enquiry was passed at all.
     */
    private String isUserAlreadyExist = "";
    Enquiry enquiryData;
    /**
     * Holds the batch models in the same order as the batch spinner's labels, so a spinner
     * position indexes straight into this list.
     */
    List<BatchListModel> batchList = new ArrayList<>();
    /**
     * Stays null until the batch spinner reports a selection, and is sent as is.
     */
    String batchId;
    /**
     * Status code sent to the server: spinner position plus one. It starts at 1 to match the first
     * entry.
     */
    private int statusValue = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView, or the inflated views would not pick it up.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));

        setContentView(R.layout.activity_add_enquiry);
        Helper.enableScreenShot(this);
        // Binding has to follow setContentView, because it looks the views up in the inflated
        // layout. initViews then relies on the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        toolbarTitle.setText(R.string.str_add_enquiry);
        mProgress = new Progress(this);
        backBtn.setImageResource(R.drawable.ic_close_white);
        enquiryData = (Enquiry) getIntent().getSerializableExtra("data");
        // The fields are pre-filled and locked only when the passed enquiry carries a non-empty
        // mobile. They are disabled so the known contact is sent unchanged along with its enquiry
        // id.
        if (enquiryData != null) {
            if (enquiryData.getMobile() != null && !enquiryData.getMobile().equalsIgnoreCase("")) {
                mobileET.setText(enquiryData.getMobile());
                nameET.setText(enquiryData.getName());
                emailET.setText(enquiryData.getEmail());
                enquiryId = enquiryData.getId();
                mobileET.setEnabled(false);
                nameET.setEnabled(false);
                emailET.setEnabled(false);
                isUserAlreadyExist = "1";
            } else {
                isUserAlreadyExist = "0";
            }
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.enquiryStatusList));
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSp.setAdapter(spinnerArrayAdapter);

        ArrayAdapter<String> followUpTypeSpinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.followUpTypeList));
        followUpTypeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        followUpTypeSp.setAdapter(followUpTypeSpinnerAdapter);
        followUpTypeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                followUpValue = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        statusSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                enquiryStatusValue = adapterView.getItemAtPosition(i).toString();
                // Positions count from 0, so the first status (position 0) is sent as 1 and the
                // third as 3.
                statusValue = i + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        batchSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // This is safe to index only because batchList and the adapter's labels are filled
                // in the same loop in API_GET_BATCH_LIST.
                BatchListModel batchListModel = batchList.get(i);
                batchId = batchListModel.getId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        API_GET_BATCH_LIST();
    }

    /**
     * Loads the batches for the stored app and franchise ids and rebuilds the batch spinner from
     * them. With no network it only shows a toast, leaving the spinner empty and batchId null.
     */
    private void API_GET_BATCH_LIST() {
        if (Helper.isNetworkConnected(AddEnquiryActivity.this)) {
            showProgress();
            AppController.getRetrofitInstance().create(WebInterface.class).API_GET_BATCH_LIST("", SharedPreference.getInstance().getString("app_id"), SharedPreference.getInstance().getString("franchise_id")).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        Log.e("Batch data", response.body().toString());
                        try {
                            // Re-parses the Gson body as org.json so that optString can be used: a
                            // missing "status" reads as "" and takes the failure branch.
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            if (jsonObject1.optString("status").equals("true")) {
                                // getJSONArray throws when "data" is absent. The catch below then
                                // only prints the stack trace, and the spinner is left as it was.
                                JSONArray jsonArray = jsonObject1.getJSONArray("data");
                                List<String> batches = new ArrayList<>();
                                // An empty array leaves batchList uncleared, yet the adapter below
                                // is still replaced with an empty label list.
                                if (jsonArray.length() > 0) {
                                    batchList.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                        BatchListModel model = gson.fromJson(jsonObject2.toString(), BatchListModel.class);
                                        batchList.add(model);
                                        batches.add(model.getName());
                                    }
                                }
                                ArrayAdapter<String> batchAdapter = new ArrayAdapter<String>(AddEnquiryActivity.this, android.R.layout.simple_spinner_item, batches);
                                batchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                batchSp.setAdapter(batchAdapter);
                            } else {
                                Toast.makeText(AddEnquiryActivity.this, jsonObject1.optString("message"), Toast.LENGTH_SHORT).show();
                                // The server's auth_code is handed to the shared response handler
                                // whenever status is not "true".
                                RetrofitResponse.GetApiData(AddEnquiryActivity.this, jsonObject1.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();

                    Toast.makeText(AddEnquiryActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    @OnClick(R.id.toolbarBackBtn)
    public void OnBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.startdate)
    public void OnDateClick() {
        // Each opening starts the picker at today's date, overwriting the shared mYear, mMonth and
        // mDay.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months are 0-based, so a pick of day 5 with monthOfYear 2
                        // sends getMonth(3) and shows "5 <month> <year>".
                        startdate.setText(dayOfMonth + " " + Helper.getMonth(monthOfYear + 1) + " " + year);
                    }
                }, mYear, mMonth, mDay);
        // The minimum is one second before now, so days before today cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    @OnClick(R.id.followupDateTV)
    public void OnFollowupDateClick() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // This displayed text is sent verbatim as the follow-up date in
                        // callAddEnquiryApi, so its format is what the server receives.
                        followupDateTV.setText(dayOfMonth + " " + Helper.getMonth(monthOfYear + 1) + " " + year);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    @OnClick(R.id.addEnquiryBtn)
    public void onAddEnquiryClick() {
        // The checkbox state is read at tap time and sent as "1" or "0".
        smsStatus = sendSmsCB.isChecked() ? "1" : "0";
        callAddEnquiryApi();
    }

    /**
     * Sends every collected field, together with the logged-in user's id and the app id. On a
     * "true" status it shows the server message and finishes the activity. Otherwise it shows the
     * message and passes the auth_code on to the shared response handler.
     */
    private void callAddEnquiryApi() {
        if (Helper.isNetworkConnected(AddEnquiryActivity.this)) {
            showProgress();
            AppController.getRetrofitInstance().create(WebInterface.class).
                    API_ADD_ENQUIRY(SharedPreference.getInstance().getLoggedInUser().getId(), nameET.getText().toString(), mobileET.getText().toString(), followupDateTV.getText().toString(), statusValue, smsStatus, followUpValue, emailET.getText().toString(), SharedPreference.getInstance().getString("app_id"), isUserAlreadyExist, batchId, enquiryId, remarkET.getText().toString()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();

                    // A null body, such as one from an HTTP error, only hides the progress, and
                    // the screen stays open.
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            if (jsonObject1.optString("status").equals("true")) {
                                Toast.makeText(AddEnquiryActivity.this, jsonObject1.optString("message"), Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(AddEnquiryActivity.this, jsonObject1.optString("message"), Toast.LENGTH_LONG).show();
                                RetrofitResponse.GetApiData(AddEnquiryActivity.this, jsonObject1.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();

                    Toast.makeText(AddEnquiryActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // This dismisses a still-visible progress dialog so that it does not outlive the
        // activity's window.
        if (mProgress.isShowing())
            mProgress.dismiss();
    }

    /**
     * The null check covers calls made before initViews has created the dialog.
     */
    public void showProgress() {
        if (mProgress != null) {
            mProgress.show();
        }
    }

    public void hideProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }
}
