/*
 * Lists the students of the batch saved in SharedPreference and shows total, active and inactive
 * counts. The sequence is: onCreateView binds views and sets activity, then onViewCreated runs
 * initView, which loads batchdata and creates studentList, then onResume fetches the list. That
 * order matters because the fetch needs batchdata. A fetch also runs on pull-to-refresh and when
 * the search text is cleared. Each successful fetch refills studentList and rebuilds the adapter
 * in InitSdudentAdapter. Typing filters through the adapter, which reports the visible count back
 * through getCount. The add button is shown to experts or admins and opens the add-student screen
 * when the batch permits it.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Batches.Activity.BaseAddStudentsActivity;
import com.cybevan.main.app.Batches.Activity.ScanQRCodeActivity;
import com.cybevan.main.app.Batches.Adapter.StudentsAdapter;
import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Batches.Model.StudentModel;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter is given this fragment as its GetCountListener, so its filter can report how many
 * rows remain.
 */
public class StudentsFragment extends MainFragment implements StudentsAdapter.GetCountListener {
    @BindView(R.id.studentRV)
    RecyclerView studentRV;
    @BindView(R.id.searchViewStudent)
    SearchView searchViewStudent;
    @BindView(R.id.nodataTV)
    TextView noDataTV;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.addStudentsBtn)
    FloatingActionButton addStudentsBtn;
    @BindView(R.id.studentCountTV)
    TextView studentCountTV;

    @BindView(R.id.activeCountTV)
    TextView activeCountTV;
    @BindView(R.id.inactiveCountTV)
    TextView inactiveCountTV;
    @BindView(R.id.activeTagTV)
    TextView activeTagTV;
    @BindView(R.id.inactiveTagTV)
    TextView inactiveTagTV;

    /**
     * Null until a non-empty list has loaded; typing a search before then throws inside
     * onQueryTextChange, where the exception is caught and printed.
     */
    private StudentsAdapter studentsAdapter;
    /**
     * Created in initView, cleared and refilled in place by each non-empty fetch, and replaced by
     * a new empty list when the fetch returns no rows.
     */
    private List<StudentModel> studentList;
    /**
     * Read once in initView; its id chooses which batch's students are fetched.
     */
    private BatchListModel batchdata;

    public static StudentsFragment newInstance() {
        return new StudentsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated, so batchdata and studentList exist; it also reloads the list
        // on returning from the add-student screen.
        callStudentDataApi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_batch_students, container, false);
        ButterKnife.bind(this, v);
        activity = getActivity();
        return v;
    }

    private void initView(View view) {
        batchdata = SharedPreference.getInstance().getBatchDetailData();
        studentList = new ArrayList<>();
        // && binds tighter than ||, so the button shows when is_expert is non-empty and "1", or
        // when is_admin is "1"; e.g. is_expert "0" with is_admin "1" shows it.
        if (!TextUtils.isEmpty(SharedPreference.getInstance().getLoggedInUser().getIs_expert())
                && SharedPreference.getInstance().getLoggedInUser().getIs_expert().equals("1") ||
                SharedPreference.getInstance().getString("is_admin").equals("1")) {
            addStudentsBtn.show();
        } else {
            addStudentsBtn.hide();
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is stopped at once; the fetch shows its own progress through
                // showProgress.
                swipeRefreshLayout.setRefreshing(false);
                callStudentDataApi();
            }
        });

        searchViewStudent.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit is consumed without action, because filtering already happens on every
                // text change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Clearing the box refetches from the server and builds a new adapter instead
                    // of clearing the filter.
                    if (newText.length() == 0) {
                        callStudentDataApi();
                    } else {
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * A new adapter and layout manager are made on every load, so a filter applied to the previous
     * adapter does not carry over.
     */
    protected void InitSdudentAdapter() {
        if (studentList.size() > 0) {
            initCount(studentList);
            Log.e("TAG", "Sudent List: " + studentList.size());
            studentRV.setVisibility(View.VISIBLE);
            noDataTV.setVisibility(View.GONE);
            studentsAdapter = new StudentsAdapter(activity, studentList,"batch_students",this);
            studentRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            studentRV.setAdapter(studentsAdapter);
        } else {
            studentRV.setVisibility(View.GONE);
            noDataTV.setVisibility(View.VISIBLE);
            activeCountTV.setVisibility(View.GONE);
            inactiveCountTV.setVisibility(View.GONE);
            activeTagTV.setVisibility(View.GONE);
            inactiveTagTV.setVisibility(View.GONE);
        }
        // Zero and one take the singular string: 0 shows "0 " plus R.string.student, and 3 shows
        // "3 " plus R.string.students.
        if (studentList.size() == 1 || studentList.size() == 0) {
                studentCountTV.setText(String.format("%d %s",studentList.size(),activity.getString(R.string.student)));
        } else {
            studentCountTV.setText(String.format("%d %s",studentList.size(),activity.getString(R.string.students)));
        }

    }

    private void initCount(List<StudentModel> list ) {
        int active=0,inactive=0;
        // Only status "1" (any case) counts as active; every other value is inactive, e.g.
        // statuses "1","0","1" give active 2, inactive 1.
        for (StudentModel model:list) {
            if (model.getStatus().equalsIgnoreCase("1"))
                active++;
            else
                inactive++;
        }
        activeCountTV.setVisibility(View.VISIBLE);
        inactiveCountTV.setVisibility(View.VISIBLE);
        activeTagTV.setVisibility(View.VISIBLE);
        inactiveTagTV.setVisibility(View.VISIBLE);
        activeCountTV.setText(String.valueOf(active));
        inactiveCountTV.setText(String.valueOf(inactive));
    }

    private void callStudentDataApi() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            WebInterface apiService = AppController.getRetrofitInstance().create(WebInterface.class);
            apiService.API_GET_BATCH_STUDENTS(batchdata.getId()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    // A null body leaves the list and views as they were, with only the progress
                    // hidden.
                    if (response.body() != null) {
                        JsonObject object = response.body();
                        Log.e("download_list", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            if (jsonObject.optString("status").equals("true")) {
                                // getJSONArray throws when "data" is missing or not an array; the
                                // catch below then leaves the screen unchanged.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    studentList.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object1 = jsonArray.getJSONObject(i);
                                        StudentModel studentModel = gson.fromJson(object1.toString(), StudentModel.class);
                                        studentList.add(studentModel);
                                    }
                                } else {
                                    // An empty array leads InitSdudentAdapter to hide the list and
                                    // counters, show the no-data text and report 0.
                                    studentList = new ArrayList<>();
                                }
                                InitSdudentAdapter();
                            } else {
                                // On a false or missing status the server's message is toasted,
                                // then the reply's auth_code is handed to
                                // RetrofitResponse.GetApiData.
                                ErrorCallBack(jsonObject.optString("message"),"https://admin.example/index.php/data_model/doubt_plan/get_plans");
                                RetrofitResponse.GetApiData(activity,jsonObject.optString("auth_code"));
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
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    public void ErrorCallBack(String message, String ApiName) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.addStudentsBtn)
    public void openDialogClick() {
        // Reads the batch afresh from SharedPreference rather than the batchdata field; either the
        // batch's IsStuentManagement or is_admin being "1" allows the screen.
        if (SharedPreference.getInstance().getBatchDetailData().getIsStuentManagement().equals("1") ||
                SharedPreference.getInstance().getString("is_admin").equals("1"))
            startActivity(new Intent(getActivity(), BaseAddStudentsActivity.class));
        else
            Toast.makeText(activity, "You have no permission for Student Management.", Toast.LENGTH_LONG).show();
    }

    private void openAddStudentDialog() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(R.layout.dialog_add_studetnt, null, false);
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        dialog.show();

        Button doneBTN = layout.findViewById(R.id.doneBTN);
        RadioGroup radioGroup = layout.findViewById(R.id.radioGroup);
        RadioButton qrRB = (RadioButton) layout.findViewById(R.id.qrRB);
        RadioButton manuallyRB = (RadioButton) layout.findViewById(R.id.manuallyRB);

        doneBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no radio button checked the id is -1, which matches neither branch, so the
                // dialog only closes.
                int checkedId = radioGroup.getCheckedRadioButtonId();

                if (checkedId == qrRB.getId()) {
                    startActivity(new Intent(getActivity(), ScanQRCodeActivity.class));
                } else if (checkedId == manuallyRB.getId()) {
                    startActivity(new Intent(getActivity(), BaseAddStudentsActivity.class));
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void getCount(final int listSize) {
        // The view updates are posted to the UI thread through runOnUiThread, whichever thread the
        // adapter reports from.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Here the labels are literal text: 0 and 1 read "Student", and e.g. 4 reads "4
                // Students"; the active and inactive counters are not recomputed for the filtered
                // rows.
                if (listSize == 0) {
                    studentCountTV.setText(listSize + " Student");
                    noDataTV.setVisibility(View.VISIBLE);
                    noDataTV.setText(R.string.no_data_found);
                } else if (listSize == 1) {
                    studentCountTV.setText(listSize + " Student");
                    noDataTV.setVisibility(View.GONE);
                } else {
                    studentCountTV.setText(listSize + " Students");
                    noDataTV.setVisibility(View.GONE);
                }
            }
        });
    }
}
