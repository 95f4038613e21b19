/*
 * Shows the chapters of one course as a vertical list. newInstance stores the course in the
 * arguments, onCreateView reads it back and prepares the RecyclerView, and onViewCreated titles
 * the activity toolbar and starts the curriculum request. The response's data array is mapped with
 * Gson into Curriculam objects, kept in curriculamArrayList and handed with the course to
 * ChooseChapterAdapter, which becomes the list's adapter. The parent class's progress indicator is
 * shown while the request runs and hidden when it answers or fails.
 */
package com.cybevan.main.app.Study.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Model.Courses.Course;
import com.cybevan.main.app.Model.Courses.Curriculam;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Study.Activity.StudyActivtiy;
import com.cybevan.main.app.Study.Adapter.ChooseChapterAdapter;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseChapterFragment extends MainFragment {
    /**
     * Read from the arguments in onCreateView; its id is sent with the curriculum request and its
     * title drives the toolbar.
     */
    Course course;
    private RecyclerView frag_studyRV;
    Context context;
    ArrayList<Curriculam> curriculamArrayList = new ArrayList<>();
    ChooseChapterAdapter chooseChapterAdapter;
    /**
     * Puts the course into the argument bundle under "course_data", the key getBundleData reads;
     * arguments are kept by the framework when the fragment is recreated.
     */
    public static ChooseChapterFragment newInstance(Course mCourse) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("course_data", mCourse);
        ChooseChapterFragment mFrag = new ChooseChapterFragment();
        mFrag.setArguments(mBundle);
        return mFrag;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so the layout manager and the adapter can be built with the host; the adapter
        // receives it cast to Activity, so the host must be one.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.ibt_fragment_study, container, false);
        // Must run before onViewCreated, which reads course for both the toolbar title and the
        // request.
        getBundleData();
        initView(mView);
        return mView;
    }

    private void getBundleData() {
        course = (Course) getArguments().getSerializable("course_data");
    }

    private void initView(View mView) {
        frag_studyRV = mView.findViewById(R.id.frag_studyRV);
        frag_studyRV.setLayoutManager(new LinearLayoutManager(context));

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The shared activity toolbar gets the course title; TextUtils.isEmpty is true for null as
        // well as "", so either case shows "Prepare".
        super.onViewCreated(view, savedInstanceState);
        ((StudyActivtiy)activity).toolbar.setTitle(
                TextUtils.isEmpty(course.getTitle()) ? "Prepare" : course.getTitle()
        );

        API_GET_FILE_LIST_CURRICULUM();
    }

    private void API_GET_FILE_LIST_CURRICULUM() {
        // Without a network connection no request is made and only a long retry toast appears.
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            AppController.getRetrofitInstance().create(WebInterface.class).API_GET_FILE_LIST_CURRICULUM(
                    SharedPreference.getInstance().getLoggedInUser().getId(),
                    course.getId()
            ).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    // Retrofit gives a null body for an unsuccessful HTTP status, and that case is
                    // ignored without any message.
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            // The Gson tree is re-parsed as an org.json object so the opt lookups
                            // return defaults instead of throwing; a missing "status" reads as
                            // false.
                            JSONObject mainJO = new JSONObject(jsonObject.toString());
                            if (mainJO.optBoolean("status")) {
                                JSONArray mainJA = mainJO.optJSONArray("data");
                                // Old items are cleared only when a non-empty array arrives; with
                                // a missing or empty data array the list and any adapter already
                                // set stay as they were.
                                if (mainJA != null && mainJA.length() > 0) {
                                    curriculamArrayList.clear();
                                    for (int i = 0; i < mainJA.length(); i++) {
                                        // Each element is turned back into JSON text and mapped by
                                        // Gson onto a Curriculam.
                                        Curriculam curriculam = gson.fromJson(mainJA.get(i).toString() ,  Curriculam.class);
                                        curriculamArrayList.add(curriculam);
                                    }

                                    // A new adapter is created on every successful response rather
                                    // than notifying an existing one.
                                    chooseChapterAdapter = new ChooseChapterAdapter((Activity) context, curriculamArrayList , course);
                                    frag_studyRV.setAdapter(chooseChapterAdapter);
                                }
                            }else {
                                // A false status passes the auth_code to
                                // RetrofitResponse.GetApiData before the message goes to
                                // ErrorCallBack.
                                RetrofitResponse.GetApiData(activity,mainJO.optString("auth_code"));
                                ErrorCallBack(mainJO.optString("message"), "https://admin.learnhub.example/index.php/data_model/courses/Course/get_all_file_info");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    // Network or conversion failures show the exception's message as a short
                    // toast.
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            hideProgress();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
    public void ErrorCallBack(String message, String url) {

    }
}
