/*
 * Shows a study screen with an auto-advancing banner slider above a list of courses for one
 * selected category. Categories come from the stored "category" map, and the chosen one is held in
 * cat_id and streamResponse and persisted under "study_title". RefreshData always requests the
 * slider, and it takes the course list from the "study" record when one exists, otherwise from the
 * network; successful responses are written back to storage. The toolbar title opens a popup of
 * the categories plus a preferences entry, and picking preferences sets is_preferences so the next
 * onResume wipes the cached records and reloads. A Timer advances the slider, a replaced scroller
 * slows each page change, and onStop cancels the timer.
 */
package com.cybevan.main.app.Study.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.cybevan.main.app.Common.BaseABNavActivity;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Login.Activity.ChooseCoursesActivity;
import com.cybevan.main.app.Model.Banner;
import com.cybevan.main.app.Model.Courses.Course;
import com.cybevan.main.app.Model.PostMCQ;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.cybevan.main.app.Study.Adapter.BannerVPAdapter;
import com.cybevan.main.app.Study.Adapter.StudyAdapter;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudyFragment extends MainFragment implements PopupMenu.OnMenuItemClickListener {

    /**
     * Read from storage under "category"; only its keys are used, and because it is a
     * LinkedHashMap they come out in stored order, which is the order of mainCategory and of the
     * popup menu.
     */
    private LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> SelectedPrefs;
    /**
     * Filled only by appending in getMainCategory, so onResume clears it before re-reading
     * preferences to avoid listing categories twice.
     */
    private ArrayList<StreamResponse> mainCategory;
    /**
     * Currently selected category; cat_id holds its id, which is the value sent with the course
     * request.
     */
    private StreamResponse streamResponse;
    private Timer timer;
    private LinearLayout dotsLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private StudyAdapter adapter;
    private ArrayList<Course> studyList;
    RecyclerView recyclerView;
    private String cat_id;
    /**
     * Set when the user leaves for the preferences screen and consumed once by onResume on return.
     */
    private boolean is_preferences = false;
    /**
     * Replaced on each slider response; addBottomDots and MyTimer both size their work from it.
     */
    private ArrayList<Banner> bannereUrls;
    private ViewPager ibt_frag_study_VP;
    private ImageView[] dots;
    private RelativeLayout view_pagerRL;
    /**
     * Arguments bundle is empty; the fragment reads its state from storage rather than from
     * arguments.
     */
    public static StudyFragment newInstance() {
        Bundle args = new Bundle();
        StudyFragment fragment = new StudyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field so network callbacks and the timer can reach the host activity later.
        activity = getActivity();
        mainCategory = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ibt_fragment_study, container, false);
        initView(view);
        return view;
    }

    /**
     * Binds the views and starts with an empty course list, so initStudyAdapter is usable before
     * any data arrives.
     */
    private void initView(View view) {
        recyclerView=view.findViewById(R.id.frag_studyRV);
        swipeRefreshLayout=view.findViewById(R.id.frag_studySRL);
        ibt_frag_study_VP=view.findViewById(R.id.ibt_frag_study_VP);
        view_pagerRL=view.findViewById(R.id.view_pagerRL);
        // Slider container starts visible and is hidden only when the slider response has a failed
        // status or no banners.
        view_pagerRL.setVisibility(View.VISIBLE);
        dotsLayout=view.findViewById(R.id.layoutDots);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        studyList=new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseABNavActivity) activity).toolbar.setTitle("Study");
        ((BaseABNavActivity) activity).toolbar.setVisibility(View.VISIBLE);
        // Runs only after returning from the preferences screen; on a normal first show the flag
        // is false and onViewCreated does the loading.
        if (is_preferences){
            // Dropping the old selection and the "study_title" record below makes getMainCategory
            // fall back to the first category of the new preferences.
            cat_id="";
            streamResponse=null;
            is_preferences=false;
            if (mainCategory.size()>0){
                mainCategory.clear();
            }
            // Deleting these records forces RefreshData to fetch courses from the network instead
            // of showing the previous category's cached list.
            Helper.getStorageInstance(activity).deleteRecord("study_title");
            Helper.getStorageInstance(activity).deleteRecord("slider");
            Helper.getStorageInstance(activity).deleteRecord("study");
            Helper.getStorageInstance(activity).deleteRecord("daily_dose_title");
            Helper.getStorageInstance(activity).deleteRecord("daily_dose_home");
            getMainCategory();
            RefreshData(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((BaseABNavActivity) activity).toolbar.setTitle("Prepare");
        ((BaseABNavActivity) activity).toolbar.setVisibility(View.VISIBLE);
        ((BaseABNavActivity) activity).toolbarsubtitleTV.setVisibility(View.VISIBLE);
        ((BaseABNavActivity) activity).downarrowIV.setVisibility(View.VISIBLE);
        // Rebuilds the category list and restores the saved selection before anything is loaded or
        // shown in the subtitle.
        getMainCategory();
        // With no categories nothing is loaded and no swipe-to-refresh listener is attached.
        if (!mainCategory.isEmpty()){
            RefreshData(true);
            ((BaseABNavActivity)activity).toolbarsubtitleTV.setText(streamResponse.getText_name());
            // Pull-to-refresh deletes the cached slider and course records so RefreshData(false)
            // reaches the network, using the variant without a progress overlay because the swipe
            // spinner already shows activity.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Helper.getStorageInstance(activity).deleteRecord("slider");
                    Helper.getStorageInstance(activity).deleteRecord("study");
                    RefreshData(false);
                }
            });
        }


        ((BaseABNavActivity)activity).titleRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is not shown when the EDUSQUAD_ID string resource equals "26",
                // compared ignoring case.
                if (!activity.getResources().getString(R.string.EDUSQUAD_ID).equalsIgnoreCase("26")){
                    PopupMenu menu=new PopupMenu(activity,((BaseABNavActivity)activity).toolbarsubtitleTV,Gravity.LEFT);
                    for (int i=0;i<mainCategory.size();i++){
                        menu.getMenu().add(mainCategory.get(i).getText_name());
                    }
                    // The preferences entry is added last; onMenuItemClick tells it apart from
                    // categories only by its title text.
                    menu.getMenu().add(getResources().getString(R.string.my_preferences));
                    menu.setOnMenuItemClickListener(StudyFragment.this);
                    menu.show();
                }
            }
        });

    }

    /**
     * Assumes the "category" record holds at least one key. The selection comes from "study_title"
     * when stored, otherwise the first key; for keys A, B, C and no saved title, cat_id becomes
     * A's id.
     */
    private void getMainCategory() {
        SelectedPrefs= (LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>) Helper.getStorageInstance(activity).getRecordObject("category");
        for (StreamResponse key : SelectedPrefs.keySet()) {
            mainCategory.add(key);
        }
        if (Helper.getStorageInstance(activity).getRecordObject("study_title")!=null){
            streamResponse= (StreamResponse) Helper.getStorageInstance(activity).getRecordObject("study_title");
            cat_id=streamResponse.getId();
        }else {
            cat_id=mainCategory.get(0).getId();
            streamResponse=mainCategory.get(0);
        }
    }

    /**
     * Quiet variant used by pull-to-refresh: no progress overlay, and the response stops the swipe
     * spinner.
     */
    private void API_GET_ALL_CATEGORY_DATA() {
        if (Helper.isNetworkConnected(activity)) {
            WebInterface api_interface = AppController.getRetrofitInstance().create(WebInterface.class);
            Log.e("CAT_ID_1",""+cat_id);
            api_interface.API_GET_ALL_CATEGORY_DATA1(SharedPreference.getInstance().getLoggedInUser().getId(),cat_id).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Gson gson = new Gson();
                    swipeRefreshLayout.setRefreshing(false);
                    if (response.body() != null) {
                        final JsonObject jsonObject = response.body();
                        try {
                            JSONObject jsonObj = new JSONObject(jsonObject.toString());
                            // Any status other than the string "true" passes auth_code to
                            // RetrofitResponse.GetApiData, drops the cached list, shows an empty
                            // adapter so the previous category's courses do not linger, and toasts
                            // through ErrorCallBack.
                            if (!jsonObj.optString("status").equals("true")) {
                                RetrofitResponse.GetApiData(activity, jsonObj.optString("auth_code"));
                                Helper.getStorageInstance(activity).deleteRecord("study");
                                studyList.clear();
                                initStudyAdapter();
                                ErrorCallBack(jsonObj.optString("message"), "https://admin.learnhub.example/index.php/data_model/courses/course/get_all_category_data");
                            } else {
                                JSONArray jsonArray = jsonObj.optJSONArray("data");
                                // Cleared before filling, so a missing or empty "data" array
                                // leaves an empty list, which is still cached and shown.
                                studyList.clear();
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Course course = gson.fromJson(jsonArray.get(i).toString(), Course.class);
                                        studyList.add(course);
                                    }
                                }
                                // Caching the list and the category lets the next RefreshData
                                // reuse this list and lets getMainCategory restore this selection.
                                Helper.getStorageInstance(activity).addRecordStore("study",studyList);
                                Helper.getStorageInstance(activity).addRecordStore("study_title",streamResponse);
                                initStudyAdapter();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Same request and handling as the quiet variant, but wrapped in a progress overlay that both
     * the response and the failure path hide.
     */
    private void API_GET_ALL_CATEGORY_DATA(boolean isRefresh) {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            WebInterface api_interface = AppController.getRetrofitInstance().create(WebInterface.class);
            Log.e("CAT_ID_2",""+cat_id);
            api_interface.API_GET_ALL_CATEGORY_DATA1(SharedPreference.getInstance().getLoggedInUser().getId(),cat_id).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    swipeRefreshLayout.setRefreshing(false);
                    if (response.body() != null) {
                        final JsonObject jsonObject = response.body();
                        try {
                            JSONObject jsonObj = new JSONObject(jsonObject.toString());
                            if (!jsonObj.optString("status").equals("true")) {
                                RetrofitResponse.GetApiData(activity, jsonObj.optString("auth_code"));
                                Helper.getStorageInstance(activity).deleteRecord("study");
                                studyList.clear();
                                initStudyAdapter();
                                ErrorCallBack(jsonObj.optString("message"), "https://admin.learnhub.example/index.php/data_model/courses/course/get_all_category_data");
                            } else {
                                JSONArray jsonArray = jsonObj.optJSONArray("data");
                                studyList.clear();
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Course course = gson.fromJson(jsonArray.get(i).toString(), Course.class);
                                        studyList.add(course);
                                    }
                                }
                                Helper.getStorageInstance(activity).addRecordStore("study",studyList);
                                Helper.getStorageInstance(activity).addRecordStore("study_title",streamResponse);
                                initStudyAdapter();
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
        } else
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Fetches the banner list for the logged-in user; requested on every RefreshData call
     * regardless of the course cache.
     */
    private void API_STUDY_SLIDER_IMAGES() {
        if (Helper.isNetworkConnected(activity)) {
            PostMCQ.getInstance();
            WebInterface api_interface = AppController.getRetrofitInstance().create(WebInterface.class);
            api_interface.API_STUDY_SLIDER_IMAGES(SharedPreference.getInstance().getLoggedInUser().getId()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Gson gson = new Gson();
                    swipeRefreshLayout.setRefreshing(false);
                    if (response.body() != null) {
                        final JsonObject jsonObject = response.body();
                        try {
                            JSONObject jsonObj = new JSONObject(jsonObject.toString());
                            // A failed status hides the whole slider container instead of showing
                            // old banners.
                            if (!jsonObj.optString("status").equals("true")) {
                                RetrofitResponse.GetApiData(activity, jsonObj.optString("auth_code"));
                                view_pagerRL.setVisibility(View.GONE);
                            } else {
                                JSONArray jsonArray = jsonObj.optJSONArray("data");
                                // A fresh list per response; the timer and the dots read this
                                // field, so it must be set before initSlider runs.
                                bannereUrls=new ArrayList<>();
                                // Banners are cached and the slider built only when at least one
                                // exists; an empty or missing array hides the container.
                                if (jsonArray != null && jsonArray.length() > 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Banner banner=gson.fromJson(jsonArray.optJSONObject(i).toString(),Banner.class);
                                        bannereUrls.add(banner);
                                    }
                                    Helper.getStorageInstance(activity).addRecordStore("slider",bannereUrls);
                                    initSlider();
                                }else
                                    view_pagerRL.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a new adapter over whatever list studyList currently refers to, which RefreshData may
     * have swapped for the cached list.
     */
    private void initStudyAdapter() {
        adapter=new StudyAdapter(activity,studyList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Dots are drawn for page 0 first; the listener is removed before being added so repeated
     * calls never stack listeners, and any earlier timer is cancelled so only one ever fires,
     * first after 4000 ms and then every 6000 ms.
     */
    private void initSlider() {
        addBottomDots(0);
        view_pagerRL.setVisibility(View.VISIBLE);
        BannerVPAdapter adapter=new BannerVPAdapter(activity,bannereUrls,true);
        ibt_frag_study_VP.setAdapter(adapter);
        ibt_frag_study_VP.removeOnPageChangeListener(viewPagerPageChangeListener);
        ibt_frag_study_VP.addOnPageChangeListener(viewPagerPageChangeListener);
        if (timer!=null)
            timer.cancel();
        timer=new Timer();
        timer.scheduleAtFixedRate(new MyTimer(), 4000L, 6000L);
        changePagerScroller();
    }
    /**
     * Swaps the ViewPager's private mScroller field for a ViewPagerScroller through reflection; if
     * the field cannot be found or set, the exception is logged and the default scroller stays in
     * place.
     */
    private void changePagerScroller() {
        try {
            Class<?> viewpager = ViewPager.class;
            Field scroller = viewpager.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            ViewPagerScroller mScroller = new ViewPagerScroller(ibt_frag_study_VP.getContext());
            // 将动画事件传递过去
            scroller.set(ibt_frag_study_VP, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Ignores the duration callers ask for, so every programmatic page change, including those
     * from MyTimer, animates over mScrollDuration.
     */
    public class ViewPagerScroller extends Scroller {
        private int mScrollDuration = 3000; // 动画持续时间

        public ViewPagerScroller(Context context) {
            super(context);
        }
        public ViewPagerScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }
        /**
         * Both startScroll overloads route to the fixed duration, whichever one ViewPager calls.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }
        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }
    }
    /**
     * Last page the timer moved to; updated from the timer's UI-thread runnable.
     */
    private int pageIndex=0;
    /**
     * Runs on the Timer's background thread and posts its work to the UI thread, since the
     * ViewPager may only be changed there.
     */
    class MyTimer extends TimerTask{
        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Advances one page until the last banner, then wraps to 0; with three banners
                    // the pages go 0, 1, 2, 0.
                    if (ibt_frag_study_VP.getCurrentItem()<(bannereUrls.size()-1)){
                        pageIndex=ibt_frag_study_VP.getCurrentItem()+1;
                        ibt_frag_study_VP.setCurrentItem(pageIndex,true);
                    }else
                    if (ibt_frag_study_VP.getCurrentItem()==(bannereUrls.size()-1)){
                        ibt_frag_study_VP.setCurrentItem(0,true);
                        pageIndex=0;
                    }
                }
            });
        }
    }
    // Slider onPageScroll Listener
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Only page selection matters here; each new page redraws the indicator dots with that
        // page highlighted.
        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
        }
        @Override
        public void onPageScrolled(int position, float v, int i1) {}
        @Override
        public void onPageScrollStateChanged(int state) {}
    };
    /**
     * Rebuilds every dot on each call; with zero or one banner the layout stays empty. currentPage
     * must be below the banner count, e.g. four banners and page 2 give four dots with the third
     * selected.
     */
    private void addBottomDots(int currentPage) {
        dotsLayout.removeAllViews();
        if (!(bannereUrls.size() <= 1)) {
            dots = new ImageView[bannereUrls.size()];
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new ImageView(activity);
                dots[i].setImageResource(R.drawable.nonselecteditem_dot);
                dots[i].setPadding(5, 5, 5, 0);
                dotsLayout.addView(dots[i]);
            }
            if (dots.length > 0) {
                dots[currentPage].setImageResource(R.drawable.selecteditem_dot);
            }
        }
    }
    /**
     * Cancelling here stops the timer posting page changes while the screen is not visible;
     * initSlider creates a new one on the next load.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (timer!=null)
            timer.cancel();

    }
    /**
     * Picks the message by matching the request URL against the slider and category endpoints;
     * both show the same toast and any other URL shows nothing.
     */
    public void ErrorCallBack(String Message,String sURL) {
        switch (sURL){

            case "https://admin.learnhub.example/index.php/data_model/slider/get_slider":
                Toast.makeText(activity, "No Data Found.", Toast.LENGTH_SHORT).show();
                break;

            case "https://admin.learnhub.example/index.php/data_model/courses/course/get_all_category_data":
                Toast.makeText(activity, "No Data Found.", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Restores the toolbar background to the blue color resource when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseABNavActivity)activity).toolbar.setBackgroundColor(getResources().getColor(R.color.blue));
    }

    /**
     * Matches the tapped title against category names: a match becomes the selection, its cached
     * slider and course records are deleted so RefreshData(true) fetches fresh data with a
     * progress overlay, and the subtitle and "study_title" are updated. The preferences title
     * instead sets is_preferences and opens ChooseCoursesActivity.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (!item.getTitle().equals(getResources().getString(R.string.my_preferences))){
            if (!mainCategory.isEmpty()){
                for (int i=0;i<mainCategory.size();i++){
                    if (item.getTitle().equals(mainCategory.get(i).getText_name())){
                        cat_id=mainCategory.get(i).getId();
                        streamResponse=mainCategory.get(i);
                        Helper.getStorageInstance(activity).deleteRecord("slider");
                        Helper.getStorageInstance(activity).deleteRecord("study");
                        RefreshData(true);
                        ((BaseABNavActivity)activity).toolbarsubtitleTV.setVisibility(View.VISIBLE);
                        ((BaseABNavActivity)activity).toolbarsubtitleTV.setText(String.format("%s", item.getTitle()));
                        Helper.getStorageInstance(activity).addRecordStore("study_title",streamResponse);
                    }
                }
            }
        }else {
            is_preferences=true;
            Intent intent=new Intent(activity, ChooseCoursesActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * onViewCreated, onResume and the menu pass true (progress overlay); pull-to-refresh passes
     * false. A stored "study" record replaces studyList directly without a request; only when it
     * is absent does a network call run.
     */
    private void RefreshData(boolean isRefresh) {
        API_STUDY_SLIDER_IMAGES();
        if (Helper.getStorageInstance(activity).getRecordObject("study")!=null) {
            studyList = (ArrayList<Course>) Helper.getStorageInstance(activity).getRecordObject("study");
            initStudyAdapter();
        }
        else
            if (isRefresh)
                API_GET_ALL_CATEGORY_DATA(true);
            else
                API_GET_ALL_CATEGORY_DATA();
    }
}
