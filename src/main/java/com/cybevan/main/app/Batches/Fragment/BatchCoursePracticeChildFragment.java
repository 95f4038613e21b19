/*
 * Shows one course-type tab of the batch practice screen. It fetches landing-page course data for
 * a category id and a course-type id, and lists that data in two RecyclerViews: one horizontal and
 * one vertical. In onViewCreated, the tab's position from its arguments is used to read both ids
 * from the parent BatchCoursePracticeFragment, and HitAPI then starts the request. The parent can
 * also call HitAPI directly to refetch with new ids. A successful response replaces
 * coursesDataArrayList, and InitLandingPageAdapter gives that same list to both adapters, with
 * this fragment as their click listener.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Batches.Adapter.BatchPracticeRV1Adapter;
import com.cybevan.main.app.Batches.Adapter.BatchPracticeRV2Adapter;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Model.Course_Data;
import com.cybevan.main.app.Practice.Interface.OnItemClickListener;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.Registration.StreamResponse;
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

public class BatchCoursePracticeChildFragment extends MainFragment implements OnItemClickListener {

    /**
     * Starts false and is set to false again on each successful response, so onViewCreated fetches
     * unless something has set it true by then.
     */
    boolean isProgress;
    /**
     * cat and id are the category id and course-type id sent with the landing-page request, and
     * HitAPI and onViewCreated overwrite them. subCat holds the id last passed to the
     * three-argument onItemClick.
     */
    String cat, id, subCat, title;
    // Local Vars
    private int position;
    View view;
    Activity activity;
    // Adapters
    private BatchPracticeRV1Adapter adapter1;
    BatchPracticeRV2Adapter adapter2;
    //Arraylist
    private ArrayList<Course_Data> coursesDataArrayList;
    private StreamResponse streamResponse;

    // View
    RecyclerView recyclerView1, recyclerView2;
    CardView cardView;
    RelativeLayout mainParentLL;

    /**
     * Stores the tab index under "position". The parent creates one instance per course type, in
     * the order of its coursesDataArrayList.
     */
    public static BatchCoursePracticeChildFragment newInstance(int position) {
        Bundle mbundle = new Bundle();
        mbundle.putInt("position", position);
        BatchCoursePracticeChildFragment mFragment = new BatchCoursePracticeChildFragment();
        mFragment.setArguments(mbundle);
        return mFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ibt_fragment_practice_child, null);
        activity = getActivity();
        // position must be read here, before onViewCreated uses it to index the parent's list.
        GetBundleData();
        initView(view);
        return view;
    }
    /**
     * With no arguments set, position stays 0 and the tab reads the parent's first course type.
     */
    private void GetBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        recyclerView1 = view.findViewById(R.id.fragment_practice_child_RV1);
        recyclerView2 = view.findViewById(R.id.fragment_practice_child_RV2);
        cardView = view.findViewById(R.id.fragment_practice_child_CV);
        mainParentLL = view.findViewById(R.id.mainParentLL);
        // recyclerView1 scrolls horizontally and recyclerView2 vertically. InitLandingPageAdapter
        // puts BatchPracticeRV1Adapter on recyclerView2 and BatchPracticeRV2Adapter on
        // recyclerView1.
        recyclerView1.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView2.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires this fragment to be a child of BatchCoursePracticeFragment, and any
        // other parent throws ClassCastException. position must be within the parent's
        // coursesDataArrayList.
        cat = ((BatchCoursePracticeFragment) this.getParentFragment()).mainCatId;
        id = ((BatchCoursePracticeFragment) this.getParentFragment()).coursesDataArrayList.get(position).getId();
        // This fetch runs without the progress dialog. The parent's initView asks the current page
        // to fetch with progress shown.
        if (!isProgress)
            HitAPI(cat, id, false, activity);
    }

    /**
     * Does nothing when offline. The request carries the logged-in user id, then the course-type
     * id, then the category id, all taken from the fields at call time.
     */
    private void API_GET_LANDING_PAGE_DATA_EXAM(boolean isProgress) {
        if (Helper.isNetworkConnected(activity)) {
            if (isProgress) {
                showProgress();
            }
            Call<JsonObject> call;
            WebInterface apiServices = AppController.getRetrofitInstance().create(WebInterface.class);
            call = apiServices.API_GET_LANDING_PAGE_DATA_EXAM(SharedPreference.getInstance().getLoggedInUser().getId(), id, cat);
            // Copied to a final local so the callback hides the progress only when this call
            // showed it.
            final boolean finalIsProgress = isProgress;
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (finalIsProgress) {
                        hideProgress();
                    }
                    // Retrofit leaves the body null for an unsuccessful HTTP status, and that case
                    // ends here without any message.
                    if (response.body() != null) {
                        JsonObject dataStingGson = response.body();
                        try {
                            // Converts the Gson tree to org.json through its string form so
                            // optString and getJSONArray can be used on it.
                            JSONObject jObject = new JSONObject(dataStingGson.toString());
                            Gson gson = new Gson();
                            Log.e("TAG", jObject.toString());
                            String status = jObject.optString("status");
                            // Only the exact string "true" counts as success. A missing status
                            // takes the else branch.
                            if (status.equals("true")) {
                                JSONArray jsonArray = jObject.getJSONArray("data");
                                // A fresh list is built on each success, so InitLandingPageAdapter
                                // creates new adapters for it instead of notifying the old ones.
                                coursesDataArrayList = new ArrayList<>();
                                BatchCoursePracticeChildFragment.this.isProgress = false;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Course_Data courseData = gson.fromJson(jsonArray.get(i).toString(), Course_Data.class);
                                    coursesDataArrayList.add(courseData);
                                }
                                InitLandingPageAdapter();
                            } else {
                                // ErrorCallBack has an empty body in this class. If message is
                                // absent, getString throws, and the catch below prints the stack
                                // trace.
                                RetrofitResponse.GetApiData(activity, jObject.optString("auth_code"));
                                ErrorCallBack(jObject.getString("message"), "https://admin.learning-portal.example/index.php/data_model/courses/course/get_landing_page_data_exam");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (finalIsProgress) {
                        hideProgress();
                    }
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Shows the progress dialog and hides it when the call completes either way. The response body
     * is not read.
     */
    private void API_STUDY_SLIDER_IMAGES() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            Call<JsonObject> call;
            WebInterface apiServices = AppController.getRetrofitInstance().create(WebInterface.class);
            call = apiServices.API_STUDY_SLIDER_IMAGES(SharedPreference.getInstance().getLoggedInUser().getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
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

    /**
     * adapter1 must exist before NotifyRV2 runs, since NotifyRV2 calls
     * adapter1.notifyDataSetChanged(). subCat is passed as it stands now, so a later onItemClick
     * changes the field but not the value this adapter already received.
     */
    private void InitLandingPageAdapter() {
        Log.e("Adapter Called", "true");
        adapter1 = new BatchPracticeRV1Adapter(activity, coursesDataArrayList, cat, subCat, this);
        recyclerView2.setAdapter(adapter1);
        NotifyRV2(cat);
    }

    /**
     * Needs a successful load first, because coursesDataArrayList is null before then, and
     * position must be within it. Only entries with a non-empty course list are forwarded, which
     * sets subCat to that entry's category id.
     */
    public void RVscrollTo(int position) {
        if (!coursesDataArrayList.get(position).getCourse_list().isEmpty()) {
            onItemClick(coursesDataArrayList.get(position).getCategory_info().getId(),
                    coursesDataArrayList.get(position).getCategory_info().getParent_id(), coursesDataArrayList.get(position));
        }
    }

    /**
     * Records cat and builds a new BatchPracticeRV2Adapter over the current list on each call.
     */
    public void NotifyRV2(String cat) {
        this.cat = cat;
        adapter2 = new BatchPracticeRV2Adapter(activity, coursesDataArrayList, this);
        recyclerView1.setAdapter(adapter2);
        adapter1.notifyDataSetChanged();
    }

    /**
     * The parent calls this on page change, menu pick and resume. It overwrites activity, cat and
     * id before fetching, so the request uses the new values.
     */
    public void HitAPI(String cat, String id, boolean progress, Activity activity) {
        this.activity = activity;
        this.cat = cat;
        this.id = id;
        API_GET_LANDING_PAGE_DATA_EXAM(progress);

    }

    @Override
    public void onItemClick(String id, String mCatName, Course_Data courses) {
        subCat = id;
    }

    @Override
    public void onItemClick(String id, Course_Data courses) {

    }

    public void SearchAPI(String d) {

    }

    public void ErrorCallBack(String error_message, String url) {

    }
}
