/*
 * Lists, for the batch stored in SharedPreference, the users returned by the app-download
 * endpoint. onCreateView binds the views, and onViewCreated prepares the list and starts the first
 * load. callStudentDataApi fetches the list with the stored app_id and franchise_id, fills
 * studentList from the response's "data" array, and initStudentAdapter redraws the count, the
 * empty state and a fresh adapter. studentList is the one list shared by the network callback and
 * every adapter built from it, and it must exist before any load runs.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybevan.main.app.Batches.Adapter.StudentsAdapter;
import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Batches.Model.StudentModel;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * "App download" tab of BaseAddStudentsActivity: the users who installed the app, for the stored
 * app and franchise, relative to the batch being edited. Each row's menu can add that user to the
 * batch (StudentsAdapter in "app_students" mode calls BaseAddStudentsActivity.callAddStudentAPI).
 * Pull to refresh reloads the list.
 */
public class AppsStudentsFragment extends MainFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView studentRV;
    private TextView studentCountTV;
    private TextView noDataTV;
    /**
     * Created in onViewCreated and then refilled in place by each successful response, so
     * callStudentDataApi must not run before onViewCreated.
     */
    private List<StudentModel> studentList;
    private StudentsAdapter studentsAdapter;

    public AppsStudentsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apps_students, container, false);
        activity = getActivity();
        // The progress dialog is built only once; a recreated view keeps the existing one.
        if (mProgress == null) {
            mProgress = new Progress(activity);
        }
        swipeRefreshLayout = view.findViewById(R.id.appsStudentsSRL);
        studentRV = view.findViewById(R.id.appsStudentsRV);
        studentCountTV = view.findViewById(R.id.appsStudentsCountTV);
        noDataTV = view.findViewById(R.id.appsStudentsNoDataTV);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        studentList = new ArrayList<>();
        studentRV.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The progress dialog shows the reload, so the swipe spinner stops at once.
                swipeRefreshLayout.setRefreshing(false);
                callStudentDataApi();
            }
        });
        // The first load starts as soon as the view exists; after that, loads come only from pull
        // to refresh.
        callStudentDataApi();
    }

    private void callStudentDataApi() {
        // When offline only a toast is shown, and the list keeps whatever it last displayed.
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            BatchListModel batchListModel = SharedPreference.getInstance().getBatchDetailData();
            // With no stored batch, or a batch without an id, the request is sent with batch id
            // "0".
            String batchId = batchListModel != null && batchListModel.getId() != null ? batchListModel.getId() : "0";
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            webInterface.API_APP_DOWNLOAD_STUDENTS(
                    SharedPreference.getInstance().getString("app_id"),
                    SharedPreference.getInstance().getString("franchise_id"),
                    batchId
            ).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The dialog is hidden before the isAdded check, so it also closes when the
                    // fragment has already left its activity.
                    hideProgress();
                    // A detached fragment cannot resolve getString or update its views, so a late
                    // response is dropped.
                    if (!isAdded() || response.body() == null) {
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(response.body().toString());
                        Log.e("app_download_list", object.toString());
                        // The status is compared as text: a missing status reads as "" and takes
                        // the error branch.
                        if (object.optString("status").equals("true")) {
                            Gson gson = new Gson();
                            studentList.clear();
                            JSONArray jsonArray = object.optJSONArray("data");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each array element is turned back into a JSON string and
                                    // mapped by Gson onto StudentModel.
                                    studentList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), StudentModel.class));
                                }
                            }
                            initStudentAdapter();
                        } else {
                            // On an error status the list is emptied and redrawn, so the
                            // empty-state text replaces the previous rows before the server's
                            // message is shown.
                            studentList.clear();
                            initStudentAdapter();
                            Toast.makeText(activity, object.optString("message"), Toast.LENGTH_SHORT).show();
                            // The response's auth_code is handed to the shared response handler
                            // along with the activity.
                            RetrofitResponse.GetApiData(activity, object.optString("auth_code"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    if (isAdded()) {
                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void initStudentAdapter() {
        // The count is formatted into a string resource; for example, 3 users fills the resource's
        // number with 3.
        studentCountTV.setText(getString(R.string.apps_students_count, studentList.size()));
        if (studentList.isEmpty()) {
            studentRV.setVisibility(View.GONE);
            noDataTV.setVisibility(View.VISIBLE);
        } else {
            studentRV.setVisibility(View.VISIBLE);
            noDataTV.setVisibility(View.GONE);
        }
        // A new adapter is built on every load, so no change notification is needed on the old
        // one.
        studentsAdapter = new StudentsAdapter(activity, studentList, "app_students");
        studentRV.setAdapter(studentsAdapter);
    }
}
