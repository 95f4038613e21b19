/*
 * Shows the faculty of the batch saved in SharedPreference as a vertical list. When the view is
 * created, and again on each resume, callFacultyDataApi fetches the faculty for that batch's id
 * and sub-stream plus the stored app_id. The callback parses the data array into StudentModel
 * objects in userContacts, and InitFacultyAdapter rebuilds the list from them. batchData is read
 * in onCreateView, so it must be set before either fetch runs. userContacts is shared between the
 * network callback and each adapter built from it.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cybevan.main.app.Batches.Adapter.FacultyListAdapter;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacultyListFragment extends MainFragment {

    @BindView(R.id.facultyListRV)
    RecyclerView facultyListRV;
    /**
     * Filled by the network callback and passed to each new adapter; the same list is cleared and
     * reused across fetches rather than replaced.
     */
    private List<StudentModel> userContacts = new ArrayList<>();

    BatchListModel batchData;
    FacultyListAdapter facultyListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faculty_list, container, false);
        ButterKnife.bind(this, view);

        // Read once per view creation. Fetches from onResume reuse this value, so a batch saved
        // later is not picked up until the view is recreated.
        batchData = SharedPreference.getInstance().getBatchDetailData();

        callFacultyDataApi();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On first display this follows the fetch from onCreateView, so two requests are sent.
        // Each response clears and refills userContacts, so the later one decides what is shown.
        callFacultyDataApi();

    }

    private void callFacultyDataApi() {
        // Without a connection no request is made and only a long toast is shown; the list keeps
        // its current content.
        if (Helper.isNetworkConnected(getActivity())) {

            showProgress();

            AppController.getRetrofitInstance().create(WebInterface.class).API_GET_FACULTY(batchData.getId(), batchData.getSubStream(), SharedPreference.getInstance().getString("app_id")).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    // The response can arrive after the fragment is detached, and returning here
                    // avoids using a null activity for toasts and the adapter. Progress is hidden
                    // first either way.
                    if (getActivity() == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject mainObj = response.body();
                        Log.e("download_list", response.body().toString());
                        try {
                            JSONObject object = new JSONObject(mainObj.toString());
                            // optString turns a boolean true into the text true and a missing
                            // status into an empty string, so only a true value reaches the list
                            // code.
                            if (object.optString("status").equals("true")) {

                                // getJSONArray throws if data is missing or is not an array. The
                                // catch below only prints the trace, and the list is left as it
                                // was.
                                JSONArray jsonArray1 = object.getJSONArray("data");

                                // userContacts is cleared first, so an empty data array leaves
                                // an empty list for the adapter below.
                                userContacts.clear();
                                if (jsonArray1.length() > 0) {
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        JSONObject jsonObject = jsonArray1.getJSONObject(i);

                                        // Each element is mapped to a StudentModel by Gson from
                                        // its JSON text.
                                        StudentModel courseModel = gson.fromJson(jsonObject.toString(), StudentModel.class);
                                        userContacts.add(courseModel);
                                    }
                                }

                                InitFacultyAdapter();

                            } else {

                                Toast.makeText(getActivity(), object.optString("message"), Toast.LENGTH_SHORT).show();
                                RetrofitResponse.GetApiData(getActivity(), object.optString("auth_code"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    // The toast needs a live activity, so a failure that arrives after detaching
                    // is dropped without a message.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {

            Toast.makeText(getActivity(), R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Replaces the adapter and layout manager on each call. With no contacts the list is emptied
     * and a toast is shown.
     */
    private void InitFacultyAdapter() {
        if (userContacts.size() > 0) {

            facultyListAdapter = new FacultyListAdapter(getActivity(), userContacts, batchData);
            facultyListRV.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            facultyListRV.setAdapter(facultyListAdapter);

        } else {

            facultyListRV.setAdapter(null);
            Toast.makeText(getActivity(), "No Pending Request", Toast.LENGTH_SHORT).show();
        }
    }


}
