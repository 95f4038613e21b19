/*
 * Shows one enquiry and lets the user change its status, notes and three follow-up dates, then
 * posts all of them in one request. initViews copies the enquiry read from SharedPreference into
 * the views and into statusValue. The bottom-sheet status list, the notes edit and the date picker
 * only change those views and fields, and callSetFollowUpActivityApi reads them back on save and
 * closes the screen on success. Other taps open the history screen or AddToBatchActivity, which
 * reads the same stored enquiry, or start a call or SMS to the enquiry's mobile number.
 */
package com.cybevan.main.app.Enquiry.Activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Enquiry.Model.Enquiry;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.AppPermissionsRunTime;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnquiryDetailActivity extends AppCompatActivity {


    @BindView(R.id.toolbartitleTV)
    TextView toolbarTitle;

    @BindView(R.id.toolbarBackBtn)
    ImageView backBtn;

    /**
     * The toolbar's right button is hidden, so saving goes through the done button instead.
     */
    @BindView(R.id.toolbarRightBtn)
    TextView saveBtn;

    @BindView(R.id.faddedView)
    View faddedView;

    @BindView(R.id.bottom_sheet)
    LinearLayout bottomSheet;

    @BindView(R.id.nameTV)
    TextView nameTV;

    @BindView(R.id.mobileTV)
    TextView mobileTV;

    @BindView(R.id.statusTV)
    TextView statusTV;

    @BindView(R.id.followUpTypeTv)
    TextView followUpTypeTv;

    @BindView(R.id.callDateTv)
    TextView callDateTv;

    @BindView(R.id.demoDateTv)
    TextView demoDateTv;

    @BindView(R.id.counselDateTv)
    TextView counselDateTv;

    /**
     * Read-only until onEditNotesClick enables it; its text is sent on save whether or not it was
     * edited.
     */
    @BindView(R.id.notesTV)
    EditText notesTV;
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * Today's date, refreshed on each openDatePicker call and used only as the picker's starting
     * date.
     */
    private int mYear, mMonth, mDay;
    private String selectedDate;

    @BindView(R.id.statuslist)
    ListView statusList;
    /**
     * Numeric status sent on save: parsed from the enquiry's interest at start, then set to the
     * list position plus one on each pick.
     */
    private int statusValue;
    private Progress mProgress;
    Enquiry enquiryData;

    /**
     * Request code passed when asking for the call permission.
     */
    private static final int REQUEST_CODE_CALL_PHONE = 124;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_enquiry_detail);
        Helper.enableScreenShot(this);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mProgress = new Progress(this);
        notesTV.setEnabled(false);
        notesTV.setFocusable(false);
        saveBtn.setVisibility(View.GONE);
        saveBtn.setText(R.string.save);
        enquiryData = SharedPreference.getInstance().getEnquiryData();
        toolbarTitle.setText(enquiryData.getName());
        nameTV.setText(enquiryData.getName());
        mobileTV.setText("Marketing- " + enquiryData.getMobile());
        statusTV.setText(enquiryData.getStudentInterest());
        callDateTv.setText(enquiryData.getCallDate());
        demoDateTv.setText(enquiryData.getDemoDate());
        counselDateTv.setText(enquiryData.getCounsellingDate());
        // Requires interest to be a decimal integer string; parseInt throws NumberFormatException
        // otherwise.
        statusValue = Integer.parseInt(enquiryData.getInterest());
        notesTV.setText(enquiryData.getRemark());

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Starts collapsed; the fade view follows the sheet through the callback below.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                // The fade view appears as soon as the sheet starts settling and goes away only
                // once it is collapsed or hidden; dragging and expanded leave it as it is.
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        faddedView.setVisibility(View.VISIBLE);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        faddedView.setVisibility(View.GONE);
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        faddedView.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });

        // Rows come from the enquiryStatusList array, and their positions decide the status
        // numbers sent.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.item_enquiry_status, getResources().getStringArray(R.array.enquiryStatusList));
        statusList.setAdapter(arrayAdapter);
        statusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String enquiryStatus = parent.getItemAtPosition(position).toString();
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // Positions start at 0, so the first row sends status 1 and the fourth sends 4.
                statusValue = position + 1;
                statusTV.setText(enquiryStatus);
            }
        });
    }

    @OnClick(R.id.doneBTN)
    public void onSaveChangesClick() {
        callSetFollowUpActivityApi();
    }


    /**
     * Sends the enquiry id, the status number, the notes and the three date labels exactly as
     * displayed. Untouched dates go back in the form they were loaded, and picked ones go back in
     * the picker's format.
     */
    private void callSetFollowUpActivityApi() {
        if (Helper.isNetworkConnected(this)) {
            showProgress();
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            webInterface.API_ADD_FOLLOW_UP_ACTIVITY(enquiryData.getEnquiryId(), statusValue, notesTV.getText().toString(),
                    callDateTv.getText().toString(),
                    counselDateTv.getText().toString(),
                    demoDateTv.getText().toString()
            ).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    // A null body, which Retrofit gives for an error status, leaves the screen as
                    // it is with no message.
                    if (response.body() != null) {
                        JsonObject object = response.body();
                        try {
                            JSONObject res = new JSONObject(object.toString());
                            // Only a success reply closes the screen; a failure keeps the edits on
                            // screen and passes auth_code to RetrofitResponse.GetApiData.
                            if (res.optString("status").equals("true")) {
                                makeToast(res.optString("message"));
                                finish();
                            } else {
                                makeToast(res.optString("message"));
                                RetrofitResponse.GetApiData(EnquiryDetailActivity.this, res.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    makeToast(t.getMessage());
                }
            });

        } else makeToast(getString(R.string.Retry_with_Internet_connection));
    }

    private void makeToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }


    @OnClick(R.id.toolbarBackBtn)
    public void OnBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.IO3)
    public void onHistotryClick() {
        startActivity(new Intent(EnquiryDetailActivity.this, EnquiryHistoryActivity.class));
    }

    /**
     * AddToBatchActivity gets no extras; it reads the same enquiry from SharedPreference.
     */
    @OnClick(R.id.addToBatchBtn)
    public void onAddToBatchClick() {
        startActivity(new Intent(EnquiryDetailActivity.this, AddToBatchActivity.class));
    }

    /**
     * A tap on the dimmed area closes an expanded sheet; in any other state it does nothing.
     */
    @OnClick(R.id.faddedView)
    public void onClickView(View view) {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            faddedView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.editEnquiryStatus)
    public void onEditEnquiryStatusClick() {
        // Expanding shows the status list; the fade view becomes visible once the sheet starts
        // settling.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @OnClick(R.id.editNotes)
    public void onEditNotesClick() {
        // Turns back on the editing that initViews switched off, and forces the soft keyboard up
        // for the notes.
        notesTV.setEnabled(true);
        notesTV.setFocusable(true);
        notesTV.setFocusableInTouchMode(true);
        notesTV.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(notesTV.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    @OnClick(R.id.statusImageIV)
    void onHideSheetClick() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        faddedView.setVisibility(View.GONE);
    }

    /**
     * Tells the open picker which date it writes: 1 call, 2 demo, 3 counselling. Each click
     * handler sets it just before opening the picker.
     */
    int followUpActivity = 0;

    @OnClick(R.id.demoDateToRL)
    void onDemoClassesClick() {
        followUpActivity = 2;
        openDatePicker();
    }

    @OnClick(R.id.callDateToRL)
    void onUpdateCallClick() {
        followUpActivity = 1;
        openDatePicker();
    }

    @OnClick(R.id.counselDateToRL)
    void onCounsellingClick() {
        followUpActivity = 3;
        openDatePicker();
    }

    @OnClick(R.id.followUpCall)
    void onCallFollowUpClick() {
        String uri = "tel:" + enquiryData.getMobile();
        // ACTION_CALL dials straight away and needs the CALL_PHONE permission granted at runtime.
        // Without it the permission is asked for instead, and the call is placed on the next tap.
        ArrayList<AppPermissionsRunTime.MyPermissionConstants> permissions = new ArrayList<>();
        permissions.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_CALL_PHONE);
        if (!AppPermissionsRunTime.checkPermission(this, permissions, REQUEST_CODE_CALL_PHONE)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
        startActivity(intent);
    }

    @OnClick(R.id.followUpSms)
    void onMessageFollowUpClick() {
        // ACTION_VIEW on an sms: URI opens a messaging app with the number filled in and needs no
        // runtime permission, unlike the call above.
        String uri = "sms:" + enquiryData.getMobile();
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(smsIntent);
    }

    private void openDatePicker() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at 0, so March arrives as 2 and is passed to
                        // Helper.getMonth as 3. Day 5 then gives "5", a space, that month text, a
                        // space and the year.
                        String date = dayOfMonth + " " + Helper.getMonth(monthOfYear + 1) + " " + year;
                        if (followUpActivity == 1) {
                            callDateTv.setText(date);
                        } else if (followUpActivity == 2) {
                            demoDateTv.setText(date);
                        } else if (followUpActivity == 3) {
                            counselDateTv.setText(date);
                        }
                    }
                }, mYear, mMonth, mDay);
        // Dates before today cannot be picked, because the minimum is set to a moment before now.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    @Override
    public void onDestroy() {
        // Dismisses a progress dialog still showing when the screen closes with the save request
        // pending.
        super.onDestroy();
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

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
