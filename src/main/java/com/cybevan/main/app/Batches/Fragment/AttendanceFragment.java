/*
 * Shows the students of the batch stored in SharedPreference for one day picked on a horizontal
 * calendar, and lets a permitted user mark attendance for that day. Picking a day sets
 * selectedDate and fetches that day's attendee list, and initSdudentAdapter turns the result into
 * a new AttendeesAdapter. Pull-to-refresh, onResume and clearing the search repeat the same fetch
 * while selectedDate is non-empty. Marking starts from the button, which opens a dialog offering a
 * QR scan or the students ticked in the list; both paths end in callMarkAttendanceApi for the same
 * batch and day. initView runs from onViewCreated before any fetch can happen, because it loads
 * the batch that every request uses.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Batches.Activity.ScanQRCodeActivity;
import com.cybevan.main.app.Batches.Adapter.AttendeesAdapter;
import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Batches.Model.StudentModel;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.HorizontalCalendarListener;
import devs.mulham.horizontalcalendar.HorizontalCalendarView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceFragment extends MainFragment implements AttendeesAdapter.GetCountListener {

    @BindView(R.id.calendarView)
    HorizontalCalendarView calendarView;
    @BindView(R.id.studentRV)
    RecyclerView studentRV;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.markAttendanceBtn)
    TextView markAttendanceBtn;
    @BindView(R.id.nodataTV)
    TextView noDataTV;
    @BindView(R.id.searchViewStudent)
    SearchView searchViewStudent;
    /**
     * Filled from each attendance response and handed to the adapter; when it is empty,
     * initSdudentAdapter shows the no-data text instead of the list.
     */
    private List<StudentModel> studentList;
    private AttendeesAdapter studentsAdapter;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    /**
     * The day in dd-MM-yyyy form, sent with both the list request and the mark request. It stays
     * empty until a day is picked, and again whenever the picked day is before the batch start,
     * which blocks every reload path.
     */
    private String selectedDate = "";
    /**
     * Read once in initView; its id is sent with every request, and its start date decides which
     * days can load.
     */
    private BatchListModel batchListModel;

    public static AttendanceFragment newInstance() {
        return new AttendanceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only the message is used, shown as a short toast.
     */
    public void ErrorCallBack(String message, String link) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the last picked day on returning to the screen, for example after the QR scanner
        // closes.
        if (!TextUtils.isEmpty(selectedDate))
            callAttendanceDataApi(selectedDate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance, container, false);
        ButterKnife.bind(this, view);
        activity = getActivity();
        return view;
    }

    /**
     * Sets up the calendar and the refresh and search listeners but does not fetch anything
     * itself, so no list loads until a day is selected.
     */
    private void initView(View view) {
        studentList = new ArrayList<>();
        batchListModel = SharedPreference.getInstance().getBatchDetailData();
        /* starts 12 months before today */
        Calendar startDate = Calendar.getInstance();
        // The calendar spans the twelve months up to today, so no future day can be picked.
        startDate.add(Calendar.MONTH, -12);

        /* ends today */
        Calendar endDate = Calendar.getInstance();
        // Adding zero months leaves the end at the current moment.
        endDate.add(Calendar.MONTH, 0);

        HorizontalCalendar horizontalCalendar = new HorizontalCalendar.Builder(view, calendarView.getId())
                .startDate(startDate.getTime())
                .endDate(endDate.getTime())
                .showDayName(true)
                .datesNumberOnScreen(5)
                .build();

        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Date date, int position) {
                // The same day in two forms: dd MMM yyyy is compared with the batch start, and
                // dd-MM-yyyy is sent to the server.
                String displayDate = new SimpleDateFormat("dd MMM yyyy").format(date);
                String apidate = new SimpleDateFormat("dd-MM-yyyy").format(date);
                // The parsed result is not kept; only the formatted string is used afterwards.
                DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    Date newDate = formatter.parse(apidate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // selectedDate is cleared below for days before the batch start, so pull-to-refresh
                // and clearing the search skip the reload for them.
                selectedDate = apidate;

                Date currentDate = null;
                Date startDate = null;
                try {
                    currentDate = new SimpleDateFormat("dd MMM yyyy").parse(displayDate);
                    // The batch start must use the same dd MMM yyyy pattern. If either parse
                    // fails, the exception is printed and no fetch runs, but selectedDate already
                    // holds the new day, so a later refresh would load it.
                    startDate = new SimpleDateFormat("dd MMM yyyy").parse(batchListModel.getStartDate());
                    // dates before the batch start have no attendance
                    if (currentDate.before(startDate)) {
                        markAttendanceBtn.setVisibility(View.GONE);
                        studentRV.setVisibility(View.GONE);
                        selectedDate = "";
                    } else {
                        callAttendanceDataApi(selectedDate);

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }

        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; the request shows its own progress through
                // showProgress.
                swipeRefreshLayout.setRefreshing(false);
                if (!TextUtils.isEmpty(selectedDate))
                    callAttendanceDataApi(selectedDate);
            }
        });

        searchViewStudent.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Clearing the query reloads the day from the server instead of undoing the
                    // filter, so any ticks made in the list are replaced by what the server
                    // returns.
                    if (newText.length() == 0) {
                        if (!TextUtils.isEmpty(selectedDate))
                            callAttendanceDataApi(selectedDate);
                    } else {
                        // Non-empty text filters the current adapter in place. The catch below
                        // also covers typing before any list has loaded, when there is no adapter
                        // yet.
                        studentsAdapter.getFilter().filter(newText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listeners are installed only after ButterKnife has bound the views in onCreateView.
        initView(view);
    }

    /**
     * Fetches the attendees for the stored batch and the given day. Every caller passes the
     * selectedDate field, which this parameter shadows. When offline, it shows a long toast and
     * leaves the current list as it is.
     */
    private void callAttendanceDataApi(String selectedDate) {
        Log.e("SELECTED_DATE", "" + selectedDate);
        Log.e("BATCH_ID", "" + batchListModel.getId());
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            AppController.getRetrofitInstance().create(WebInterface.class).API_ATTENDENCE_LIST(batchListModel.getId(), selectedDate).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    // A null body, as Retrofit gives for a non-2xx reply, hides the progress and
                    // clears the list.
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        Log.e("Batch data", String.valueOf(response.body()));
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            // optString gives the text of a JSON boolean, so both true and "true"
                            // pass this test.
                            if (jsonObject1.optString("status").equals("true")) {
                                JSONArray jsonArray = jsonObject1.getJSONArray("data");
                                Log.e("JSON_DATA", "" + jsonArray);
                                // Each element is mapped to a StudentModel with Gson. An empty
                                // array swaps in a new empty list, which the adapter rebuild shows
                                // as no data.
                                if (jsonArray.length() > 0) {
                                    studentList.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        StudentModel studentModel = gson.fromJson(jsonArray.getJSONObject(i).toString(), StudentModel.class);
                                        studentList.add(studentModel);
                                    }
                                } else {
                                    studentList = new ArrayList<>();
                                }
                                initSdudentAdapter();
                            } else {
                                // A false status clears the list and shows the server message as a
                                // toast, then hands the auth_code to RetrofitResponse.GetApiData.
                                studentList.clear();
                                initSdudentAdapter();
                                ErrorCallBack(jsonObject1.optString("message"), "https://admin.school-portal.example/index.php/data_model/doubt_plan/get_plans");
                                RetrofitResponse.GetApiData(activity, jsonObject1.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            // If the body is malformed or has no data array, the exception is only
                            // printed and the screen keeps its previous state.
                            e.printStackTrace();
                        }

                    } else {
                        studentList.clear();
                        initSdudentAdapter();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    // On a network failure, progress is hidden and the error text is shown; the
                    // list is left unchanged.
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void initSdudentAdapter() {
        // A new adapter is built on every response so that it carries the current selectedDate.
        // This fragment is passed to it as the count listener.
        if (studentList.size() > 0) {
            studentRV.setVisibility(View.VISIBLE);
            markAttendanceBtn.setVisibility(View.VISIBLE);
            noDataTV.setVisibility(View.GONE);
            studentsAdapter = new AttendeesAdapter(activity, studentList, "batch_students", selectedDate, this);
            studentRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            studentRV.setAdapter(studentsAdapter);
        } else {
            markAttendanceBtn.setVisibility(View.GONE);
            studentRV.setVisibility(View.GONE);
            noDataTV.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.markAttendanceBtn)
    void markAttendance() {
        // Marking is allowed when the stored batch's attendance flag is "1" or the stored is_admin
        // value is "1". Both are read from SharedPreference again on each click.
        if (SharedPreference.getInstance().getBatchDetailData().getIsAttendance().equals("1") || SharedPreference.getInstance().getString("is_admin").equals("1")) {
            openAddStudentDialog();
        } else {
            Toast.makeText(activity, "You have no permission to mark Attendance.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Offers the two ways to mark attendance. Done closes the dialog whatever was chosen, and
     * pressing Done with nothing checked just closes it.
     */
    private void openAddStudentDialog() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_add_studetnt, null, false);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();

        Button done = view.findViewById(R.id.doneBTN);
        final RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
        final RadioButton qrRb = view.findViewById(R.id.qrRB);
        final RadioButton manuallyRb = view.findViewById(R.id.manuallyRB);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //get selected radio button from radioGroup
                int selectedId = radioGroup.getCheckedRadioButtonId();
                if (selectedId == qrRb.getId()) {
                    Intent intent = new Intent(getActivity(), ScanQRCodeActivity.class);
                    // Request code 1 is matched in onActivityResult, which sends the scanner's
                    // result as the student ids.
                    startActivityForResult(intent, 1);
                } else if (selectedId == manuallyRb.getId()) {
                    // Builds a comma-separated list of the ticked ids: each id gets a leading
                    // comma and the first comma is dropped afterwards. For example, ticked ids 4
                    // and 9 build ",4,9" and send "4,9".
                    List<StudentModel> studentList = studentsAdapter.getStudentist();
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < studentList.size(); i++) {
                        StudentModel studentModel = studentList.get(i);
                        if (studentModel.isSelected()) {
                            builder.append(",");
                            builder.append(studentModel.getId());
                        }
                    }
                    if (!TextUtils.isEmpty(builder)) {
                        callMarkAttendanceApi(builder.toString().substring(1));
                    } else {
                        // When nothing is ticked, an empty id string is still sent.
                        callMarkAttendanceApi("");
                    }
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the id list for the stored batch and selectedDate, with the last two arguments fixed
     * as an empty string and "0". The list is not fetched again afterwards; the response only
     * produces a toast.
     */
    private void callMarkAttendanceApi(String studentIds) {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            AppController.getRetrofitInstance().create(WebInterface.class).API_MARK_ATTENDENCE(studentIds, batchListModel.getId(), selectedDate, "", "0").enqueue(
                    new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            hideProgress();
                            if (response.body() != null) {
                                JsonObject jsonData = response.body();
                                Log.e("Announcement Data", String.valueOf(response.body()));
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonData.toString());
                                    if (jsonObject.optString("status").equals("true")) {
                                        ErrorCallBack(jsonObject.optString("message"), "https://admin.school-portal.example/index.php/data_model/Batch_management/batch_attendance");

                                    } else {
                                        ErrorCallBack(jsonObject.optString("message"), "https://admin.school-portal.example/index.php/data_model/Batch_management/batch_attendance");
                                        // The auth_code is passed on only when the status is not
                                        // true.
                                        RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            hideProgress();
                            Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
            );
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        getActivity();
        // Only request code 1, the QR scan, is handled, and only an OK result sends anything.
        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {

                // The "result" extra is passed through unchanged as the student id string.
                String result = intent.getStringExtra("result");
                callMarkAttendanceApi(result);

            }

        }
    }

    @Override
    public void getCount(final int listSize) {
        // Posted to the UI thread so the adapter can report the count from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A count of zero shows the no-data text. Any other count hides it, so the two
                // non-zero branches behave the same.
                if (listSize == 0) {
                    noDataTV.setVisibility(View.VISIBLE);
                    noDataTV.setText(R.string.no_data_found);
                } else if (listSize == 1) {
                    noDataTV.setVisibility(View.GONE);
                } else {
                    noDataTV.setVisibility(View.GONE);

                }
            }
        });

    }
}
