/*
 * Fetches landing page data for one course and shows the returned entries in two lists; this
 * fragment is a child page of a practice screen. Once its view exists, it reads the main category
 * id from its parent and the course id at its own position in the parent's list, then sends the
 * exam landing request. The response is parsed into one shared Course_Data list that both adapters
 * receive. The three-argument onItemClick hides several toolbar and panel views of the host
 * activity, then swaps the main container for a view-all page and adds that swap to the back
 * stack.
 */
package com.cybevan.main.app.Practice.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.BaseABNavActivity;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Model.Course_Data;
import com.cybevan.main.app.Model.PostMCQ;
import com.cybevan.main.app.Practice.Adapter.IBTPracticeRV1Adapter;
import com.cybevan.main.app.Practice.Adapter.IBTPracticeRV2Adapter;
import com.cybevan.main.app.Practice.Interface.OnItemClickListener;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IBTPracticeChildFragment extends MainFragment implements OnItemClickListener {

    View view;
    private IBTPracticeRV1Adapter adapter1;
    IBTPracticeRV2Adapter adapter2;
    RecyclerView recyclerView1,recyclerView2;
    CardView cardView;
    Activity activity;
    /**
     * Index into the parent's course list, read from the arguments; it stays 0 if no arguments
     * were set.
     */
    private int position;
    /**
     * One list instance is handed to both adapters, so it is cleared and refilled in place rather
     * than replaced when a response has data.
     */
    private ArrayList<Course_Data> coursesDataArrayList;
    String cat,id;
    private StreamResponse streamResponse;
    RelativeLayout mainParentLL;
    String subCat;
    /**
     * Starts false and the shown code only ever sets it to false, so onViewCreated requests data
     * every time it runs.
     */
    boolean isProgress;
    String title;


    /**
     * Stores the index under the "position" key that getBundleData reads back; creating the
     * fragment any other way leaves position at 0.
     */
    public static IBTPracticeChildFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        IBTPracticeChildFragment fragment = new IBTPracticeChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ibt_fragment_practice_child, null);
        // Assigned before initView because the layout managers there are built with this activity.
        activity = getActivity();
        getBundleData();
        initView(view);
        return view;
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    private void initView(View v) {
        recyclerView1 = v.findViewById(R.id.fragment_practice_child_RV1);
        recyclerView2 = v.findViewById(R.id.fragment_practice_child_RV2);
        cardView =  v.findViewById(R.id.fragment_practice_child_CV);
        // Created before any request so the response handler and the adapters always get a
        // non-null list.
        this.coursesDataArrayList = new ArrayList<>();
        mainParentLL = v.findViewById(R.id.mainParentLL);
        // The horizontal list later gets IBTPracticeRV2Adapter and the vertical list gets
        // IBTPracticeRV1Adapter, so the numbers in the adapter names do not match the list names.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView1.setLayoutManager(linearLayoutManager1);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView2.setLayoutManager(linearLayoutManager2);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires the parent to be an IBTPracticeFragment whose list holds an entry at position;
        // otherwise the cast or the get throws.
        cat = ((IBTPracticeFragment)getParentFragment()).mainCatId;
        String mainId = ((IBTPracticeFragment)getParentFragment()).coursesDataArrayList.get(position).getId();
        id = mainId;
        if (!isProgress) {
            HitAPI(cat, mainId, false, activity);
        }

    }

    /*API to get landing Page Data*/
    private void API_GET_LANDING_PAGE_DATA_EXAM(final boolean showProgressBar) {
        // When offline, no request is made and only a toast is shown.
        if (Helper.isNetworkConnected(activity)) {
            if (showProgressBar) showProgress();
            PostMCQ.getInstance();
            final WebInterface service = AppController.getRetrofitInstance().create(WebInterface.class);
            // Sends the logged-in user id with the id and cat fields as they are when the call is
            // made, which HitAPI sets just before.
            final Call<JsonObject> landingPageCall = service.API_GET_LANDING_PAGE_DATA_EXAM(SharedPreference
                    .getInstance().getLoggedInUser().getId(), id, cat);
            Log.e("USER_ID",""+SharedPreference
                    .getInstance().getLoggedInUser().getId());
            Log.e("ID",""+id);
            Log.e("CAT",""+cat);
            landingPageCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (showProgressBar) hideProgress();
                    // A null body, as Retrofit gives for unsuccessful responses, leaves both lists
                    // as they were.
                    if (response.body() != null) {
                        JsonObject jsonObject1 = response.body();
                        try {
                            // The Gson object is turned into a string and reparsed as an org.json
                            // object so optString and getJSONArray can be used.
                            JSONObject jsonObject = new JSONObject(jsonObject1.toString());
                            Gson gson = new Gson();

                            Log.e("TAG", jsonObject.toString());
                            // The status is compared as text; a JSON boolean true also reads as
                            // "true" here. Any other status hides both lists.
                            if (jsonObject.optString("status").equals("true")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    if (coursesDataArrayList != null) {
                                        coursesDataArrayList.clear();
                                    }
                                    isProgress = false;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each element is turned back into a string and mapped to
                                        // Course_Data; a null result is skipped, so the list can
                                        // be shorter than the array.
                                        Course_Data landingpageData = gson.fromJson((jsonArray.get(i)).toString(), Course_Data.class);
                                        if (landingpageData != null) {
                                            coursesDataArrayList.add(landingpageData);
                                        }
                                    }

                                } else {
                                    // With an empty array the list becomes empty, so
                                    // InitLandingPageAdapter takes its "No Data Found." branch.
                                    coursesDataArrayList = new ArrayList<>();
                                }
                                InitLandingPageAdapter();

                            } else {
                                recyclerView1.setVisibility(View.GONE);
                                recyclerView2.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (showProgressBar) hideProgress();
                    // Shows the failure's own message as a toast.
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });

        } else {
            Toast.makeText(getActivity(), activity.getResources().getString(R.string.Retry_with_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the progress bar without a flag and hides it on success or failure; the response
     * content is never read.
     */
    private void API_STUDY_SLIDER_IMAGES() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            PostMCQ.getInstance();
            final WebInterface service = AppController.getRetrofitInstance().create(WebInterface.class);
            final Call<JsonObject> sliderImagesCall = service.API_STUDY_SLIDER_IMAGES(SharedPreference
                    .getInstance().getLoggedInUser().getId());
            sliderImagesCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                }
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                }
            });

        }else{
            Toast.makeText(activity,R.string.Retry_with_Internet_connection,Toast.LENGTH_LONG).show();
        }
    }

    /**
     * adapter1 must be built before NotifyRV2 runs, because NotifyRV2 calls notifyDataSetChanged
     * on it.
     */
    private void InitLandingPageAdapter() {
        if (coursesDataArrayList.size() > 0) {
            recyclerView2.setVisibility(View.VISIBLE);
            // subCat is still null here until the first three-argument onItemClick has run.
            adapter1 = new IBTPracticeRV1Adapter(activity, coursesDataArrayList, cat,subCat, this);
            recyclerView2.setAdapter(adapter1);
            NotifyRV2(cat);
        } else {
            recyclerView2.setVisibility(View.GONE);
            Toast.makeText(activity, "No Data Found.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens entry pos only when its course list is not empty, passing the category id as the
     * sub-category type and the parent id as the sub-category id; for pos 2 with an empty course
     * list nothing happens.
     */
    public void RVscrollTo(int pos) {
        if (!coursesDataArrayList.get(pos).getCourse_list().isEmpty()) {
            onItemClick(coursesDataArrayList.get(pos).getCategory_info().getId(),coursesDataArrayList.get(pos).getCategory_info().getParent_id(), coursesDataArrayList.get(pos));
        }
    }

    /**
     * Overwrites cat with the given type, so later requests and item clicks use it.
     */
    public void NotifyRV2(String categoryType) {
        cat = categoryType;
        recyclerView1.setVisibility(View.VISIBLE);
        adapter2 = new IBTPracticeRV2Adapter(activity, coursesDataArrayList, this);
        recyclerView1.setAdapter(adapter2);
        adapter1.notifyDataSetChanged();
    }

    /*function to hit api*/
    public void HitAPI(String cat, String id, boolean showProgressBar, Activity activity) {
        this.activity = activity;
        this.cat = cat;
        this.id = id;
        Log.e("mainCatid & maindId",cat + "--" + id);
        API_GET_LANDING_PAGE_DATA_EXAM(showProgressBar);
    }

    @Override
    public void onItemClick(String subCategoryType,String subCatID, Course_Data landingPagePOJOData) {
        subCat = subCategoryType;
        // Requires the host activity to be a BaseABNavActivity; each of these four views is hidden
        // only if it is currently visible.
        if (((BaseABNavActivity) activity).searchView.getVisibility() == View.VISIBLE) {
            ((BaseABNavActivity) activity).searchView.setVisibility(View.GONE);
        }
        if (((BaseABNavActivity) activity).notificationiconIV.getVisibility() == View.VISIBLE) {
            ((BaseABNavActivity) activity).notificationiconIV.setVisibility(View.GONE);
        }
        if (((BaseABNavActivity) activity).notifyTV.getVisibility() == View.VISIBLE) {
            ((BaseABNavActivity) activity).notifyTV.setVisibility(View.GONE);
        }
        if (((BaseABNavActivity) activity).bottomPanelRL.getVisibility() == View.VISIBLE) {
            ((BaseABNavActivity) activity).bottomPanelRL.setVisibility(View.GONE);
        }
        ((BaseABNavActivity) activity).toolbarsubtitleTV.setVisibility(View.GONE);
        ((BaseABNavActivity) activity).downarrowIV.setVisibility(View.GONE);
        ((BaseABNavActivity) activity).titleRL.setOnClickListener(null);

        ((BaseABNavActivity) activity).getSupportFragmentManager().beginTransaction()
                .addToBackStack("study_detail")
                .replace(R.id.fragment_container, IBTViewAllPractice.newInstance(id , cat ,subCat
                        , landingPagePOJOData,0 ,"")).commit();
    }

    /**
     * The two-argument click does nothing, so any tap routed to it has no effect.
     */
    @Override
    public void onItemClick(String subCategoryType, Course_Data landingPagePOJOData) {

    }

    public void SearchAPI(String search) {

    }

}
