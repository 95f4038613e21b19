/*
 * Fetches the courses of the batch stored in SharedPreference as soon as the view is created, and
 * shows them in a RecyclerView or shows a no-data text when there are none. onCreateView binds the
 * views, and onViewCreated reads the batch and starts the request. The response callback then
 * fills courseList and calls initAdapter, which chooses between the list and the message.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cybevan.main.app.Batches.Adapter.BatchCourseAdapter;
import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Model.Courselist;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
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

public class BatchCourseFragment extends MainFragment {
    @BindView(R.id.courceRV)
    RecyclerView courceRV;
    @BindView(R.id.noDataTV)
    TextView noDataTV;
    /**
     * Filled only by the response callback; it stays empty when the server returns no courses.
     */
    private List<Courselist> courseList;
    private BatchCourseAdapter courseAdapter;
    private BatchListModel batchdata;


    public static BatchCourseFragment newInstance() {
        return new BatchCourseFragment();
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
    }

    /**
     * Builds a new adapter over courseList on each call. An empty list hides the RecyclerView and
     * shows noDataTV with its layout text.
     */
    private void initAdapter() {
        if (courseList.size() > 0) {
            courceRV.setVisibility(View.VISIBLE);
            noDataTV.setVisibility(View.GONE);
            Log.e("TAG", "course List: " + courseList.size());
            courseAdapter = new BatchCourseAdapter(activity, courseList);
            courceRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            courceRV.setAdapter(courseAdapter);
        } else {
            courceRV.setVisibility(View.GONE);
            noDataTV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_batch_course, container, false);
        ButterKnife.bind(this, view);
        activity = getActivity();
        return view;
    }

    /**
     * The batch is read first because its id is sent with the request. The empty list is created
     * before the request so the callback always has a list to fill, and each recreation of the
     * view fetches again.
     */
    private void initView(View view) {
        batchdata = SharedPreference.getInstance().getBatchDetailData();
        courseList = new ArrayList<>();
        API_BATCH_COURESE();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);

    }

    private void API_BATCH_COURESE() {
        // When offline, a long toast is shown, no request is made, and the list area keeps the
        // state it had in the layout.
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);

            Log.e("BATCH_ID", "" + batchdata.getId());
            webInterface.API_BATCH_COURESE(
                    batchdata.getId()
            ).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    // A null body, as Retrofit gives for a non-2xx reply, only hides the progress.
                    if (response.body() != null) {
                        JsonObject object = response.body();
                        Log.e("API_BATCH_COURESE", "" + String.valueOf(response.body()));
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            // optString gives "true" for both a JSON boolean and a string, so
                            // either form passes.
                            if (jsonObject.optString("status").equals("true")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // An empty array skips the clear and leaves courseList as initView
                                // built it, which is empty, so initAdapter shows no data.
                                if (jsonArray.length() > 0) {
                                    courseList.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Courselist courselist = gson.fromJson(jsonArray.getJSONObject(i).toString(), Courselist.class);
                                        courseList.add(courselist);
                                    }
                                }
                                initAdapter();

                            } else {
                                // On a false status, the server message replaces the no-data text.
                                courceRV.setVisibility(View.GONE);
                                noDataTV.setVisibility(View.VISIBLE);
                                noDataTV.setText(jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            // If the body has no data array, the exception is only printed and the
                            // view stays as it was.
                            e.printStackTrace();
                        }


                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // On a failure, progress is hidden and the error text is shown as a toast.
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
