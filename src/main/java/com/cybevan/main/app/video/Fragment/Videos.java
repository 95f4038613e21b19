/*
 * Runs the video home screen: a timed banner slider, three video tabs (latest, trending,
 * favourite) in one horizontal list, and a vertical list of subjects for the chosen main category.
 * When the view is created, the stored category preferences set main_cat. The fragment then starts
 * Retrofit calls for the current tab's videos, the slider banners and the subject data, and their
 * callbacks fill shared lists and rebind adapters. videoArrayList is the list on screen, while
 * latestVideos, trendingVideos and favouriteVideos are per-tab caches that tab taps reuse before
 * asking the server. A popup menu choice either switches the main category and refetches, or opens
 * the preferences screen and sets a flag that onResume uses to reload everything.
 */
package com.cybevan.main.app.video.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.DailyDose.Model.Course_Subject_Data;
import com.cybevan.main.app.Feeds.Adapter.SuggestedVideoRVAdapter;
import com.cybevan.main.app.Login.Activity.ChooseCoursesActivity;
import com.cybevan.main.app.Model.Banner;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.cybevan.main.app.Study.Adapter.BannerVPAdapter;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.video.Activity.IBTVideooActivity;
import com.cybevan.main.app.video.Adapter.SubjectWiseCategoryAdapter;
import com.cybevan.main.app.video.Adapter.videoAdapter1;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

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

@SuppressWarnings("unchecked")
public class Videos extends MainFragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Selects the tab: 1 latest, 2 trending, 3 favourite. RefreshVideoList sends 3 to the
     * favourites call and any other value to the tag-list call, and each response handler fills
     * the cache that matches the value at the time the response arrives.
     */
    private int catType = 1;
    private String catName = "Latest Videos";
    /**
     * Holds the last server message for the two video endpoints, set in ErrorCallBack.
     */
    private String errormessage = "";
    private videoAdapter1 videoAdapter;
    private int visibleThreshold = 3;
    private int isalreadyconnected = 0;
    private boolean loading = true;
    /**
     * Sent as the sub-category argument of both video requests.
     */
    private String subCat = "0";
    /**
     * Empty until a tab tap sets it to a single space or "views". It goes to both video requests
     * and to the See All screen.
     */
    private String sortBy = "";
    /**
     * The adapter on categoryRV is built over videoArrayList. The handlers clear and refill it in
     * place, while the activity result and the stored "videos_home" record replace the object,
     * which is why InitVideoAdapter binds a new adapter.
     */
    private ArrayList<Video> videoArrayList, latestVideos, trendingVideos, favouriteVideos;
    public int previousTotalItemCount, visibleItemCount , totalItemCount, firstVisibleItem;
    /**
     * favourite stays null until a tab tap. main_cat is set by getMainCategory or by a menu
     * choice, and the tag-list and subject requests send it.
     */
    private String favourite, main_cat;
    private TextView errormessageTV, tv_no_video_found , categoryTitleTV;
    private Button seeAll;
    private ViewPager ibt_frag_study_VP,  ibt_frag_videos_VP;
    /**
     * Rebuilt on every page change by addBottomDots, one dot per banner.
     */
    private ImageView[] dots;
    /**
     * Page counter used only by MyTimer.
     */
    private int bannerIndex = 0;
    private LinearLayout dotsLayout ;
    private ArrayList<Banner> bannereUrls;
    private BannerVPAdapter bannerVPAdapter;
    private RelativeLayout view_pagerRL;
    private LinearLayout categoryLL;
    private RecyclerView subWiseVideosRV;
    private TextView categoryITV, categoryIITV, categoryIIITV;
    private NestedScrollView mainParent;
    private RecyclerView categoryRV;
    private SuggestedVideoRVAdapter suggestedVideoRVAdapter;

    private ArrayList<StreamResponse> mainCategory;
    private ArrayList<SubStreamResponse> subCategory;
    /**
     * Drives the slider. initSlider replaces it and onStop cancels it.
     */
    private Timer timer;
    private StreamResponse streamResponse;
    StreamResponse streamResponse1;
    /**
     * Stored map from each main category to its chosen sub-categories. As a LinkedHashMap it keeps
     * stored order, so the first key becomes the default category.
     */
    private LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> SelectedPrefs;
    /**
     * Set when the preferences entry is picked. onResume reads it once to reload categories and
     * videos, then resets it.
     */
    private boolean is_preferences = false;

    /**
     * Shared with SubjectWiseCategoryAdapter. API_COURSE_SUBJECT_DATA clears and refills it in
     * place.
     */
    private ArrayList<Course_Subject_Data> course_subject_dataArrayList;
    private SubjectWiseCategoryAdapter subjectWiseCategoryAdapter;

    public Videos() {
    }

    /**
     * Stores the stream type in the arguments under the key "main_cat".
     */
    public static Videos newInstance(String stremType) {
        Videos fragment = new Videos();
        Bundle args = new Bundle();
        args.putString("main_cat", stremType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called only after a slider response has produced at least one banner. It resets the dots to
     * page 0, binds a new banner adapter and shows the slider container that initView hid.
     */
    private void initSlider() {
        addBottomDots(0);
        bannerVPAdapter = new BannerVPAdapter(activity, bannereUrls, true);
        ibt_frag_study_VP.setAdapter(bannerVPAdapter);
        ibt_frag_study_VP.addOnPageChangeListener(viewPagerPageChangeListener);
        view_pagerRL.setVisibility(View.VISIBLE);

        // Advances the banner slider every 5 seconds
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the page change is posted to the
                // ViewPager to run on the UI thread.
                ibt_frag_study_VP.post(new Runnable() {
                    @Override
                    public void run() {
                        // The modulus wraps the last page back to the first. With 3 banners, page
                        // 2 gives (2 + 1) % 3 = 0.
                        ibt_frag_study_VP.setCurrentItem((ibt_frag_study_VP.getCurrentItem() + 1) % bannereUrls.size());
                    }
                });
            }
        };
        // A cancelled Timer cannot schedule new tasks, so the old one is stopped and a fresh Timer
        // takes the task. This keeps one schedule running across repeated slider responses.
        if (timer != null) {
            timer.cancel();
        } else {
            timer = new Timer();
        }
        timer = new Timer();
        // The first step comes 5000 ms after scheduling, then one every 5000 ms.
        timer.schedule(timerTask, 5000, 5000);
    }

    /**
     * Keeps the highlighted dot in step with the shown banner, whether the page changed by swipe
     * or by timer.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Removes all dots and then adds one per banner, marking currentPage as selected. With zero or
     * one banner no dots are shown. Example: 3 banners and page 1 give three dots with the second
     * one selected. currentPage must be below the banner count.
     */
    private void addBottomDots(int currentPage) {
        dotsLayout.removeAllViews();

        if (bannereUrls.size() > 1) {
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
     * Steps the slider through bannerIndex on the UI thread. Below the last page it moves to
     * bannerIndex + 1, and on the last page it returns to 0 and resets bannerIndex. With 3 banners
     * the pages go 0, 1, 2, 0.
     */
    class MyTimer extends TimerTask {
        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ibt_frag_study_VP.getCurrentItem() < (bannereUrls.size() - 1)) {
                        bannerIndex = bannerIndex + 1;
                        ibt_frag_study_VP.setCurrentItem(bannerIndex);
                    } else if (ibt_frag_study_VP.getCurrentItem() == (bannereUrls.size() - 1)) {
                        ibt_frag_study_VP.setCurrentItem(0);
                        bannerIndex = 0;
                    }
                }
            });
        }
    }


    /**
     * Stops the slider's posting while the fragment is not visible. Each later slider response
     * builds a new timer in initSlider.
     */
    @Override
    public void onStop() {
        if (timer != null) {
            timer.cancel();
        }

        super.onStop();
    }

    /**
     * Does work only after a return from the preferences screen. It then forgets the old category
     * so getMainCategory chooses again from the updated stored record.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.e("Resume of Video Called", "");

        if (is_preferences) {
            main_cat = "";
            streamResponse = null;
            is_preferences = false;

            // getMainCategory appends to mainCategory, so it is emptied first to avoid duplicate
            // entries.
            if (mainCategory.size() > 0) {
                mainCategory.clear();
            }

            getMainCategory();
            // The latest and trending caches belong to the old category, so they are dropped
            // before the refetch.
            latestVideos.clear();
            trendingVideos.clear();
            RefreshVideoList(true);
        }
    }

    /**
     * The category lists are created here because getMainCategory only appends to them and runs
     * soon after in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_fragment, container, false);
        mainCategory = new ArrayList<>();
        subCategory = new ArrayList<>();
        return view;
    }

    /**
     * The order matters: initView creates the views and lists that the callbacks write to, and
     * getMainCategory sets main_cat before the requests that send it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        getMainCategory();
        RefreshVideoList(true);
        getSubjectData();
        // Binds the still-empty subject list at once. The subject response rebinds it when the
        // data arrives.
        setSubjectWiseAdapter(main_cat);

        // A stored "videos_home" list is shown at once if present. The video request started above
        // later clears and refills that same list object.
        if (Helper.getStorageInstance(activity).getRecordObject("videos_home") != null) {
            videoArrayList = (ArrayList<Video>) Helper.getStorageInstance(activity).getRecordObject("videos_home");
            InitVideoAdapter();
        } else
            RefreshVideoList(true);
    }

    private void getSubjectData() {
        API_COURSE_SUBJECT_DATA();
    }

    /**
     * Builds a new adapter over the shared subject list for the given category id. Nested
     * scrolling is turned off so the list scrolls with the NestedScrollView parent instead of on
     * its own.
     */
    private void setSubjectWiseAdapter(String main_id) {
        Log.e("COURSE_SUB", course_subject_dataArrayList.toString());
        subjectWiseCategoryAdapter = new SubjectWiseCategoryAdapter(activity, course_subject_dataArrayList, main_id);
        subWiseVideosRV.setAdapter(subjectWiseCategoryAdapter);
        ViewCompat.setNestedScrollingEnabled(subWiseVideosRV, false);
    }

    private void initView(View view) {
        view_pagerRL = view.findViewById(R.id.view_pagerRL);
        dotsLayout = view.findViewById(R.id.layoutDots);
        ibt_frag_study_VP = view.findViewById(R.id.ibt_frag_study_VP);
        // The slider stays hidden until a banner response with data calls initSlider.
        view_pagerRL.setVisibility(View.GONE);

        categoryIIITV = view.findViewById(R.id.categoryIIITV);
        categoryIITV = view.findViewById(R.id.categoryIITV);
        categoryITV = view.findViewById(R.id.categoryITV);
        categoryTitleTV = view.findViewById(R.id.categoryTitleTV);
        categoryRV = view.findViewById(R.id.categoryRV);
        tv_no_video_found = view.findViewById(R.id.tv_no_video_found);
        subWiseVideosRV = view.findViewById(R.id.subWiseVideosRV);
        errormessageTV = view.findViewById(R.id.errorTV);
        mainParent = view.findViewById(R.id.mainParent);
        seeAll = view.findViewById(R.id.courseCatSeeAllBtn);
        categoryLL = view.findViewById(R.id.categoryLL);
        ibt_frag_videos_VP = view.findViewById(R.id.ibt_frag_videos_VP);
        // These lists must exist before any request callback runs, because every handler clears or
        // fills them.
        videoArrayList = new ArrayList<>();
        latestVideos = new ArrayList<>();
        trendingVideos = new ArrayList<>();
        favouriteVideos = new ArrayList<>();
        course_subject_dataArrayList = new ArrayList<>();
        subWiseVideosRV.setLayoutManager(new LinearLayoutManager(activity));

        // Binds the first adapter to the still-empty videoArrayList in a horizontal list.
        suggestedVideoRVAdapter = new SuggestedVideoRVAdapter(activity, videoArrayList, true);
        categoryRV.setAdapter(suggestedVideoRVAdapter);
        categoryRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        categoryITV.setOnClickListener(this);
        categoryIITV.setOnClickListener(this);
        categoryIIITV.setOnClickListener(this);
        seeAll.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Fetches one tab's videos for the user, subCat, sortBy and main_cat, passing empty strings
     * for the other arguments. Only responses with a non-null body are handled. A network check
     * failure shows a toast and sends no request.
     */
    private void API_GET_SINGLE_CAT_VIDEO_DATA() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class)
                    .API_GET_SINGLE_CAT_VIDEO_DATA1(SharedPreference.getInstance().getLoggedInUser().getId(), subCat, "", sortBy, "", "", main_cat);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    JsonObject object = null;
                    if (response != null && response.body() != null) {
                        object = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            String url = "https://admin.learnapp.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list";
                            // On success the helper is called with 0, 0. ErrorCallBack calls it
                            // with 1 and then 1 or 2 for error messages.
                            if (jsonObject.optBoolean("status")) {
                                Helper.showErrorLayoutForNav(url, activity, 0, 0);
                            }
                            isalreadyconnected = 0;
                            mainParent.setVisibility(View.VISIBLE);
                            // The shown list is cleared before the status check. A failed status
                            // therefore reaches ErrorCallBack with an empty list, and the "no
                            // video" text appears.
                            videoArrayList.clear();
                            if (jsonObject.optBoolean("status")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Each element of "data" is mapped to a Video by Gson. The cache
                                // for the current tab is rebuilt from scratch and then copied into
                                // the shown list.
                                if (catType == 1) {
                                    if (latestVideos.size() > 0)
                                        latestVideos.clear();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object1 = jsonArray.getJSONObject(i);
                                        Video video = gson.fromJson(object1.toString(), Video.class);
                                        latestVideos.add(video);
                                    }
                                    videoArrayList.addAll(latestVideos);
                                }

                                if (catType == 2) {
                                    if (trendingVideos.size() > 0)
                                        trendingVideos.clear();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object1 = jsonArray.getJSONObject(i);
                                        Video video = gson.fromJson(object1.toString(), Video.class);
                                        trendingVideos.add(video);
                                    }
                                    videoArrayList.addAll(trendingVideos);
                                }
                                InitVideoAdapter();
                            } else {
                                ErrorCallBack(jsonObject.optString("message"), url);
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                            }
                        } catch (Exception e) {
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


    /**
     * Fetches the favourite videos, sending favourite in the slot where the tag-list call sends an
     * empty string. It does not send main_cat. Empty strings fill the remaining arguments.
     */
    private void API_GET_FAV_VIDEOS() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_GET_FAV_VIDEOS(SharedPreference.getInstance().getLoggedInUser().getId(), subCat, "", sortBy, favourite, "", "");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    JsonObject object = null;

                    if (response != null && response.body() != null) {
                        object = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            String url = "https://admin.learnapp.example/index.php/data_model/video/Video_channel/get_favourite_video_list";
                            if (jsonObject.optBoolean("status")) {
                                Helper.showErrorLayoutForNav(url, activity, 0, 0);
                            }
                            isalreadyconnected = 0;
                            mainParent.setVisibility(View.VISIBLE);
                            videoArrayList.clear();
                            // The favourites cache is cleared before the status check, so a failed
                            // status leaves it empty and the next favourites tap fetches again.
                            favouriteVideos.clear();
                            if (jsonObject.optBoolean("status")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // The list is filled only when the favourites tab is still
                                // selected when the response arrives. Otherwise the shown list
                                // stays cleared.
                                if (catType == 3) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object1 = jsonArray.getJSONObject(i);
                                        Video video = new Gson().fromJson(object1.toString(), Video.class);
                                        favouriteVideos.add(video);
                                    }
                                    videoArrayList.addAll(favouriteVideos);
                                }
                                InitVideoAdapter();
                            } else {
                                ErrorCallBack(jsonObject.optString("message"), url);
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
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the slider banners while showing the progress indicator. Banners are saved under
     * "slider" in storage before the slider is started.
     */
    private void API_STUDY_SLIDER_IMAGES() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            Call<JsonObject> call;
            call = AppController.getRetrofitInstance().create(WebInterface.class).API_STUDY_SLIDER_IMAGES(SharedPreference.getInstance().getLoggedInUser().getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    JsonObject object = null;
                    if (response != null && response.body() != null) {
                        object = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            String url = "https://admin.learnapp.example/index.php/data_model/slider/get_slider";
                            if (jsonObject.optBoolean("status")) {
                                Helper.showErrorLayoutForNav(url, activity, 0, 0);
                            }

                            // Here the status is compared as the text "true". A JSON boolean true
                            // reads as that text through optString.
                            if (jsonObject.optString("status").equals("true")) {
                                JSONArray arrayData = jsonObject.optJSONArray("data");
                                // A new list is made for each response. Missing or empty "data"
                                // hides the slider container instead of starting the slider.
                                bannereUrls = new ArrayList<>();
                                if (arrayData != null && arrayData.length() > 0) {
                                    for (int i = 0; i < arrayData.length(); i++) {
                                        Banner vpUrl = gson.fromJson(arrayData.optJSONObject(i).toString(), Banner.class);
                                        bannereUrls.add(vpUrl);
                                    }

                                    Helper.getStorageInstance(activity).addRecordStore("slider", bannereUrls);
                                    initSlider();
                                } else
                                    view_pagerRL.setVisibility(View.GONE);
                            } else {
                                view_pagerRL.setVisibility(View.GONE);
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
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does the same slider parsing as the other overload but never shows or hides the progress
     * indicator. RefreshVideoList uses this overload alongside a video request.
     */
    private void API_STUDY_SLIDER_IMAGES(boolean isbackground) {
        if (Helper.isNetworkConnected(activity)) {
            Call<JsonObject> call;
            call = AppController.getRetrofitInstance().create(WebInterface.class).API_STUDY_SLIDER_IMAGES(SharedPreference.getInstance().getLoggedInUser().getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Gson gson = new Gson();
                    JsonObject object = null;
                    if (response != null && response.body() != null) {
                        object = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            String url = "https://admin.learnapp.example/index.php/data_model/slider/get_slider";
                            if (jsonObject.optBoolean("status")) {
                                Helper.showErrorLayoutForNav(url, activity, 0, 0);
                            }

                            if (jsonObject.optString("status").equals("true")) {
                                JSONArray arrayData = jsonObject.optJSONArray("data");
                                bannereUrls = new ArrayList<>();
                                if (arrayData != null && arrayData.length() > 0) {
                                    for (int i = 0; i < arrayData.length(); i++) {
                                        Banner vpUrl = gson.fromJson(arrayData.optJSONObject(i).toString(), Banner.class);
                                        bannereUrls.add(vpUrl);
                                    }

                                    Helper.getStorageInstance(activity).addRecordStore("slider", bannereUrls);
                                    initSlider();
                                } else
                                    view_pagerRL.setVisibility(View.GONE);
                            } else {
                                view_pagerRL.setVisibility(View.GONE);
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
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
     * Fetches the subject list for main_cat. On success it refills the shared list in place and
     * binds a new adapter. On a false status it empties the list, then either notifies the
     * existing adapter or creates one, so the subject section shows nothing.
     */
    private void API_COURSE_SUBJECT_DATA() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_COURSE_SUBJECT_DATA(SharedPreference.getInstance().getLoggedInUser().getId(), main_cat);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    JsonObject object = null;
                    if (response != null && response.body() != null) {
                        object = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            String url = "https://admin.learnapp.example/index.php/data_model/slider/get_slider";
                            if (jsonObject.optBoolean("status")) {
                                Helper.showErrorLayoutForNav(url, activity, 0, 0);
                            }

                            if (jsonObject.optBoolean("status")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                if (course_subject_dataArrayList.size() > 0) {
                                    course_subject_dataArrayList.clear();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element is turned back into JSON text and mapped to
                                    // Course_Subject_Data by Gson.
                                    Course_Subject_Data data = gson.fromJson(jsonArray.opt(i).toString(), Course_Subject_Data.class);
                                    course_subject_dataArrayList.add(data);
                                    Log.e("COURSE_SUBJECT_API", course_subject_dataArrayList.toString());
                                }
                                setSubjectWiseAdapter(main_cat);
                            } else {
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                course_subject_dataArrayList.clear();
                                if (subjectWiseCategoryAdapter != null)
                                    subjectWiseCategoryAdapter.notifyDataSetChanged();
                                else
                                    setSubjectWiseAdapter(main_cat);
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

    /**
     * For the two video endpoints it stores the message and renders the list again, which the
     * handlers have just cleared, so the "no video" text shows. Any endpoint then gets the error
     * layout: mode 1, 1 when the message matches the localized internet error (ignoring case), or
     * 1, 2 for the exact text "Something went wrong".
     */
    public void ErrorCallBack(String message, final String apiname) {
        switch (apiname) {
            case "https://admin.learnapp.example/index.php/data_model/video/Video_channel/get_favourite_video_list":
            case "https://admin.learnapp.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list":
                errormessage = message;
                InitVideoAdapter();
                break;
        }
        if (message.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
            Helper.showErrorLayoutForNav(apiname, activity, 1, 1);
        }
        if (message.equals("Something went wrong")) {
            Helper.showErrorLayoutForNav(apiname, activity, 1, 2);
        }
    }

    /**
     * Maps "1", "2" and "3" to the tab titles. Any other value leaves the title unchanged.
     */
    private void updateTitle(String pos) {
        switch (pos) {
            case "1":
                categoryTitleTV.setText(getString(R.string.latest_videos));
                break;
            case "2":
                categoryTitleTV.setText(getString(R.string.trending_videos));
                break;
            case "3":
                categoryTitleTV.setText(getString(R.string.favourite_videos));
                break;
        }
    }


    /**
     * A non-empty list hides the "no video" text and binds a new adapter over videoArrayList. A
     * new adapter is needed because the list object may have been replaced since the last bind. An
     * empty or null list hides the list and shows the text instead.
     */
    protected void InitVideoAdapter() {
        if (videoArrayList != null && videoArrayList.size() > 0) {
            Log.e("TAG1", "InitVideoAdapter: " + videoArrayList.size());
            tv_no_video_found.setVisibility(View.GONE);
            categoryRV.setVisibility(View.VISIBLE);

            suggestedVideoRVAdapter.notifyDataSetChanged();
            suggestedVideoRVAdapter = new SuggestedVideoRVAdapter(activity, videoArrayList, true);
            categoryRV.setAdapter(suggestedVideoRVAdapter);

        } else {
            tv_no_video_found.setVisibility(View.VISIBLE);
            categoryRV.setVisibility(View.GONE);
        }
        // Each render returns the horizontal list to its first item.
        categoryRV.scrollToPosition(0);
    }

    /**
     * Favourites use their own endpoint and every other tab uses the tag-list endpoint. The
     * banners are fetched again on each refresh without the progress indicator, and that restarts
     * the slider timer.
     */
    public void RefreshVideoList(boolean isbackground) {
        if (catType == 3) {
            API_GET_FAV_VIDEOS();
        } else {
            API_GET_SINGLE_CAT_VIDEO_DATA();
        }
        API_STUDY_SLIDER_IMAGES(false);
    }

    /**
     * Each tab tap sets catType, sortBy and favourite, then shows the tab's cache if it has items
     * or fetches it if it is empty. Example: tapping trending with an empty cache sets sortBy to
     * "views" and catType to 2, and the tag-list response fills trendingVideos.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.categoryITV:
                catType = 1;
                // A single space is sent as sortBy here, not the empty string that the field
                // starts with.
                sortBy = " ";
                favourite = " ";
                catName = "Latest Videos";
                if (latestVideos.size() == 0)
                    RefreshVideoList(true);
                else {
                    videoArrayList.clear();
                    videoArrayList.addAll(latestVideos);
                    InitVideoAdapter();
                }
                updateBackgroundColor(1);
                break;
            case R.id.categoryIITV:
                sortBy = "views";
                favourite = " ";
                catType = 2;
                catName = "Trending Videos";
                if (trendingVideos.size() == 0)
                    RefreshVideoList(true);
                else {
                    videoArrayList.clear();
                    videoArrayList.addAll(trendingVideos);
                    InitVideoAdapter();
                }
                updateBackgroundColor(2);
                break;
            case R.id.categoryIIITV:
                sortBy = " ";
                favourite = "favourite";
                catType = 3;
                catName = "Favourite Videos";
                if (favouriteVideos.size() == 0) {
                    RefreshVideoList(true);
                } else {
                    videoArrayList.clear();
                    videoArrayList.addAll(favouriteVideos);
                    InitVideoAdapter();
                }
                updateBackgroundColor(3);
                break;
            // Passes the current tab, sort and favourite flag to the list screen, which can send
            // back an updated list under "see_all_videos".
            case R.id.courseCatSeeAllBtn:
                Intent intent = new Intent(getActivity(), IBTVideooActivity.class);
                intent.putExtra("frag_type", "see_all_videos");
                intent.putExtra("video_category", catType);
                intent.putExtra("sort_by", sortBy);
                intent.putExtra("favourite", favourite);
                // The list screen sends the stored category, as after a subject tap.
                SharedPreference.getInstance().putString("main_cat_id", main_cat);
                // Started from this fragment, so request code 1002 comes back to its own
                // onActivityResult.
                startActivityForResult(intent, 1002);
                break;
        }
    }

    /**
     * Highlights the chosen tab with the gradient background and white text, clears the background
     * of the other two and gives them black_overlay text, and updates the title to match.
     */
    private void updateBackgroundColor(int isFrom) {
        switch (isFrom) {
            case 1:
                updateTitle("1");
                categoryITV.setBackground(getResources().getDrawable(R.drawable.follow_gradient));
                categoryIITV.setBackground(null);
                categoryIIITV.setBackground(null);
                categoryITV.setTextColor(getResources().getColor(R.color.white));
                categoryIITV.setTextColor(getResources().getColor(R.color.black_overlay));
                categoryIIITV.setTextColor(getResources().getColor(R.color.black_overlay));
                break;
            case 2:
                updateTitle("2");
                categoryITV.setBackground(null);
                categoryIITV.setBackground(getResources().getDrawable(R.drawable.follow_gradient));
                categoryIIITV.setBackground(null);
                categoryIITV.setTextColor(getResources().getColor(R.color.white));
                categoryITV.setTextColor(getResources().getColor(R.color.black_overlay));
                categoryIIITV.setTextColor(getResources().getColor(R.color.black_overlay));
                break;
            case 3:
                updateTitle("3");
                categoryITV.setBackground(null);
                categoryIITV.setBackground(null);
                categoryIIITV.setBackground(getResources().getDrawable(R.drawable.follow_gradient));
                categoryIIITV.setTextColor(getResources().getColor(R.color.white));
                categoryITV.setTextColor(getResources().getColor(R.color.black_overlay));
                categoryIITV.setTextColor(getResources().getColor(R.color.black_overlay));
                break;
        }
    }

    /**
     * Handles only request 1002, and only when the result carries a "see_all_videos" extra. Any
     * other result leaves the lists unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && data != null && data.getExtras() != null && data.getExtras().containsKey("see_all_videos")) {
            // The returned list arrives as a serializable extra and replaces the shown list
            // object.
            videoArrayList = (ArrayList<Video>) data.getSerializableExtra("see_all_videos");
            if (catType == 1) {
                // The returned list is copied into the current tab's cache, and videoArrayList
                // gets its own copy of it, so clearing the shown list on a tab switch leaves the
                // cache intact. Later tab switches show the returned state, and a new adapter is
                // bound because the list object changed.
                latestVideos = new ArrayList<>(videoArrayList);
                videoArrayList = new ArrayList<>(latestVideos);
                updateFavouriteVideoList(latestVideos);
            } else if (catType == 2) {
                trendingVideos = new ArrayList<>(videoArrayList);
                videoArrayList = new ArrayList<>(trendingVideos);
                updateFavouriteVideoList(trendingVideos);
            } else if (catType == 3) {
                favouriteVideos = new ArrayList<>(videoArrayList);
                videoArrayList = new ArrayList<>(favouriteVideos);
                updateFavouriteVideoList(favouriteVideos);
            }
            // A new adapter is bound because videoArrayList is now a different object from the one
            // the old adapter holds.
            suggestedVideoRVAdapter = new SuggestedVideoRVAdapter(activity, videoArrayList, true);
            categoryRV.setAdapter(suggestedVideoRVAdapter);

        }
    }

    private void updateFavouriteVideoList(ArrayList<Video> favouriteVideoList) {
    }

    /**
     * Appends every stored main category to mainCategory and its sub-categories to subCategory. It
     * then sets main_cat from the stored "daily_dose_title" record if there is one, otherwise from
     * the first category. The "category" record must exist, and it must hold at least one entry
     * when "daily_dose_title" is absent, or this method throws.
     */
    private void getMainCategory() {
        SelectedPrefs = (LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>) Helper.getStorageInstance(activity).getRecordObject("category");
        for (StreamResponse m : SelectedPrefs.keySet()) {
            mainCategory.add(m);
            subCategory.addAll(SelectedPrefs.get(m));
        }
        if (Helper.getStorageInstance(activity).getRecordObject("daily_dose_title") != null) {
            streamResponse = (StreamResponse) Helper.getStorageInstance(activity).getRecordObject("daily_dose_title");
            main_cat = streamResponse.getId();
            Log.d("MAIN_CAT_ID_IF", "YOUR CATEGORY ID IS: " + main_cat);
        } else {
            main_cat = mainCategory.get(0).getId();
            streamResponse = mainCategory.get(0);
            Log.d("MAIN_CAT_ID_ELSE", "YOUR CATEGORY ID IS: " + main_cat);
        }
    }

    /**
     * A category title switches main_cat, clears the latest and trending caches, and refetches
     * videos and subjects. The preferences title opens ChooseCoursesActivity and sets the flag
     * that onResume acts on. The result returned is that of the parent's onOptionsItemSelected.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (!item.getTitle().equals(getResources().getString(R.string.my_preferences))) {
            if (!mainCategory.isEmpty()) {
                for (int i = 0; i < mainCategory.size(); i++) {
                    // Titles are matched against each category's text_name. If two categories
                    // share a name, each match triggers a reload and the last one decides
                    // main_cat.
                    if (item.getTitle().equals(mainCategory.get(i).getText_name())) {
                        main_cat = mainCategory.get(i).getId();
                        Log.d("MAIN_CAT_ID", main_cat + " " + mainCategory.get(i).getText_name());
                        streamResponse = mainCategory.get(i);
                        // Drops the other tabs' caches of the old category.
                        latestVideos.clear();
                        trendingVideos.clear();
                        RefreshVideoList(true);
                        getSubjectData();
                        // Binds the subject adapter at once with the new id. The subject response
                        // that follows rebinds it with fresh data.
                        setSubjectWiseAdapter(main_cat);
                    }
                }
            }
        } else {
            is_preferences = true;
            startActivity(new Intent(activity, ChooseCoursesActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }
}
