/*
 * Runs the batch timing screen. Batch fields come from intent extras, and existing timings come
 * from the batch saved in SharedPreference. The timings appear in a RecyclerView, and the add
 * dialog collects a day, start time, end time and subject, then appends a TimingData to
 * timingList. The update button sends the extras, the last picked subjectId and the whole
 * timingList to the create or edit call. The dialog must assign subjectSpinner before the subject
 * request returns, because that response fills whichever spinner the field holds. The spinner
 * listener writes subjectId and subjectName, which the done button and the update request then
 * read.
 */
package com.cybevan.main.app.Batches.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Batches.Adapter.BatchTimingAdapter;
import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Batches.Model.SubjectData;
import com.cybevan.main.app.Batches.Model.TimingData;
import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for viewing and adding the timing slots of a batch, then sending the whole batch (name,
 * code, dates, course, timings) to the create or edit API. The "type" extra picks the mode: "edit"
 * and "duplicate" start from the saved batch's timings, and "add" starts empty.
 */
public class BatchTimingsActivity extends AppCompatActivity {

    @BindView(R.id.toolbartitleTV)
    TextView toolbarTitle;
    @BindView(R.id.toolbarBackBtn)
    ImageView backBtn;
    @BindView(R.id.timingRV)
    RecyclerView timingRV;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in initViews; showProgress and hideProgress both null-check it, so they are harmless
     * if called before that.
     */
    private Progress mProgress;
    private BatchTimingAdapter timingAdapter;
    /**
     * Single list shared by the adapter, the dialog's done button and the update request; it is
     * sent as batch_time_detail.
     */
    private List<TimingData> timingList;
    /**
     * subjectId and subjectName hold the most recent spinner choice across dialog openings and are
     * not reset when a timing is added.
     */
    String activityType, batchName, batchCode, startDate, courseId, catId, subjectId,subjectName;
    BatchListModel batchData;
    /**
     * mHour and mMinute are captured once per dialog opening and seed both time pickers; mYear,
     * mMonth and mDay are refreshed on every date tap.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Reassigned each time the add dialog opens, and stays null until the first opening.
     */
    Spinner subjectSpinner;
    /**
     * Filled by callGetSubjectApi; the spinner listener reads it by the selected position.
     */
    List<SubjectData> subjectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout inflates with it.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_edit_batch_timings);
        Helper.enableScreenShot(this);
        // Binding must follow setContentView so the views exist, and must precede initViews, which
        // uses the bound fields.
        ButterKnife.bind(this);
        initViews();

    }

    private void initViews() {
        toolbarTitle.setText(R.string.batch_timing);
        mProgress = new Progress(BatchTimingsActivity.this);
        timingList = new ArrayList<>();
        // batchData supplies the starting timings in edit and duplicate modes, and the batch id in
        // edit mode.
        batchData = SharedPreference.getInstance().getBatchDetailData();
        activityType = getIntent().getStringExtra("type");
        batchName = getIntent().getStringExtra("batch_name");
        batchCode = getIntent().getStringExtra("batch_code");
        // startDate must parse with the "dd MMM yyyy" pattern, or the date check in the add dialog
        // hits ParseException and leaves the day unchanged.
        startDate = getIntent().getStringExtra("start_date");
        courseId = getIntent().getStringExtra("course_id");
        catId = getIntent().getStringExtra("category_id");

        // The "type" extra must be present, or equals() throws. In "edit" and "duplicate" modes
        // timingList becomes the list returned by the saved batch, so timings added later are
        // appended to that same list.
        if (!activityType.equals("add")) {
            timingList = batchData.getBatchTimeDetail();
            for (int i = 0; i < timingList.size(); i++) {
                Log.e("SUBJECT_ID", "" + timingList.get(i).getSubjectId());
                Log.e("SUBJECT_NAME", "" + timingList.get(i).getSubjectName());
            }
        }
        // In add mode the list is empty, so no adapter is attached until the first timing is
        // added.
        initTimingAdapter();

        // listen to pull to refresh
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing only stops the spinner indicator; nothing is reloaded.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Fetches the subjects for the given course along with the stored app_id and franchise_id,
     * appends them to subjectList, and sets a new name adapter on subjectSpinner. The result
     * arrives asynchronously on the main thread, so subjectSpinner must already point at the open
     * dialog's spinner.
     */
    private void callGetSubjectApi(String coureId) {
        if (Helper.isNetworkConnected(BatchTimingsActivity.this)) {
            showProgress();
            AppController.getRetrofitInstance().create(WebInterface.class).
                    API_GET_BATCH_SUBJECT(SharedPreference.getInstance().getString("app_id")
                    , SharedPreference.getInstance().getString("franchise_id"), coureId).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    // Retrofit gives a null body for unsuccessful HTTP responses, so those end
                    // here with only the progress hidden.
                    if (response.body() != null) {
                        JsonObject json = response.body();
                        Log.e("Batch data", response.body().toString());
                        try {
                            JSONObject object = new JSONObject(json.toString());
                            // Status is compared as the string "true"; optString yields "" when
                            // the key is missing, so a missing status takes the else branch.
                            if (object.optString("status").equals("true")) {
                                JSONObject data = object.getJSONObject("data");
                                JSONArray subjectArray = data.getJSONArray("subjects");
                                List<String> stringList = new ArrayList<>();
                                // An empty array still sets an empty adapter, so no selection
                                // fires and subjectName keeps any earlier value.
                                if (subjectArray.length() > 0) {
                                    for (int i = 0; i < subjectArray.length(); i++) {
                                        SubjectData subjectData = gson.fromJson(subjectArray.getJSONObject(i).toString(), SubjectData.class);
                                        subjectList.add(subjectData);
                                        stringList.add(subjectData.getName());
                                    }
                                }

                                ArrayAdapter<String> subjectAdapter = new ArrayAdapter<String>(BatchTimingsActivity.this, android.R.layout.simple_spinner_item, stringList);
                                subjectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                subjectSpinner.setAdapter(subjectAdapter);

                            } else {
                                Toast.makeText(BatchTimingsActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
                                // The server's auth_code is handed to RetrofitResponse.GetApiData
                                // after the message toast.
                                RetrofitResponse.GetApiData(BatchTimingsActivity.this, object.optString("auth_code"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(BatchTimingsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Without a network connection, no request is sent and the spinner stays empty.
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    @OnClick(R.id.toolbarBackBtn)
    public void OnBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.addTimingBtn)
    public void onAddTimingClick() {
        openAddTimingDialog();
    }

    /**
     * Builds a new dialog on every call. Its views are captured by the listeners below, and the
     * done button appends to timingList.
     */
    private void openAddTimingDialog() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_add_timing, null, false);
        final Dialog dialog = new Dialog(this);
        // requestWindowFeature must run before setContentView, which Android requires before
        // content is added.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        dialog.show();

        // Assigned before the request starts, so the response fills this dialog's spinner.
        subjectSpinner = (Spinner) layout.findViewById(R.id.subjectSp);
        callGetSubjectApi(courseId);
        final TextView timingDayTv = (TextView) layout.findViewById(R.id.selectDayTv);
        final TextView startTimeTv = (TextView) layout.findViewById(R.id.startTimeTv);
        final TextView endTimeTv = (TextView) layout.findViewById(R.id.endTimeTv);
        TextView doneBtn = (TextView) layout.findViewById(R.id.doneBtn);
        TextView cancelBtn = (TextView) layout.findViewById(R.id.cancelBtn);
        LinearLayout startTimeBtn = (LinearLayout) layout.findViewById(R.id.startTimeBtn);
        LinearLayout endTimeBtn = (LinearLayout) layout.findViewById(R.id.endTimeBtn);
        Calendar calendar = Calendar.getInstance();

        // Taken when the dialog opens, so both pickers start at that time rather than at the
        // moment they are tapped.
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);
        startTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog timePickerDialog = new TimePickerDialog(BatchTimingsActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                // Example: hourOfDay 13 and minute 5 give PM, then 1, then "01:05
                                // PM"; hourOfDay 12 gives PM and 0, shown as "12:00 PM".
                                String am_pm = "";
                                am_pm = (hourOfDay > 11) ? "PM" : "AM";
                                hourOfDay = (hourOfDay > 11) ? hourOfDay - 12 : hourOfDay;
                                // 12-hour clock shows noon and midnight as 12
                                if (hourOfDay == 0) {
                                    hourOfDay = 12;
                                }
                                String hour = hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay);
                                String minut = minute < 10 ? "0" + minute : String.valueOf(minute);

                                startTimeTv.setText(hour + ":" + minut + " " + am_pm);
                            }
                        }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });

        endTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same 12-hour formatting as the start time, for example 0:30 becomes
                // "12:30 AM".
                TimePickerDialog timePickerDialog = new TimePickerDialog(BatchTimingsActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                String am_pm = "";
                                am_pm = (hourOfDay > 11) ? "PM" : "AM";
                                hourOfDay = (hourOfDay > 11) ? hourOfDay - 12 : hourOfDay;
                                // 12-hour clock shows noon and midnight as 12
                                if (hourOfDay == 0) {
                                    hourOfDay = 12;
                                }
                                String hour = hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay);
                                String minut = minute < 10 ? "0" + minute : String.valueOf(minute);

                                endTimeTv.setText(hour + ":" + minut + " " + am_pm);
                            }
                        }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });

        timingDayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // The picker opens on today's date.
                DatePickerDialog mDatePicker = new DatePickerDialog(BatchTimingsActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int year, int month, int day) {

                        try {
                            // The month is 0-based, so month+1 goes to Helper.getMonth; the
                            // rebuilt text must parse with "dd MMM yyyy" in the default locale.
                            Date strDate = new SimpleDateFormat("dd MMM yyyy").parse(day+" "+ Helper.getMonth(month+1)+" "+year);
                            // before() is strict, so a day equal to startDate is accepted; an
                            // earlier day clears the field and shows a toast.
                            if (strDate.before( new SimpleDateFormat("dd MMM yyyy").parse(startDate))) {
                                timingDayTv.setText("");
                                Toast.makeText(BatchTimingsActivity.this,"Plz add date above to start date",Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                timingDayTv.setText(day+" "+ Helper.getMonth(month+1)+" "+year);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }, mYear, mMonth, mDay);

                // One second before now keeps today selectable; the maximum is now plus 604800000
                // ms, which is exactly 7 days.
                mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis() + 604800000);
                mDatePicker.show();
            }
        });

        // Once an adapter is set, the spinner selects its first entry and reports it, so subjectId
        // and subjectName default to the first subject.
        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes subjectList directly, relying on its order matching the
                // spinner entries.
                SubjectData subjectData = subjectList.get(position);
                subjectId = subjectData.getId();
                subjectName=subjectData.getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String timeDay = timingDayTv.getText().toString();
                String startTime = startTimeTv.getText().toString();
                String endTime = endTimeTv.getText().toString();
                // All four values are required; subjectName may still hold a choice from an
                // earlier dialog.
                if (!TextUtils.isEmpty(timeDay) && !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(subjectName)) {
                    TimingData timingData = new TimingData(startTime, endTime,subjectId, timeDay,subjectName);
                    // Appends to the shared list. initTimingAdapter then attaches a fresh adapter
                    // over it, which is what shows the first timing when the list started empty.
                    timingList.add(timingData);
                    initTimingAdapter();
                    timingAdapter.notifyDataSetChanged();
                    // The fields are cleared before dismissing, although the dialog is not reused.
                    timingDayTv.setText("");
                    startTimeTv.setText("");
                    endTimeTv.setText("");
                    dialog.dismiss();
                } else {
                    Toast.makeText(BatchTimingsActivity.this, "Please add all value", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.updateBtn)
    public void onUpdateClick() {
        callCreateUpdateBatchApi();
    }

    /**
     * Sends the batch extras, user, app and franchise ids, the last picked subject_id and the
     * TimingData list as one map. Add and duplicate modes create a new batch; any other type adds
     * batch_id and edits.
     */
    private void callCreateUpdateBatchApi() {
        if (Helper.isNetworkConnected(BatchTimingsActivity.this)) {
            showProgress();
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Map<String, Object> permissionData = new HashMap<>();
            permissionData.put("batch_name", batchName);
            permissionData.put("batch_code", batchCode);
            permissionData.put("start_date", startDate);
            permissionData.put("course_id", courseId);
            permissionData.put("category_id", catId);
            permissionData.put("user_id", SharedPreference.getInstance().getLoggedInUser().getId());
            permissionData.put("app_id", SharedPreference.getInstance().getString("app_id"));
            permissionData.put("franchise_id", SharedPreference.getInstance().getString("franchise_id"));
            permissionData.put("subject_id", subjectId);
            permissionData.put("batch_time_detail", timingList);

            Call<JsonObject> call;
            // Duplicate mode starts from the saved timings but creates a new batch, so it sends no
            // batch_id.
            if (activityType.equals("add") || activityType.equals("duplicate")) {
                call = webInterface.API_CREATE_BATCH(permissionData);
            } else {
                permissionData.put("batch_id", batchData.getId());
                call = webInterface.API_EDIT_BATCH(permissionData);
            }

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject json = response.body();
                        try {
                            JSONObject object = new JSONObject(json.toString());
                            if (object.optString("status").equals("true")) {
                                Toast.makeText(BatchTimingsActivity.this, object.optString("message"), Toast.LENGTH_LONG).show();
                                Intent intent = new Intent();
                                // On success, RESULT_OK is returned with an empty intent before
                                // the screen closes; on failure it stays open.
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                Toast.makeText(BatchTimingsActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
                                RetrofitResponse.GetApiData(BatchTimingsActivity.this, object.optString("auth_code"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(BatchTimingsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing progress dialog from outliving the activity's window.
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    public void showProgress() {
        if (mProgress != null) {
            mProgress.show();
        }
    }

    /**
     * Dismisses only while showing, so repeated calls from either callback do nothing extra.
     */
    public void hideProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /**
     * Creates a new adapter and layout manager on each call, but only when the list has at least
     * one timing.
     */
    private void initTimingAdapter() {

        if (timingList.size() > 0) {
            timingAdapter = new BatchTimingAdapter(this, timingList, "app_students");
            timingRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            timingRV.setAdapter(timingAdapter);
        }
    }

}
