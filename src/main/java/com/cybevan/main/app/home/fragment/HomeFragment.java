/*
 * Builds the home screen of a host BaseABNavActivity. onCreateView inflates the layout, reads the
 * main and sub categories from the stored registration response, and starts a Retrofit request for
 * master-hit data; a successful reply is cached and shown through a HomeRVAdapter. The fragment
 * also plugs into NetworkCall's Ion flow: getAPIB builds a request for a URL tag, and
 * SuccessCallBack parses the reply for that same tag into courses, home data or the daily-dose
 * menu. A popup-menu choice picks the main category whose id the daily-dose request sends. Item
 * clicks replace the container with a practice list screen.
 */
package com.cybevan.main.app.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.cybevan.main.app.Common.BaseABNavActivity;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Login.Activity.ChooseCoursesActivity;
import com.cybevan.main.app.Model.Banner;
import com.cybevan.main.app.Model.Course_Data;
import com.cybevan.main.app.Model.Courses.DailyDoseMenu;
import com.cybevan.main.app.Practice.Adapter.IBTPracticeRV2Adapter;
import com.cybevan.main.app.Practice.Fragment.IBTViewAllPractice;
import com.cybevan.main.app.Practice.Interface.OnItemClickListener;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.MasterFeedsHitResponse;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.cybevan.main.app.Study.Adapter.BannerVPAdapter;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.NetworkCall;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.home.adapter.HomeRVAdapter;
import com.cybevan.main.app.home.model.HomeData;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends MainFragment implements NetworkCall.MyNetworkCallBack, OnItemClickListener,PopupMenu.OnMenuItemClickListener  {
    /**
     * These three URLs are both the request addresses and the TAG values that the switches in
     * getAPIB and SuccessCallBack match on, so a TAG must equal one of them exactly to be handled.
     */
    private static final String COURSES = "https://admin.learnhub.example/index.php/data_model/courses/course/get_landing_page_data_exam";
    private static final String MASTER_HIT = "https://admin.learnhub.example/index.php/data_model/fanwall/master_hit/get_suggested_data";
    private static final String DAILY_DOSE = "https://admin.learnhub.example/index.php/data_model/fanwall/master_hit/daily_dose_menu";

    Activity activity;
    ViewPagerAdapter adapter;
    /**
     * Static, so every instance shares these lists, and each new ViewPagerAdapter replaces them,
     * resetting the pages of any earlier adapter.
     */
    static List<Fragment> mFragmentList;
    static List<String> mFragmentTitleList;
    /**
     * Set by onMenuItemClick, sent as the master_id query value of the daily-dose request, and
     * saved under "main_cat_id" after a successful daily-dose reply.
     */
    public String mainCatId;
    public ArrayList<SubStreamResponse> examSubCatList;
    private StreamResponse streamResponse;
    public ArrayList<SubStreamResponse> subCategory;
    ArrayList<DailyDoseMenu> dailyDoseMenuArrayList;
    private int position;
    /**
     * Assigned only by a successful MASTER_HIT reply in SuccessCallBack; the DAILY_DOSE branch
     * writes into it, so that branch relies on an earlier MASTER_HIT success.
     */
    HomeData homeData;
    private NetworkCall networkCall;

    View view;

    ViewPager ibt_frag_study_VP;

    /**
     * Static, so it counts newInstance calls across all HomeFragment instances in the process.
     */
    public static int count = 0;
    RecyclerView recyclerView1;
    RecyclerView recyclerView2;
    String cat, title,id;
    String subCat;
    RelativeLayout mainParentLL;
    BannerVPAdapter bannerVPAdapter;
    CardView cardView;

    private ArrayList<Course_Data> coursesDataArrayList;
    public String errorMessageforFeeds = "";
    private TabLayout tabLayout;
    private ProgressBar loadingPB;
    private HomeRVAdapter adapter1;
    private ArrayList<StreamResponse> mainCategory;
    private ArrayList<Banner> bannereUrls;

    ArrayList<Integer> numposition;

    IBTPracticeRV2Adapter adapter2;
    int i=0;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(new Bundle());
        Log.d("response@@", " HomeFragment newInstance");
        count++;
        return fragment;
    }

    SwipeRefreshLayout swipeRefreshLayout;
    boolean isProgress;

    /**
     * Only writes a log line; it touches no fragment state.
     */
    public static void refresh() {
        Log.d("responsee", ":refresh");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("response@@", " HomeFragment onCreate");
    }

    // Builds the Ion request for the given API url, or null for an unknown one
    @Override
    public Builders.Any.B getAPIB(String TAG) {
        Builders.Any.B builder = null;
        switch (TAG) {
            case COURSES:
                // Sends the logged-in user id, id as course_type and cat as main_cat as multipart
                // fields, with a 12-second timeout.
                builder = (Builders.Any.B) Ion.with(this).load(COURSES).setTimeout(12000)
                        .setMultipartParameter("user_id", SharedPreference.getInstance().getLoggedInUser().getId())
                        .setMultipartParameter("course_type", id)
                        .setMultipartParameter("main_cat", cat);
                break;
            case MASTER_HIT:
                builder = (Builders.Any.B) Ion.with(this).load(MASTER_HIT).setTimeout(12000).setMultipartParameter("user_id", SharedPreference.getInstance().getLoggedInUser().getId());
                break;
            case DAILY_DOSE:
                // Unlike the other two, this request uses the activity as the Ion context and puts
                // mainCatId in the query string; for example mainCatId "5" gives the URL followed
                // by "?master_id=5". Its timeout is 10 seconds.
                builder = (Builders.Any.B) Ion.with(activity).load(String.format("%s?%s=%s", DAILY_DOSE,"master_id",mainCatId)).setTimeout(10000).setMultipartParameter("user_id", SharedPreference.getInstance().getLoggedInUser().getId());
                break;
        }
        return builder;
    }

    /**
     * Has no body, so failure messages, including the one the COURSES branch passes in, produce no
     * visible effect.
     */
    @Override
    public void ErrorCallBack(String message, String TAG) {

    }

    /**
     * Each branch treats the reply as successful only when optString("status") is "true"; a JSON
     * boolean true also reads as "true", while a missing status reads as "" and counts as failure.
     */
    @Override
    public void SuccessCallBack(JSONObject jsonObject, String TAG) throws JSONException {
        Gson gson = new Gson();
        switch (TAG) {
            case COURSES:
                if (jsonObject.optString("status").equals("true")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The course list is replaced rather than appended to, so it holds only the
                    // latest reply; each array entry is turned back into a string for Gson.
                    coursesDataArrayList = new ArrayList<>();
                    isProgress = false;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Course_Data course = gson.fromJson(jsonArray.get(i).toString(), Course_Data.class);
                        coursesDataArrayList.add(course);
                    }
                } else {
                    // Hides the main content on a failed course reply; InitLandingPageAdapter
                    // makes it visible again on the next successful master-hit load.
                    mainParentLL.setVisibility(View.GONE);
                    ErrorCallBack(jsonObject.optString("message"), TAG);
                }
                break;

            case MASTER_HIT:
                if (jsonObject.optString("status").equals("true")) {
                      // Concatenating with "" turns the data object into a JSON string for Gson.
                      homeData=gson.fromJson(""+jsonObject.getJSONObject("data"),HomeData.class);
                }
                break;

            case DAILY_DOSE:
                    if(jsonObject.optString("status").equals("true")){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Clearing first makes a repeated reply replace the menu instead of
                        // duplicating it; the list itself is created in initView, which must have
                        // run.
                        if (dailyDoseMenuArrayList.size() > 0) {
                            dailyDoseMenuArrayList.clear();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            DailyDoseMenu dailyDoseMenu = gson.fromJson(jsonArray.opt(i).toString(), DailyDoseMenu.class);
                            dailyDoseMenuArrayList.add(dailyDoseMenu);
                        }

                        // Saves the menu and the currently selected category under fixed keys;
                        // streamResponse stays null until onMenuItemClick matches a category
                        // title.
                        Helper.getStorageInstance(activity).addRecordStore("daily_dose_home", dailyDoseMenuArrayList);
                        Helper.getStorageInstance(activity).addRecordStore("daily_dose_title", streamResponse);

                        SharedPreference.getInstance().putString("main_cat_id", mainCatId);

                        homeData.setDailyDoseMenuArrayList(dailyDoseMenuArrayList);
                    }


                    break;

            default:
                break;
        }

    }

    @Override
    public void onItemClick(String subCat, String text_coin, Course_Data course_data) {
        this.subCat=subCat;
        if(((BaseABNavActivity) activity).searchView.getVisibility() == View.VISIBLE){
            ((BaseABNavActivity) activity).searchView.setVisibility(View.GONE);
        }
        if(((BaseABNavActivity) activity).notificationiconIV.getVisibility()==View.VISIBLE){
            ((BaseABNavActivity) activity).notificationiconIV.setVisibility(View.GONE);
        }
        if(((BaseABNavActivity) activity).notifyTV.getVisibility()==View.VISIBLE){
            ((BaseABNavActivity) activity).notifyTV.setVisibility(View.GONE);
        }
        if(((BaseABNavActivity) activity).bottomPanelRL.getVisibility()==View.VISIBLE){
            ((BaseABNavActivity) activity).bottomPanelRL.setVisibility(View.GONE);
        }
        ((BaseABNavActivity) activity).getSupportFragmentManager().beginTransaction().addToBackStack("study_detail").replace(R.id.fragment_container,
                IBTViewAllPractice.newInstance(id, cat, this.subCat, course_data, 1, text_coin)).commit();
    }

    @Override
    public void onItemClick(String subCat, Course_Data course_data) {
        this.subCat=subCat;
        if(((BaseABNavActivity) activity).searchView.getVisibility() == View.VISIBLE){
            ((BaseABNavActivity) activity).searchView.setVisibility(View.GONE);
        }
        if(((BaseABNavActivity) activity).notificationiconIV.getVisibility()==View.VISIBLE){
            ((BaseABNavActivity) activity).notificationiconIV.setVisibility(View.GONE);
        }
        if(((BaseABNavActivity) activity).notifyTV.getVisibility()==View.VISIBLE){
            ((BaseABNavActivity) activity).notifyTV.setVisibility(View.GONE);
        }
        if(((BaseABNavActivity) activity).bottomPanelRL.getVisibility()==View.VISIBLE){
            ((BaseABNavActivity) activity).bottomPanelRL.setVisibility(View.GONE);
        }
        ((BaseABNavActivity) activity).getSupportFragmentManager().beginTransaction().addToBackStack("study_detail").replace(R.id.fragment_container,
                IBTViewAllPractice.newInstance(id, cat, this.subCat, course_data, 1, "")).commit();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflating with a null parent means the root view's layout_* attributes are not resolved
        // against the container.
        View rootView = inflater.inflate(R.layout.fragment_home, null);

        // The activity must be assigned before NetworkCall and initView use it, and initView must
        // run before API_GET_MASTER_HIT, because that callback touches mainParentLL and
        // recyclerView2.
        activity = getActivity();
        networkCall = new NetworkCall(this, activity);
        getBundleData();
        initView(rootView);

        // mainCategory and subCategory both come from the stored registration response and are
        // what onMenuItemClick filters against.
        mainCategory = SharedPreference.getInstance().getRegistrationResponse().getMain_category();

        API_GET_MASTER_HIT();

        subCategory = SharedPreference.getInstance().getRegistrationResponse().getMain_sub_category();
        ((BaseABNavActivity) activity).downarrowIV.setVisibility(View.GONE);
        ((BaseABNavActivity) activity).toolbarsubtitleTV.setVisibility(View.GONE);
        ((BaseABNavActivity) activity).toolbartitleTV.setVisibility(View.VISIBLE);
        ((BaseABNavActivity) activity).toolbartitleTV.setText(activity.getResources().getString(R.string.home));
        ((BaseABNavActivity)activity).searchView.setVisibility(View.GONE);
        ((BaseABNavActivity)activity).notificationiconIV.setVisibility(View.VISIBLE);
        return rootView;

    }

    /**
     * Sends the user id and the stored app_id through Retrofit; the reply arrives asynchronously.
     * On a true status the data is parsed into MasterFeedsHitResponse, cached in SharedPreference
     * and shown; otherwise the message goes to ErrorCall and the auth_code to
     * RetrofitResponse.GetApiData. A null body is ignored, and when offline only a long toast
     * appears.
     */
    private void API_GET_MASTER_HIT() {
        if (Helper.isNetworkConnected(getActivity())) {
            Call<JsonObject> call;
            call = AppController.getRetrofitInstance().create(WebInterface.class).API_GET_MASTER_HIT(SharedPreference.getInstance().getLoggedInUser().getId(),SharedPreference.getInstance().getString("app_id"));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if(response.body()!=null) {
                        JsonObject jsonObject = response.body();
                        try {
                            // Converts the Gson JsonObject to an org.json JSONObject through its
                            // string form so optString and getJSONObject can be used.
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            Gson gson = new Gson();
                            Log.e("TAG", jsonObject1.toString());
                            if (jsonObject1.optString("status").equals("true")) {
                                JSONObject object = jsonObject1.getJSONObject("data");

                                MasterFeedsHitResponse masterFeedsHitResponse = gson.fromJson(object.toString(), MasterFeedsHitResponse.class);
                                SharedPreference.getInstance().setMasterHitData(masterFeedsHitResponse);


                                InitLandingPageAdapter(masterFeedsHitResponse);


                            } else {
                                ErrorCall(jsonObject1.optString("message"), "https://admin.learnhub.example/index.php/data_model/fanwall/master_hit/content");
                                RetrofitResponse.GetApiData(getActivity(), jsonObject1.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // The reply can arrive after the fragment is detached, when getActivity
                    // returns null, so the toast is skipped then.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(getActivity(), R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }



    @Override
    public boolean onMenuItemClick(MenuItem item) {
            if (!item.getTitle().equals(getResources().getString(R.string.my_preferences))) {
                if (!mainCategory.isEmpty()) {
                    for (int i = 0; i < mainCategory.size(); i++) {
                        if (item.getTitle().equals(mainCategory.get(i).getText_name())) {
                            ((BaseABNavActivity) activity).toolbarsubtitleTV.setText(item.getTitle().toString());

                            // Clearing first keeps examSubCatList limited to the children of a
                            // single category.
                            if (!examSubCatList.isEmpty()) {
                                examSubCatList.clear();
                            }
                            for (SubStreamResponse response : subCategory) {
                                if (response.getParent_id().equals(mainCategory.get(i).getId())) {
                                    examSubCatList.add(response);
                                }
                            }
                            mainCatId = mainCategory.get(i).getId();
                            streamResponse = mainCategory.get(i);
                        }
                    }
                }
            } else {
                // The preferences entry leaves the fragment for ChooseCoursesActivity instead of
                // filtering categories.
                startActivity(new Intent(activity, ChooseCoursesActivity.class));
            }

        title = item.getTitle().toString();

        return super.onOptionsItemSelected(item);
    }

    private void getBundleData() {
    }

    /**
     * Creates the lists that the callbacks fill and gives RecyclerView1 a horizontal layout and
     * RecyclerView2 a vertical one; RecyclerView2 is the list that receives HomeRVAdapter.
     */
    private void initView(View view) {
        dailyDoseMenuArrayList = new ArrayList<>();
        examSubCatList = new ArrayList<>();

        ibt_frag_study_VP = view.findViewById(R.id.ibt_frag_study_VP);

        recyclerView1 = view.findViewById(R.id.fragment_practice_child_RV1);
        recyclerView2 = view.findViewById(R.id.fragment_practice_child_RV2);
        cardView=view.findViewById(R.id.fragment_practice_child_CV);

        mainParentLL = view.findViewById(R.id.mainParentLL);

        recyclerView1.setLayoutManager(new LinearLayoutManager (activity,LinearLayoutManager.HORIZONTAL, false));
        recyclerView2.setLayoutManager(new LinearLayoutManager (activity,LinearLayoutManager.VERTICAL, false));

    }

    private void InitLandingPageAdapter(MasterFeedsHitResponse component) {
        // Restores the content that a failed course reply may have hidden.
        if(mainParentLL.getVisibility()==View.GONE) {
            mainParentLL.setVisibility(View.VISIBLE);
        }
         // Passing this as the listener sends the adapter's item clicks to the onItemClick
         // overloads above.
         adapter1 = new HomeRVAdapter(activity, component, this);
        recyclerView2.setAdapter(adapter1);
    }


    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        view=rootView;
        Log.d("response@@", "HomeFragment onViewCreated");
        // The swipe layout is looked up in the host activity's view hierarchy, not in this
        // fragment's view.
        swipeRefreshLayout = ((BaseABNavActivity) getActivity()).findViewById(R.id.swipeRefreshLayout);
    }

    /**
     * Shows loadingPB when isProgress is true and removes it from layout when false.
     */
    public void showProgress(boolean isProgress) {
        if (isProgress)
            loadingPB.setVisibility(View.VISIBLE);
        else
            loadingPB.setVisibility(View.GONE);
    }

    private void initializeViews(View view) {

        // Fills numposition with the fixed positions 0 to 4.
        numposition = new ArrayList<>();
        numposition.add(0);
        numposition.add(1);
        numposition.add(2);
        numposition.add(3);
        numposition.add(4);
    }
private void initDailyDoseAdapter()
{


}

    /**
     * Serves pages from the shared static lists by position. addFragment appends a fragment and
     * its title together, so index n in both lists describes the same page, and getPageTitle
     * depends on that.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
            mFragmentList = new ArrayList<>();
            mFragmentTitleList = new ArrayList<>();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
