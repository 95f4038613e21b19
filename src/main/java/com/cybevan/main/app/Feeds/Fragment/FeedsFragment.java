/*
 * Shows the main feed: paged posts from the fan wall service, with placeholder cards for experts,
 * banners, people, videos and courses spliced in at set list positions. RefreshFeedList starts
 * each load. It may refresh the stored user first, then either fetches master data through
 * API_GET_MASTER_HIT for a first page or fetches the next page directly. Every page is appended to
 * feedArrayList and shown through initFeedAdapter. The list, the insertion slots, the last_post_id
 * cursor and the isalreadyconnected guard are shared by these callbacks and by the scroll
 * listener, and initializeViews must run before any load because it creates all of them and the
 * views.
 */
package com.cybevan.main.app.Feeds.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybevan.main.app.Batches.Activity.AnnounceDetailActivity;
import com.cybevan.main.app.Batches.Activity.AssignmentDetailActivity;
import com.cybevan.main.app.Batches.Activity.BatchDetailActivity;
import com.cybevan.main.app.Batches.Model.AnnounceData;
import com.cybevan.main.app.Batches.Model.AssignmentListModel;
import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Common.BaseABNavActivity;
import com.cybevan.main.app.Common.BaseABNoNavActivity;
import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Feeds.Activity.PostActivity;
import com.cybevan.main.app.Feeds.Adapter.FeedRVAdapter;
import com.cybevan.main.app.Login.Activity.ChooseCoursesActivity;
import com.cybevan.main.app.Model.OwnerInfo;
import com.cybevan.main.app.Model.Tags;
import com.cybevan.main.app.Model.User;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.MasterFeedsHitResponse;
import com.cybevan.main.app.Response.MasterRegistrationResponse;
import com.cybevan.main.app.Response.PostResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.cybevan.main.app.Utils.AppPermissionsRunTime;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks on its own feed-type popup menu and receives results from the subject and chapter
 * filter dialogs. Most fields below are shared between asynchronous network callbacks, the scroll
 * listener and menu handlers, so their values at any moment depend on which of these ran last.
 */
public class FeedsFragment extends MainFragment implements PopupMenu.OnMenuItemClickListener , SubjectFilterFragment.DialogListener, ChapterFilterFragment.DialogListener{
    private static final String TAG = FeedsFragment.class.getSimpleName();
    /**
     * Filled in onCreate from MainFragment. Many calls cast it to BaseABNavActivity, so most paths
     * here need a host of that type.
     */
    Activity activity;
    public RecyclerView feedRV;
    public FeedRVAdapter feedRVAdapter;

    MasterRegistrationResponse masterRegistrationResponse;

    /**
     * Rows in display order: real posts plus placeholder cards whose id is "00". Later pages are
     * appended to this list in place, while first pages replace it with a new list.
     */
    ArrayList<PostResponse> feedArrayList;
    /**
     * Insertion slots, kept in ascending order and paired by index with feedType. Each slot is the
     * list index where the next card of its type goes, and it moves forward by Threshold after
     * each insertion.
     */
    ArrayList<Integer> numposition;
    /**
     * Card type for the slot at the same index in numposition; an empty or missing entry leaves
     * that slot unused.
     */
    ArrayList<String> feedType;
    /**
     * Master data from the server or the stored copy. initFeedAdapter shows a fresh or cached
     * first page only while this is non-null.
     */
    MasterFeedsHitResponse masterFeedsHitResponse;

    private ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionConstantsArrayList;
    private final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;
    /**
     * Counts permission results that came back denied or empty. It is never reset, so from the
     * second such result on, the denial dialog is shown instead of asking again.
     */
    private int multiplePermissionCounter;

    String id, moderator_selected_stream;
    ShimmerFrameLayout shimmerLayout;
    /**
     * Tag id sent with master and feed requests. initializeViews reads it from the stored
     * "subtitle" JSON, and it stays empty when none is stored.
     */
    public String tag_id = "";
    protected SwipeRefreshLayout swipeRefreshLayout;
    TextView errorTV;
    FragmentTransaction ft;
    String searchedQuery;
    Progress mProgress;
    Tags subtitleTag = null;
    private BottomSheetDialog dialog;
    LinearLayoutManager LM;
    public int firstVisibleItem, visibleItemCount, totalItemCount;
    public int previousTotalItemCount;
    /**
     * Page-request guard: set to 1 by the scroll listener while a page load is outstanding, and 0
     * otherwise. Feed responses, failures and ErrorCallBack set it back to 0.
     */
    int isalreadyconnected = 0;
    /**
     * Records which filter built the last feed URL: 0 for all feeds or a search, 1 expert, 2
     * mentor, 3 following. ErrorCallBack uses it to pick the empty-feed text, and an unmatched
     * preference leaves the previous value in place.
     */
    int urlkeywords = 0;
    String feedPreference = "All";
    /**
     * Distance in list positions between repeats of a placeholder card type. initializeViews
     * replaces this starting value with 30.
     */
    int Threshold = 20;
    /**
     * last_post_id is the pagination cursor. When it is empty, the next load is a first page;
     * otherwise it holds the id of the last real post and the server returns what follows it.
     * apiType and errorMessageforFeeds keep the last error for initFeedAdapter.
     */
    public String apiType , last_post_id, errorMessageforFeeds, acdData;
    public Activity activityy;
    String urlKeyword = "";
    public boolean isRefresh;

    /**
     * Scroll-pagination state. It is true from a page request until the list is seen to grow past
     * previousTotalItemCount.
     */
    private boolean loading = true;
    /**
     * How many items from the end the user may scroll before the next page is requested. Each feed
     * page resets it to the page size minus 10.
     */
    private int visibleThreshold = 5;
    DialogFragment dialogFragment;
    /**
     * Stays true unless the host calls setFeedNewInstance(false). It decides whether
     * initializeViews reloads the feed or only restores the saved scroll position.
     */
    private boolean isNewInstance = true;
    /**
     * Subject id chosen in the subject dialog and sent with every feed request; empty means no
     * subject filter.
     */
    String subjectId = "";

    public FeedsFragment() {
    }

    public static FeedsFragment newInstance() {
        return new FeedsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainFragment supplies the host activity, and both fields refer to that same instance.
        activity = super.activity;
        activityy = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // REFRESHPAGE is a shared string flag. When it reads "true", the list, cursor and scroll
        // baseline are cleared so RefreshFeedList starts from a first page, and the flag is set
        // back so the reload runs once per request.
        if(Constants.REFRESHPAGE.equals("true")){
            feedArrayList = new ArrayList<>();
            last_post_id = "";
            previousTotalItemCount = 0;
            RefreshFeedList(false);
            Constants.REFRESHPAGE = "false";
        }
        // For app id "55", users who are neither expert nor mentor get no post buttons. This is
        // checked again on every resume as well as in onViewCreated, because the scroll listener
        // shows the buttons whenever scrolling stops.
        if(SharedPreference.getInstance().getString("app_id").equalsIgnoreCase("55") && !SharedPreference.getInstance().getLoggedInUser().getIs_expert().equalsIgnoreCase("1")
                && !SharedPreference.getInstance().getLoggedInUser().getIs_mentor().equalsIgnoreCase("1")){
            ((BaseABNavActivity)activity).PostFAB.setVisibility(View.GONE);
            ((BaseABNavActivity)activity).postFABIV.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_feeds, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // After the superclass call, the subject-filter dot is hidden; onFinishEditDialog shows it
        // again once a subject is chosen.
        super.onViewCreated(view, savedInstanceState);
        ((BaseABNavActivity)activity).filter_circle.setVisibility(View.GONE);
        shimmerLayout = view.findViewById(R.id.feedShimmerLayout);

        // getView() returns the view just inflated in onCreateView. initializeViews can start a
        // request at once, but mProgress is created only after it returns, so a showProgress
        // reached during that call finds mProgress null and does nothing.
        initializeViews(getView());
        ((BaseABNavActivity)activity).isSuggestedVideo = false;
        ((BaseABNavActivity)activity).toolbartitleTV.setText(getString(R.string.feeds));
        ((BaseABNavActivity) activity).toolbartitleTV.setVisibility(View.VISIBLE);
        ((BaseABNavActivity) activity).toolbarsubtitleTV.setVisibility(View.VISIBLE);
        mProgress = new Progress(activity);
        if(SharedPreference.getInstance().getString("app_id").equalsIgnoreCase("55") && !SharedPreference.getInstance().getLoggedInUser().getIs_expert().equalsIgnoreCase("1")
                && !SharedPreference.getInstance().getLoggedInUser().getIs_mentor().equalsIgnoreCase("1")){
            ((BaseABNavActivity)activity).PostFAB.setVisibility(View.GONE);
            ((BaseABNavActivity)activity).postFABIV.setVisibility(View.GONE);
        }
    }
    /**
     * Requests read and write external storage together under REQUEST_CODE_PERMISSION_MULTIPLE,
     * and the answer comes back in onRequestPermissionsResult. Below API 23 nothing is requested,
     * since runtime permissions start at that level.
     */
    public void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            myPermissionConstantsArrayList = new ArrayList<>();
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_READ_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_WRITE_EXTERNAL_STORAGE);
            AppPermissionsRunTime.checkPermission(activity, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for REQUEST_CODE_PERMISSION_MULTIPLE are handled here; every other request
        // code goes to the superclass.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_MULTIPLE:
                // This flag is set on an empty result or any denial.
                boolean permissionDenied = grantResults.length == 0;
                // Each result adds at most one to the counter. An empty result adds one here and
                // skips the loop, while a denial adds one inside the loop and then breaks.
                if (permissionDenied) multiplePermissionCounter++;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        multiplePermissionCounter++;
                        permissionDenied = true;
                        break;
                    }
                }
                if (permissionDenied) {
                    // The first denial (counter 1) asks again. The second (counter 2) shows the
                    // explanation dialog through Helper, and so does every later denial, since a
                    // grant does not lower the counter.
                    if (multiplePermissionCounter >= 2) {
                        Helper.aDialogOnPermissionDenied(activity);
                    } else {
                        AppPermissionsRunTime.checkPermission(activity, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Saves the adapter's position in the host activity, where initializeViews reads it back when
     * the fragment is reused. This needs initFeedAdapter to have created an adapter before the
     * fragment stops.
     */
    @Override
    public void onStop() {
        ((BaseABNavActivity) activity).feedsRvPos = feedRVAdapter.position;
        super.onStop();
    }

    /**
     * Puts the current list on screen after a load or an error. For a first page (empty cursor) it
     * tries, in order, a fresh list, the cached list, the error layout, and finally whatever the
     * list holds. Later pages were appended to feedArrayList in place, so for them only the
     * existing adapter is notified.
     */
    public void initFeedAdapter(){
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(last_post_id)) {
            // More than one row is required, so a list holding only the compose card counts as
            // empty. A fresh list is also written to the "offline_feeds" record so a later empty
            // load can fall back to it.
            if (feedArrayList.size() > 1 && masterFeedsHitResponse != null) {
                errorTV.setVisibility(View.GONE);
                feedRV.setVisibility(View.VISIBLE);
                Helper.getStorageInstance(activity).addRecordStore("offline_feeds", feedArrayList);
                feedRVAdapter = new FeedRVAdapter(activity, feedArrayList,activity);
                feedRV.setAdapter(feedRVAdapter);
            } else if(Helper.getStorageInstance(activity).getRecordObject("offline_feeds") != null && masterFeedsHitResponse != null){
                errorTV.setVisibility(View.GONE);
                feedRV.setVisibility(View.VISIBLE);
                setOfflineFeedAdapter();
            }
            else if (!TextUtils.isEmpty(errorMessageforFeeds) && (errorMessageforFeeds.contains("Something went wrong") || errorMessageforFeeds.contains("No Feeds found."))) {
                Helper.showErrorLayoutForNav(apiType, activity, 1, 2);
            }
            else if(!TextUtils.isEmpty(searchedQuery)) {
                Helper.showErrorLayoutForNav(apiType,activity,1,2);
            }
            else {
                // Fallback: an adapter over whatever the list holds, which may be empty or only
                // the compose card. On a fresh instance the first call from initializeViews ends
                // here when no cached list or master data is available.
                feedRVAdapter = new FeedRVAdapter(activity, feedArrayList,activity);
                feedRV.setAdapter(feedRVAdapter);
            }
        } else {
            // Assumes an adapter already exists from an earlier first page.
            feedRVAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches registration master data for the stored app and franchise ids and stores it in
     * SharedPreference. The progress dialog is shown for the request and hidden in both callbacks.
     */
    private void API_GET_MASTER_REGISTRATION_HIT() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> registrationCall = webInterface.API_GET_MASTER_REGISTRATION_HIT(SharedPreference.getInstance().getString("app_id"),SharedPreference.getInstance().getString("franchise_id"));
            registrationCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject obj = response.body();
                        try {
                            JSONObject objMain = new JSONObject(obj.toString());
                            if(objMain.optBoolean("status")){
                                Helper.showErrorLayoutForNav("https://admin.school-portal.example/index.php/data_model/user/registration/get_all_category_db",activity,0,0);
                            }

                            // getJSONObject throws when "data" is missing, and the catch below
                            // only logs it. A null result from Gson is reported through
                            // ErrorCallBack, which handles this endpoint string in its default
                            // branch.
                            masterRegistrationResponse = gson.fromJson(objMain.getJSONObject("data").toString(), MasterRegistrationResponse.class);
                            if (masterRegistrationResponse != null) {
                                SharedPreference.getInstance().setMasterRegistrationData(masterRegistrationResponse);
                            } else {
                                ErrorCallBack(objMain.getString("message"), "https://admin.school-portal.example/index.php/data_model/user/registration/get_all_category_db");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            hideProgress();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the user's current live stream. On success it makes the stream the second row of a new
     * first-page list, after the compose card, and either way it then requests a feed page.
     * ErrorCallBack calls it for the master content type.
     */
    private void API_GET_LIVE_STREAM() {
        if (Helper.isNetworkConnected(activity)) {
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> feedsCall = webInterface.API_GET_LIVE_STREAM(SharedPreference.getInstance().getLoggedInUser().getId());
            feedsCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                    if (response.body() != null) {
                        JsonObject obj = response.body();
                        try {
                            JSONObject objMain = new JSONObject(obj.toString());
                            if(objMain.optBoolean("status")){
                                Helper.showErrorLayoutForNav("https://admin.school-portal.example/index.php/data_model/user/registration/get_all_category_db",activity,0,0);
                            }
                            if (objMain.optBoolean("status")) {
                                // The live card takes the hls link and the owner's id, name and
                                // picture from the response. Its id is "00", so the scroll
                                // listener never uses it as the paging cursor.
                                feedArrayList = new ArrayList<PostResponse>();
                                JSONObject jsonObject = objMain.getJSONObject("data");
                                PostResponse postResponse = new PostResponse();
                                OwnerInfo ownerInfo = new OwnerInfo();
                                postResponse.setPost_type("user_post_type_livestream");
                                postResponse.setHlslink(jsonObject.optString("hls"));
                                postResponse.setId("00");
                                ownerInfo.setId(jsonObject.optString("id"));
                                ownerInfo.setName(jsonObject.optString("name"));
                                ownerInfo.setProfile_picture(jsonObject.optString("profile_picture"));
                                postResponse.setPost_owner_info(ownerInfo);
                                feedArrayList.add(postResponse);
                                // Slot 0 moves to 2 so the expert card lands after both the
                                // compose card and the live card. For example, with [compose,
                                // live] plus 30 posts, the expert card is inserted at index 2.
                                numposition.set(0, 2);
                                // The list holds one row here, so getFirstFeedData inserts the
                                // compose card at index 0 and the live card moves to index 1.
                                getFirstFeedData();
                                API_GET_FEEDS_FOR_USER(false);
                            } else {
                                // RetrofitResponse deals with the auth_code, and the feed still
                                // loads without a live card. The list is cleared only when this is
                                // a first page, and getFirstFeedData adds the compose card only if
                                // at most one row remains.
                                RetrofitResponse.GetApiData(activity, objMain.optString("auth_code"));
                                numposition.set(0, 1);
                                if(TextUtils.isEmpty(last_post_id)) {
                                    feedArrayList = new ArrayList<>();
                                }
                                getFirstFeedData();
                                API_GET_FEEDS_FOR_USER(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches master data using the user id, tag_id and app id, and stores it. It then resets the
     * list and slots and requests the first feed page. RefreshFeedList calls it only when the
     * cursor is empty.
     */
    private void API_GET_MASTER_HIT() {
        if (Helper.isNetworkConnected(activity)) {
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> feedsCall = webInterface.API_GET_MASTER_HIT(SharedPreference.getInstance().getLoggedInUser().getId(), tag_id, SharedPreference.getInstance().getString("app_id"));
            feedsCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject obj = response.body();
                        try {
                            JSONObject objMain = new JSONObject(obj.toString());

                            if(objMain.optBoolean("status")){
                                Helper.showErrorLayoutForNav("https://admin.school-portal.example/index.php/data_model/user/registration/get_all_category_db",activity,0,0);
                            }
                            // status is compared as text; optString turns a JSON boolean true into
                            // "true", so both a boolean and a string true pass.
                            if (objMain.optString("status").equals("true")) {
                                masterFeedsHitResponse = gson.fromJson(objMain.getJSONObject("data").toString(), MasterFeedsHitResponse.class);
                                SharedPreference.getInstance().setMasterHitData(masterFeedsHitResponse);
                                // The first slot is reset here. The other slots return to their
                                // starting values when the list itself starts over.
                                numposition.set(0, 1);
                                if(TextUtils.isEmpty(last_post_id)) {
                                    feedArrayList = new ArrayList<>();
                                    // Slots 1 to 5 get back the starting values set in
                                    // initializeViews, since earlier loads moved them forward by
                                    // Threshold.
                                    numposition.set(1, 5);
                                    numposition.set(2, 9);
                                    numposition.set(3, 12);
                                    numposition.set(4, 22);
                                    numposition.set(5, 27);
                                }
                                // The list was just emptied, so the compose card goes in first and
                                // the page's posts are appended after it.
                                getFirstFeedData();
                                API_GET_FEEDS_FOR_USER(false);

                            } else {
                                // The failure is reported under the feed endpoint string, so
                                // ErrorCallBack handles it like an empty or failed feed page.
                                ErrorCallBack(objMain.optString("message"), "https://admin.school-portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user");
                                RetrofitResponse.GetApiData(activity, objMain.optString("auth_code"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                    // A transport failure only resets the spinner and the refresh flag; the list
                    // keeps what it had.
                    swipeRefreshLayout.setRefreshing(false);
                    isRefresh = false;
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the current user record, stores it together with the installed version code, then
     * reloads the feed. RefreshFeedList calls this when the stored version code is lower than the
     * installed one.
     */
    private void API_GET_USER() {
        if (Helper.isNetworkConnected(activity)) {
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> registrationCall = webInterface.API_GET_USER("https://admin.school-portal.example/index.php/data_model/user/Registration/get_active_user/" + SharedPreference.getInstance().getLoggedInUser().getId());
            registrationCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject obj = response.body();
                        try {
                            JSONObject objMain = new JSONObject(obj.toString());

                            if(objMain.optBoolean("status")){
                                Helper.showErrorLayoutForNav("https://admin.school-portal.example/index.php/data_model/user/registration/get_all_category_db",activity,0,0);
                            }
                            if (objMain.optString("status").equals("true")) {
                                JSONObject json = objMain.getJSONObject("data");
                                User user = gson.fromJson(json.toString(), User.class);
                                SharedPreference.getInstance().setLoggedInUser(user);
                                // The installed version is stored before RefreshFeedList(true)
                                // runs. This makes the version check there pass, so the reload
                                // goes on to the feed instead of calling this method again.
                                SharedPreference.getInstance().putInt("version_code", Helper.getVersionCode(activity));
                                RefreshFeedList(true);
                            } else {

                                // ErrorCallBack's active-user case treats this like a feed error
                                // and may show the empty-feed layout.
                                ErrorCallBack(objMain.optString("message"), "https://admin.school-portal.example/index.php/data_model/user/Registration/get_active_user/");
                                RetrofitResponse.GetApiData(activity, objMain.optString("auth_code"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    isRefresh = false;
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores the server's notification counter as an int under "notification_count".
     */
    private void API_GET_NOTIFICATION_COUNT() {
        if (Helper.isNetworkConnected(activity)) {
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> registrationCall = webInterface.API_GET_NOTIFICATION_COUNT(SharedPreference.getInstance().getLoggedInUser().getId());
            registrationCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                    if (response.body() != null) {
                        JsonObject obj = response.body();
                        try {
                            JSONObject objMain = new JSONObject(obj.toString());

                            if(objMain.optBoolean("status")){
                                Helper.showErrorLayoutForNav("https://admin.school-portal.example/index.php/data_model/user/registration/get_all_category_db",activity,0,0);
                            }

                            if (objMain.optString("status").equals("true")) {
                                JSONObject json = objMain.getJSONObject("data");
                                // String.valueOf returns the String unchanged, and parseInt then
                                // needs a decimal integer in "counter".
                                SharedPreference.getInstance().putInt("notification_count", Integer.parseInt(String.valueOf(json.optString("counter"))));
                            } else {
                                RetrofitResponse.GetApiData(activity, objMain.optString("auth_code"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests the next feed page for the current cursor; RefreshFeedList uses this overload when
     * last_post_id is set. Unlike the boolean overload, it shows and hides the progress dialog,
     * and it shows the empty text and clears the cache only for a first page.
     */
    private void API_GET_FEEDS_FOR_USER() {
        String URL = null;
        if (Helper.isNetworkConnected(activity)) {
            shimmerLayout.startShimmer();
            shimmerLayout.setVisibility(View.VISIBLE);
            showProgress();

            // The search query, feed preference and moderator stream are read from
            // SharedPreference again on every request, so changes made elsewhere apply from the
            // next page on.
            searchedQuery = SharedPreference.getInstance().getString("searched_query");

            feedPreference = TextUtils.isEmpty(SharedPreference.getInstance().getString("feedpreference")) ? activity.getResources().getString(R.string.all_feed) : SharedPreference.getInstance().getString("feedpreference");
            moderator_selected_stream = SharedPreference.getInstance().getString("moderator_selected_stream");
            // A search always uses the all-feeds URL, whatever the preference. A preference text
            // matching none of the four falls to the plain URL and leaves urlkeywords unchanged.
            if (feedPreference.equalsIgnoreCase(activity.getResources().getString(R.string.all_feed)) || !TextUtils.isEmpty(searchedQuery)) {
                URL = "https://admin.school-portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user?get_only_feed=" + moderator_selected_stream;
                urlkeywords = 0;
            } else if (feedPreference.equalsIgnoreCase(activity.getResources().getString(R.string.mme_expert_feed))) {
                URL = "https://admin.school-portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user?get_expert_post=1";
                urlkeywords = 1;
            } else if (feedPreference.equalsIgnoreCase(activity.getResources().getString(R.string.mentor_post))) {
                URL = "https://admin.school-portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user?get_mentor_post=1";
                urlkeywords = 2;
            } else if (feedPreference.equalsIgnoreCase(activity.getResources().getString(R.string.my_following))) {
                urlkeywords = 3;
                URL = "https://admin.school-portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user?get_follower_post=1";
            } else {
                URL = "https://admin.school-portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user";
            }
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            // The same seven values are sent for every page; only last_post_id changes as the user
            // scrolls.
            Call<JsonObject> feedsCall = webInterface.API_GET_FEEDS_FOR_USER(URL, SharedPreference.getInstance().getLoggedInUser().getId(), SharedPreference.getInstance().getString("app_id"), last_post_id, tag_id,subjectId,searchedQuery);
            Log.e("URL",""+URL);
            Log.e("USER_ID",""+SharedPreference.getInstance().getLoggedInUser().getId());
            Log.e("APP_ID",""+SharedPreference.getInstance().getString("app_id"));
            Log.e("LAST_POST_ID",""+last_post_id);
            Log.e("TAG_ID",""+tag_id);
            Log.e("SUBJECT_ID",""+subjectId);
            Log.e("SEARCHED_QUERY",""+searchedQuery);
            feedsCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject obj = response.body();
                        Log.e("JSON_RESPONSE",""+response.body());
                        try {
                            JSONObject objMain = new JSONObject(obj.toString());
                            if(objMain.optBoolean("status")){
                                Helper.showErrorLayoutForNav(null,activity,0,0);
                            }
                            // The response frees the page guard before parsing, so the scroll
                            // listener may ask again once the list grows.
                            isalreadyconnected = 0;
                            if (objMain.optBoolean("status")){
                                JSONArray jsonArray = objMain.optJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    // The prefetch distance follows the page size. For example, a
                                    // page of 30 posts sets it to 20, and a page of 12 sets it to
                                    // 2.
                                    visibleThreshold = jsonArray.length() - 10;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Gson maps each JSON object to a PostResponse, which is
                                        // appended after the existing rows.
                                        feedArrayList.add(gson.fromJson(jsonArray.optJSONObject(i).toString(), PostResponse.class));
                                    }
                                }

                                // Placeholder cards are spliced in only when no search is active;
                                // during a search the slots do not move.
                                if (TextUtils.isEmpty(searchedQuery)) {
                                    if (Threshold > feedArrayList.size()) {
                                        // The list is shorter than Threshold here, so this
                                        // quotient is 0 and the outer loop runs once. For example,
                                        // 25 rows with Threshold 30 give 25 / 30 = 0.
                                        int feedListSixPlaceCount = feedArrayList.size() / Threshold;
                                        for (int j = feedListSixPlaceCount; j >= 0; j--) {
                                            // Slots are visited in ascending order. Inserting at
                                            // one slot shifts every later row by one, and the next
                                            // slot is then compared against the longer list.
                                            for (int i = 0; i < numposition.size(); i++) {
                                                if (numposition.get(i) < feedArrayList.size()) {
                                                    if (feedType.size() > i && !feedType.get(i).isEmpty()) {
                                                        // check feedtype of i
                                                        switch (feedType.get(i)) {
                                                            case "user_post_type_people":
                                                                feedArrayList.add(numposition.get(i), getPeopleYouMayKnowType());
                                                                break;
                                                            case "user_post_type_suggested_videos":
                                                                feedArrayList.add(numposition.get(i), getSuggestedVideoType());
                                                                break;
                                                            case "user_post_type_suggested_courses":
                                                                feedArrayList.add(numposition.get(i), getSuggestedCourseType());
                                                                break;
                                                            case "user_post_type_expert_people":
                                                                feedArrayList.add(numposition.get(i), getMeetTheExpertType());
                                                                break;
                                                            case "user_post_type_banner":
                                                                feedArrayList.add(numposition.get(i), getBannerType());
                                                                break;
                                                        }
                                                        numposition.set(i, numposition.get(i) + Threshold);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Example with Threshold 30: the compose card plus 30
                                        // posts makes 31 rows. Slot 0 at 1 gets the expert card
                                        // and moves to 31, slot 1 at 5 gets a banner and moves to
                                        // 35, and so on through 9, 12, 22 and 27, leaving 37 rows.
                                        // The next page of 30 makes 67 rows, so slot 0 at 31 is
                                        // filled again.
                                        for (int i = 0; i < numposition.size(); i++) {
                                            // A slot beyond the current list length is skipped and
                                            // stays where it is until later pages make the list
                                            // long enough.
                                            if (numposition.get(i) < feedArrayList.size()) {
                                                if (feedType.size() > i && !feedType.get(i).isEmpty()) {
                                                    // check feedtype of i
                                                    switch (feedType.get(i)) {
                                                        case "user_post_type_people":
                                                            feedArrayList.add(numposition.get(i), getPeopleYouMayKnowType());
                                                            break;
                                                        case "user_post_type_suggested_videos":
                                                            feedArrayList.add(numposition.get(i), getSuggestedVideoType());
                                                            break;
                                                        case "user_post_type_suggested_courses":
                                                            feedArrayList.add(numposition.get(i), getSuggestedCourseType());
                                                            break;
                                                        case "user_post_type_expert_people":
                                                            feedArrayList.add(numposition.get(i), getMeetTheExpertType());
                                                            break;
                                                        case "user_post_type_banner":
                                                            feedArrayList.add(numposition.get(i), getBannerType());
                                                            break;
                                                    }

                                                    numposition.set(i, numposition.get(i) + Threshold);

                                                }
                                            }
                                        }
                                    }
                                }

                                // The list already holds this page, so initFeedAdapter either
                                // builds the first adapter or notifies the existing one.
                                initFeedAdapter();
                            } else {
                                shimmerLayout.stopShimmer();
                                shimmerLayout.setVisibility(View.GONE);
                                // The empty text is shown only for a first page, so a failing
                                // later page leaves the rows already loaded on screen.
                                if (TextUtils.isEmpty(last_post_id)) {
                                    errorTV.setVisibility(View.VISIBLE);
                                    errorTV.setText("No Feeds found.");
                                }
                                RetrofitResponse.GetApiData(activity, objMain.optString("auth_code"));
                                // A first page reported as empty also deletes the cached feed, so
                                // initFeedAdapter cannot bring back old cached posts.
                                if (TextUtils.isEmpty(last_post_id) && objMain.optString("message").equalsIgnoreCase("No Feeds found.")) {
                                    Helper.getStorageInstance(activity).deleteRecord("offline_feeds");
                                }

                                ErrorCallBack(objMain.optString("message"), "https://admin.school-portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user");
                            }

                        } catch (Exception e) {
                            // Catching Exception covers a null array from optJSONArray as well as
                            // JSON errors; in either case the page is dropped after logging.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                    hideProgress();
                    // Freeing the guard lets a later scroll retry with the same cursor.
                    isalreadyconnected = 0;
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            hideProgress();
            isalreadyconnected = 0;
            // With no network, loading is cleared so the next scroll event can try the request
            // again.
            loading = false;
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests a feed page for the current cursor without the progress dialog. The master and live
     * stream callbacks use it for first pages, and refreshAPIDATA uses it for the current cursor.
     * It also ends the pull-to-refresh spinner once the response has been handled.
     */
    private void API_GET_FEEDS_FOR_USER(boolean refresh) {
        String URL = null;
        if (Helper.isNetworkConnected(activity)) {
            shimmerLayout.startShimmer();
            shimmerLayout.setVisibility(View.VISIBLE);
            searchedQuery = SharedPreference.getInstance().getString("searched_query");
            feedPreference = TextUtils.isEmpty(SharedPreference.getInstance().getString("feedpreference")) ? activity.getResources().getString(R.string.all_feed) : SharedPreference.getInstance().getString("feedpreference");
            moderator_selected_stream = SharedPreference.getInstance().getString("moderator_selected_stream");

            if (feedPreference.equalsIgnoreCase(activity.getResources().getString(R.string.all_feed)) || !TextUtils.isEmpty(searchedQuery)) {
                URL = "https://admin.school-portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user?get_only_feed=" + moderator_selected_stream;
                urlkeywords = 0;
            } else if (feedPreference.equalsIgnoreCase(activity.getResources().getString(R.string.mme_expert_feed))) {
                URL = "https://admin.school-portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user?get_expert_post=1";
                urlkeywords = 1;
            } else if (feedPreference.equalsIgnoreCase(activity.getResources().getString(R.string.mentor_post))) {
                urlkeywords = 2;
                URL = "https://admin.school-portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user?get_mentor_post=1";
            } else if (feedPreference.equalsIgnoreCase(activity.getResources().getString(R.string.my_following))) {
                urlkeywords = 3;
                URL = "https://admin.school-portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user?get_follower_post=1";
            } else {
                URL = "https://admin.school-portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user";
            }
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Log.e("","API_GET_FEEDS_FOR_USER "+URL + SharedPreference.getInstance().getLoggedInUser().getId() + SharedPreference.getInstance().getString("app_id") + last_post_id + tag_id + subjectId + searchedQuery);
            Call<JsonObject> feedsCall =webInterface.API_GET_FEEDS_FOR_USER(URL, SharedPreference.getInstance().getLoggedInUser().getId(), SharedPreference.getInstance().getString("app_id"), last_post_id, tag_id, subjectId, searchedQuery);
            feedsCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject obj = response.body();
                        try {
                            JSONObject objMain = new JSONObject(obj.toString());
                            if (objMain.optBoolean("status")) {
                                Helper.showErrorLayoutForNav(null, activity, 0, 0);
                            }
                            isalreadyconnected = 0;
                            if (objMain.optBoolean("status")){

                                JSONArray jsonArray = objMain.optJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    visibleThreshold = jsonArray.length() - 10;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        feedArrayList.add(gson.fromJson(jsonArray.optJSONObject(i).toString(), PostResponse.class));
                                    }
                                }

                                // Card insertion works as in the other overload and uses the same
                                // shared slots, so where a card appears depends on every page
                                // loaded before it.
                                if (TextUtils.isEmpty(searchedQuery)) {
                                    if (Threshold > feedArrayList.size()) {
                                        int feedListSixPlaceCount = feedArrayList.size() / Threshold;
                                        for (int j = feedListSixPlaceCount; j >= 0; j--) {
                                            for (int i = 0; i < numposition.size(); i++) {
                                                if (numposition.get(i) < feedArrayList.size()) {
                                                    if (feedType.size() > i && !feedType.get(i).isEmpty()) {
                                                        // check feedtype of i
                                                        switch (feedType.get(i)) {
                                                            case "user_post_type_people":
                                                                feedArrayList.add(numposition.get(i), getPeopleYouMayKnowType());
                                                                break;
                                                            case "user_post_type_suggested_videos":
                                                                feedArrayList.add(numposition.get(i), getSuggestedVideoType());
                                                                break;
                                                            case "user_post_type_suggested_courses":
                                                                feedArrayList.add(numposition.get(i), getSuggestedCourseType());
                                                                break;
                                                            case "user_post_type_expert_people":
                                                                feedArrayList.add(numposition.get(i), getMeetTheExpertType());
                                                                break;
                                                            case "user_post_type_banner":
                                                                feedArrayList.add(numposition.get(i), getBannerType());
                                                                break;
                                                        }
                                                        numposition.set(i, numposition.get(i) + Threshold);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < numposition.size(); i++) {
                                            if (numposition.get(i) < feedArrayList.size()) {
                                                if (feedType.size() > i && !feedType.get(i).isEmpty()) {
                                                    // check feedtype of i
                                                    switch (feedType.get(i)) {
                                                        case "user_post_type_people":
                                                            feedArrayList.add(numposition.get(i), getPeopleYouMayKnowType());
                                                            break;
                                                        case "user_post_type_suggested_videos":
                                                            feedArrayList.add(numposition.get(i), getSuggestedVideoType());
                                                            break;
                                                        case "user_post_type_suggested_courses":
                                                            feedArrayList.add(numposition.get(i), getSuggestedCourseType());
                                                            break;
                                                        case "user_post_type_expert_people":
                                                            feedArrayList.add(numposition.get(i), getMeetTheExpertType());
                                                            break;
                                                        case "user_post_type_banner":
                                                            feedArrayList.add(numposition.get(i), getBannerType());
                                                            break;
                                                    }

                                                    numposition.set(i, numposition.get(i) + Threshold);

                                                }
                                            }
                                        }
                                    }
                                }

                                initFeedAdapter();
                            } else {
                                shimmerLayout.stopShimmer();
                                shimmerLayout.setVisibility(View.GONE);
                                // Unlike the other overload, this one shows the empty text and
                                // removes the cache whatever the cursor holds.
                                errorTV.setVisibility(View.VISIBLE);
                                errorTV.setText("No Feeds found.");
                                RetrofitResponse.GetApiData(activity, objMain.optString("auth_code"));
                                if (objMain.optString("message").equalsIgnoreCase("No Feeds found.")) {
                                    Helper.getStorageInstance(activity).deleteRecord("offline_feeds");
                                }

                                ErrorCallBack(objMain.optString("message"), "https://admin.school-portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user");
                            }
                            // isalreadyconnected was set to 0 above, so the spinner stops here
                            // after either outcome whenever it is still showing.
                            if (swipeRefreshLayout.isRefreshing() && isalreadyconnected == 0) {
                                swipeRefreshLayout.setRefreshing(false);
                                isRefresh = false;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                    // A transport failure resets the guard, shimmer and spinner and leaves the
                    // list as it was.
                    isalreadyconnected = 0;
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    isRefresh = false;
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each placeholder factory returns a new PostResponse with id "00" and a single post type. The
     * id "00" marks a row as not a real post, so the scroll listener never takes it as the paging
     * cursor.
     */
    public PostResponse getMeetTheExpertType() {
        PostResponse itemList = new PostResponse();
        itemList.setId("00");
        itemList.setPost_type("user_post_type_expert_people");
        return itemList;
    }

    public PostResponse getSuggestedVideoType() {
        PostResponse itemList = new PostResponse();
        itemList.setId("00");
        itemList.setPost_type("user_post_type_suggested_videos");
        return itemList;
    }

    public PostResponse getSuggestedCourseType() {
        PostResponse itemList = new PostResponse();
        itemList.setId("00");
        itemList.setPost_type("user_post_type_suggested_courses");
        return itemList;
    }

    public PostResponse getPeopleYouMayKnowType() {
        PostResponse itemList = new PostResponse();
        itemList.setId("00");
        itemList.setPost_type("user_post_type_people");
        return itemList;
    }

    /**
     * Banner cards fill two slots, 1 and 3, in the layout set up by initializeViews.
     */
    public PostResponse getBannerType() {
        PostResponse itemList = new PostResponse();
        itemList.setId("00");
        itemList.setPost_type("user_post_type_banner");
        return itemList;
    }

    /**
     * Reacts to a failed or empty response, and stores type in apiType for the error layout. The
     * feed, live stream and active-user strings go through the empty-feed logic, the master
     * content string reloads through the live stream, and any other string may show a network or
     * generic error layout.
     */
    public void ErrorCallBack(String message, String type) {
        apiType = type;
        switch (type) {
            case "https://admin.school-portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user":
            case "https://admin.school-portal.example/index.php/data_model/fanwall/live_stream/top_video_stream":
            case "https://admin.school-portal.example/index.php/data_model/user/Registration/get_active_user/":
                // A search that returns nothing on a first page shows the error layout.
                if (!TextUtils.isEmpty(searchedQuery) && TextUtils.isEmpty(last_post_id)) {
                    Helper.showErrorLayoutForNav(apiType,activity,1,2);
                }
                else if (message.equals("No Feeds found.") && TextUtils.isEmpty(last_post_id)) {
                    // For the expert, mentor and following filters, the server message is replaced
                    // by the expertFollowingerror text, which is shown in errorTV with the list
                    // hidden. The all-feeds case keeps the server message.
                    if(urlkeywords == 1) {
                        errorMessageforFeeds = getString(R.string.expertFollowingerror);
                        errorTV.setVisibility(View.VISIBLE);
                        feedRV.setVisibility(View.GONE);
                        errorTV.setText(R.string.expertFollowingerror);
                        Helper.showErrorLayoutForNav(apiType,activity,1,2);
                    }
                    else if(urlkeywords == 2) {
                        errorMessageforFeeds = getString(R.string.expertFollowingerror);
                        errorTV.setVisibility(View.VISIBLE);
                        feedRV.setVisibility(View.GONE);
                        errorTV.setText(R.string.expertFollowingerror);
                        Helper.showErrorLayoutForNav(apiType,activity,1,2);
                    }
                    else if(urlkeywords == 3) {
                        errorMessageforFeeds = getString(R.string.expertFollowingerror);
                        errorTV.setVisibility(View.VISIBLE);
                        feedRV.setVisibility(View.GONE);
                        errorTV.setText(R.string.expertFollowingerror);
                        Helper.showErrorLayoutForNav(apiType,activity,1,2);
                    }
                    else {
                        errorMessageforFeeds = message;
                    }
                    // Runs for every filter value, so each of the three filtered cases calls the
                    // error layout twice.
                    Helper.showErrorLayoutForNav(apiType,activity,1,2);
                }
                else if (TextUtils.isEmpty(last_post_id)) {
                    errorMessageforFeeds = message;
                    initFeedAdapter();
                }
                // Frees the page guard so scrolling can request again.
                isalreadyconnected = 0;
                break;
            case "https://admin.school-portal.example/index.php/data_model/fanwall/master_hit/content":
                // This type stops the spinner and loads the live stream, whose callback goes on to
                // request the first feed page.
                swipeRefreshLayout.setRefreshing(false);
                isRefresh = false;
                API_GET_LIVE_STREAM();
                break;
            default:
                // The last two arguments differ between the cases: 1,1 for the network message and
                // 1,2 for the generic one.
                if (message.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
                    Helper.showErrorLayoutForNav(apiType,activity,1,1);
                } else if (message.contains(getResources().getString(R.string.something_went_wrong))) {
                    Helper.showErrorLayoutForNav(apiType, activity, 1, 2);
                }
                break;
        }

        // The spinner is stopped here only for the live stream and feed strings, and the case
        // above has already reset the guard to 0 for both.
        if ((type.equals("https://admin.school-portal.example/index.php/data_model/fanwall/live_stream/top_video_stream") || type.equals("https://admin.school-portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user")) && (swipeRefreshLayout.isRefreshing())) {
            if (isalreadyconnected == 0) {
                swipeRefreshLayout.setRefreshing(false);
                isRefresh = false;
            }
        }
    }

    /**
     * Requests a page for the current cursor and refreshes the user record. The user callback then
     * calls RefreshFeedList(true), which starts a second load.
     */
    public void refreshAPIDATA() {

        API_GET_FEEDS_FOR_USER(false);
        API_GET_USER();
    }

    /**
     * Entry point for every load. refresh raises the pull-to-refresh spinner, but the spinner is
     * left alone if a refresh is already showing. An outdated stored version code routes through
     * API_GET_USER first. Otherwise an empty cursor means master data plus a first page, and a set
     * cursor means only the next page.
     */
    public void RefreshFeedList(boolean refresh) {

        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(refresh);
            isRefresh = refresh;
        }

        int version_code = SharedPreference.getInstance().getInt("version_code");

        // A stored code of 0, meaning none has been saved yet, skips the user fetch. For example,
        // stored 41 with installed 42 goes to API_GET_USER, while stored 42 goes to the feed path.
        if (version_code > 0 && version_code < Helper.getVersionCode(activity)) {
            // call user hit here
            API_GET_USER();
        } else {
            if (TextUtils.isEmpty(last_post_id)) {

                API_GET_MASTER_HIT();
            } else {

                API_GET_FEEDS_FOR_USER();
            }
        }
    }

    /**
     * Puts the compose card, built from the logged-in user's id, name and picture, at the top when
     * the list has at most one row. The size check keeps it from being added again when the list
     * already holds a page. In the live stream path, the single live card is pushed down to index
     * 1.
     */
    public void getFirstFeedData() {
        if (feedArrayList.size() <= 1) {
            PostResponse itemList = new PostResponse();
            OwnerInfo ownerInfo = new OwnerInfo();
            ownerInfo.setId(SharedPreference.getInstance().getLoggedInUser().getId());
            ownerInfo.setName(SharedPreference.getInstance().getLoggedInUser().getName());
            ownerInfo.setProfile_picture(SharedPreference.getInstance().getLoggedInUser().getProfile_picture());
            Log.e(TAG, "Profile_picture: " + SharedPreference.getInstance().getLoggedInUser().getProfile_picture());
            itemList.setPost_owner_info(ownerInfo);
            itemList.setPost_type("user_post_type_lets_talk");
            itemList.setId("00");
            feedArrayList.add(0, itemList);
        }
    }

    //Filter
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The subject filter entry opens the subject dialog instead of changing the feed type.
        if (item.getTitle().equals(getString(R.string.filter_by_subject))) {
            filterSubjectDialog();
            return true;
        }
        // Titles are matched against the feedTypeArray resource, which also fills the popup; the
        // my_preferences title opens course selection instead.
        if (!item.getTitle().equals(getResources().getString(R.string.my_preferences))) {
            for (int i = 0; i < getResources().getStringArray(R.array.feedTypeArray).length; i++) {
                if (item.getTitle().equals(getResources().getStringArray(R.array.feedTypeArray)[i])) {

                    // The toolbar subtitle becomes "tag / type" when a stored tag parses, and just
                    // the type when none is stored. If the stored JSON fails to parse, a tag from
                    // an earlier parse is still used.
                    if (!TextUtils.isEmpty(SharedPreference.getInstance().getString("subtitle"))) {
                        try {
                            String data = SharedPreference.getInstance().getString("subtitle");
                            JSONObject tagsObject = new JSONObject(data);
                            subtitleTag = new Gson().fromJson(tagsObject.toString(), Tags.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (subtitleTag != null){
                            ((BaseABNavActivity) activity).toolbarsubtitleTV.setText(String.format("%s / %s", subtitleTag.getText(), item.getTitle()));
                        }
                    }else {
                        ((BaseABNavActivity) activity).toolbarsubtitleTV.setText(String.format("%s", item.getTitle()));
                    }


                    Log.e("item", item.getTitle().toString() + i);

                    // The choice is stored because each feed request reads it back from
                    // SharedPreference.
                    feedPreference = item.getTitle().toString();
                    SharedPreference.getInstance().putString("feedpreference", feedPreference);
                    isRefresh = true;
                    // Clearing the cursor and scroll counters restarts from a first page.
                    // Resetting previousTotalItemCount lets the scroll listener see the new,
                    // shorter list grow.
                    last_post_id = "";
                    firstVisibleItem = 0;
                    previousTotalItemCount = 0;
                    visibleItemCount = 0;
                    RefreshFeedList(true);

                }
            }

        } else {
            Intent intent = new Intent(activity, ChooseCoursesActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    //This will return subcategory under which category
    private ArrayList<String> getSubCategoryString(ArrayList<SubStreamResponse> subStreamResponse2, String id) {
        // Keeps the input order and returns an empty list when nothing matches. equals is called
        // on each entry's parent id, so every entry needs a non-null parent id.
        ArrayList<String> listData = new ArrayList<>();
        for (SubStreamResponse item : subStreamResponse2) {
            if (item.getParent_id().equals(id)) {
                listData.add(item.getText_name());
            }
        }
        return listData;
    }

    private void initializeViews(View mview) {
        // Threshold, the slots and the types are set up together, and slot i pairs with type i. So
        // the expert card starts at 1, banners at 5 and 12, people at 9, videos at 22 and courses
        // at 27.
        feedArrayList = new ArrayList<>();
        Threshold = 30;

        numposition = new ArrayList<>();
        numposition.add(1);
        numposition.add(5);
        numposition.add(9);
        numposition.add(12);
        numposition.add(22);
        numposition.add(27);

        feedType = new ArrayList<>();
        feedType.add("user_post_type_expert_people");
        feedType.add("user_post_type_banner");
        feedType.add("user_post_type_people");
        feedType.add("user_post_type_banner");
        feedType.add("user_post_type_suggested_videos");
        feedType.add("user_post_type_suggested_courses");

        ((BaseABNavActivity)activity).downarrowIV.setVisibility(View.VISIBLE);
        // The stored master data lets initFeedAdapter show the cached feed before any request
        // returns.
        masterFeedsHitResponse = SharedPreference.getInstance().getMasterHitResponse();
        ((BaseABNavActivity) activity).titleRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the toolbar title opens this popup anchored on the subtitle, listing
                    // the feed types plus the subject filter; picks go to onMenuItemClick.
                    PopupMenu popup = new PopupMenu(activity, ((BaseABNavActivity) activity).toolbarsubtitleTV, Gravity.LEFT);
                    String[] feedListTypeArray = getResources().getStringArray(R.array.feedTypeArray);
                    for (String obj : feedListTypeArray) {
                        popup.getMenu().add(obj);
                    }
                    popup.getMenu().add(getString(R.string.filter_by_subject));
                    popup.setOnMenuItemClickListener(FeedsFragment.this);
                    popup.show();
                }
            });

        // The cursor starts empty so the first RefreshFeedList goes through the master hit.
        last_post_id = "";
        // The host must be one of these two activity types for swipeRefreshLayout to be set, and
        // many methods use it without a check.
        if (activity instanceof BaseABNavActivity) {
            swipeRefreshLayout = ((BaseABNavActivity) activity).swipeRefreshLayout;
        } else if (activity instanceof BaseABNoNavActivity) {
            swipeRefreshLayout = ((BaseABNoNavActivity) activity).swipeRefreshLayout;
        }

        // A stored subtitle tag supplies tag_id; a parse failure is logged and leaves tag_id
        // unchanged.
        if (!SharedPreference.getInstance().getString("subtitle").equals("")) {
            try {
                String data = SharedPreference.getInstance().getString("subtitle");
                JSONObject tagsObject = new JSONObject(data);
                Tags tags = new Gson().fromJson(tagsObject.toString(), Tags.class);
                tag_id = tags.getId();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        errorTV = mview.findViewById(R.id.errorTV);

        feedRV = mview.findViewById(R.id.feedRV);
        LM = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        feedRV.setLayoutManager(LM);
        // Shows the cached or empty list at once, before any load finishes.
        initFeedAdapter();
        feedRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = LM.getChildCount();
                totalItemCount = LM.getItemCount();
                firstVisibleItem = LM.findFirstVisibleItemPosition();

                // Paging starts only once the adapter reports more than 10 items.
                if (totalItemCount > 10){
                    if (loading) {
                        // A larger item count means the requested page has arrived, so loading
                        // ends and the new count becomes the baseline.
                        if (totalItemCount > previousTotalItemCount) {
                            loading = false;

                            previousTotalItemCount = totalItemCount;
                        }
                    }

                    final int itemsThreshold = visibleThreshold;
                    // Example: 37 items, 5 visible starting at item 12, and visibleThreshold 20.
                    // Then 37 - 5 = 32 and 12 + 20 = 32, so the next page is requested.
                    if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + itemsThreshold)) {

                        // End has been reached: take the id of the last real post to load the next page
                        for (int i = 0; i < totalItemCount; i++) {
                            if (feedArrayList.size() > 0) {
                                // Rows are read from the end backwards. The size check covers an
                                // adapter count larger than the list, and setting i to
                                // totalItemCount ends the loop at the first real post found.
                                if (feedArrayList.size() > (totalItemCount - 1) - i) {
                                    if (!feedArrayList.get((totalItemCount - 1) - i).getId().equals("00")) {
                                        last_post_id = feedArrayList.get((totalItemCount - 1) - i).getId();
                                        i = totalItemCount;
                                    }
                                }
                            }
                        }
                        // isalreadyconnected blocks a second page request until a feed response,
                        // ErrorCallBack or a request that cannot be sent sets it back to 0.
                        loading = true;
                        if (isalreadyconnected == 0) {
                            isalreadyconnected = 1;
                            RefreshFeedList(false);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The post buttons hide while the user drags the list and come back when it stops.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ((BaseABNavActivity) activity).PostFAB.setVisibility(View.GONE);
                    ((BaseABNavActivity) activity).postFABIV.setVisibility(View.GONE);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ((BaseABNavActivity) activity).PostFAB.setVisibility(View.VISIBLE);
                    ((BaseABNavActivity) activity).postFABIV.setVisibility(View.VISIBLE);
                }

                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        // Stored deep-link keys are checked in this order, and only the first one present acts.
        // The feed itself is loaded here only when none of them is set.
        if (!TextUtils.isEmpty(SharedPreference.getInstance().getString("postId"))){
            Intent intent=new Intent(activity, PostActivity.class);
            intent.putExtra("frag_type", "comment");
            intent.putExtra("post_id", SharedPreference.getInstance().getString("postId"));
            activity.startActivity(intent);
        }else if (!TextUtils.isEmpty(SharedPreference.getInstance().getString("url_notification_course_id"))){
            // The course id is copied to the "id" key before CourseActivity starts.
            SharedPreference.getInstance().putString("id", SharedPreference.getInstance().getString("url_notification_course_id"));
            Intent intent=new Intent(activity, CourseActivity.class);
            intent.putExtra("frag_type", "single_study");
            activity.startActivity(intent);
        }else if (!TextUtils.isEmpty(SharedPreference.getInstance().getString("is_announcement"))){
            ((BaseABNavActivity) activity).PostFAB.setVisibility(View.GONE);
            callAnnounceDataApi();
        }else if (!TextUtils.isEmpty(SharedPreference.getInstance().getString("is_assignment"))){
            ((BaseABNavActivity) activity).PostFAB.setVisibility(View.GONE);
            API_GET_ASSIGNMENT_LIST();
        } else {
            // A reused fragment scrolls to the position saved in onStop instead of reloading.
            if (!isNewInstance) {
                feedRV.scrollToPosition(((BaseABNavActivity) activity).feedsRvPos);
            } else {
                RefreshFeedList(true);
            }
        }
    }

    /**
     * Finds, in the stored batch, the assignment whose id matches the stored assignment_id and
     * opens its detail screen. On a match, the stored assignment and announcement ids are cleared
     * so the same link does not open the screen again. Failures go to ErrorCallBack's default
     * branch.
     */
    private void API_GET_ASSIGNMENT_LIST() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            SharedPreference.getInstance().putBoolean("dateFilterApplied",false);
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> registrationCall = webInterface.API_ASSIGNMENT_LIST(
                    SharedPreference.getInstance().getString("batch_id"),
                    SharedPreference.getInstance().getString("app_id")
            );

            registrationCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject obj = response.body();
                        try {
                            JSONObject objMain = new JSONObject(obj.toString());
                            if (objMain.optString("status").equals("true")) {
                                JSONArray jsonArray = objMain.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject assignmentJson = jsonArray.getJSONObject(i);
                                        AssignmentListModel assignment = gson.fromJson(assignmentJson.toString(), AssignmentListModel.class);
                                        // Every entry is checked, but once a match clears
                                        // assignment_id, later entries can no longer match.
                                        if (SharedPreference.getInstance().getString("assignment_id").equals(assignment.getId())) {
                                            //Start for assignment detail screen
                                            SharedPreference.getInstance().putString("assignment_id", "");
                                            SharedPreference.getInstance().putString("announcement_id", "");
                                            SharedPreference.getInstance().setAssignmentDetailData(assignment);
                                            Intent intent=new Intent(activity,AssignmentDetailActivity.class);
                                            activity.startActivity(intent);
                                        }
                                    }
                                }
                            } else {
                                ErrorCallBack(objMain.optString("message"),
                                        "https://admin.school-portal.example/index.php/data_model/doubt_plan/get_plans");
                                RetrofitResponse.GetApiData(activity, objMain.optString("auth_code"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void callAnnounceDataApi() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            SharedPreference.getInstance().putBoolean("dateFilterApplied",false);
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            // Requests announcements for the stored batch; the list is read from
            // "announcements_list", not from "data".
            Call<JsonObject> registrationCall = webInterface.API_GET_ANNOUNCEMENTS(SharedPreference.getInstance().getString("batch_id"));
            registrationCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject obj = response.body();
                        Log.e("Announcement Data",response.body().toString());
                        try {
                            JSONObject objMain = new JSONObject(obj.toString());
                            if (objMain.optString("status").equals("true")) {
                                JSONArray jsonArr = objMain.getJSONArray("announcements_list");
                                if (jsonArr.length() > 0) {
                                    for (int i = 0; i < jsonArr.length(); i++) {
                                        JSONObject announceJson = jsonArr.getJSONObject(i);
                                        AnnounceData announceData = gson.fromJson(announceJson.toString(), AnnounceData.class);
                                        // On a match both stored ids are cleared, and the
                                        // announcement is passed to the detail screen as the
                                        // "data" extra.
                                        if (SharedPreference.getInstance().getString("announcement_id").equals(announceData.getId())) {
                                            SharedPreference.getInstance().putString("announcement_id", "");
                                            SharedPreference.getInstance().putString("assignment_id", "");
                                            // Start for announcement detail screen
                                            Intent intent=new Intent(activity,AnnounceDetailActivity.class);
                                            intent.putExtra("data", announceData);
                                            activity.startActivity(intent);
                                        }
                                    }
                                }
                            } else {
                                ErrorCallBack(objMain.optString("message"),
                                        "https://admin.school-portal.example/index.php/data_model/doubt_plan/get_plans");
                                RetrofitResponse.GetApiData(activity, objMain.optString("auth_code"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both progress methods check mProgress, which stays null until onViewCreated creates it after
     * initializeViews.
     */
    @Override
    public void showProgress() {
        if (mProgress != null) {
            mProgress.show();
        }
    }

    @Override
    public void hideProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /**
     * Fetches the user's batches. When one matches the stored batch_id, it clears batch_id and the
     * announcement and assignment flags, stores the batch, opens its detail screen and resets
     * student_count to 0.
     */
    private void API_GET_BATCH_LIST() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            swipeRefreshLayout.setRefreshing(true);
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> registrationCall = webInterface.API_GET_BATCH_LIST(
                    "",
                    SharedPreference.getInstance().getLoggedInUser().getId(),
                    SharedPreference.getInstance().getLoggedInUser().getIs_expert(),
                    SharedPreference.getInstance().getString("app_id"),
                    SharedPreference.getInstance().getString("franchise_id")
            );

            registrationCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                    swipeRefreshLayout.setRefreshing(false);
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject obj = response.body();
                        Log.e("Batch_data",response.body().toString());
                        try {
                            JSONObject objMain = new JSONObject(obj.toString());
                            if (objMain.optString("status").equals("true")) {
                                JSONArray jsonArray = objMain.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject batchJson = jsonArray.getJSONObject(i);
                                        BatchListModel batch = gson.fromJson(batchJson.toString(), BatchListModel.class);
                                        if (SharedPreference.getInstance().getString("batch_id").equals(batch.getId())) {
                                            hideProgress();
                                            SharedPreference.getInstance().putString("batch_id", "");
                                            SharedPreference.getInstance().putString("is_assignment","");
                                            SharedPreference.getInstance().putString("is_announcement","");
                                            SharedPreference.getInstance().setBatchDetailData(batch);
                                            Intent intent=new Intent(activity,BatchDetailActivity.class);
                                            activity.startActivity(intent);
                                            SharedPreference.getInstance().putInt("student_count", 0);
                                        }
                                    }
                                }
                            } else {
                                ErrorCallBack(objMain.optString("message"),
                                        "https://admin.school-portal.example/index.php/data_model/doubt_plan/get_plans");
                                RetrofitResponse.GetApiData(activity, objMain.optString("auth_code"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                    hideProgress();
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The cached list replaces feedArrayList, so later pages are appended to the cached rows while
     * the slots keep their current values. The cast is unchecked, so the record must hold an
     * ArrayList of PostResponse, as initFeedAdapter writes it.
     */
    private void setOfflineFeedAdapter() {
        feedArrayList = (ArrayList<PostResponse>) Helper.getStorageInstance(activity).getRecordObject("offline_feeds");
        feedRVAdapter = new FeedRVAdapter(activity, feedArrayList,activity);
        feedRV.setAdapter(feedRVAdapter);
    }

    /**
     * Lets the host mark the fragment as reused, so initializeViews restores the scroll position
     * instead of reloading.
     */
    public void setFeedNewInstance(boolean isNew){
        isNewInstance = isNew;
    }

    /**
     * Shows SubjectFilterFragment as a dialog tagged "dialog", first removing an earlier fragment
     * with that tag so only one is shown. The notAlertDialog argument is set to true, and this
     * fragment is made the dialog's target.
     */
    public void filterSubjectDialog() {
        dialogFragment = new SubjectFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("notAlertDialog", true);
        dialogFragment.setArguments(bundle);
        ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        dialogFragment.show(ft, "dialog");
        dialogFragment.setTargetFragment(FeedsFragment.this, 0);
    }

    @Override
    public void onFinishEditDialog(String data) {
        // The chosen subject id is sent with every later feed request, not only this one. The
        // list restarts from its first page; the dot beside the title shows a filter is on.
        this.subjectId = data;
        ((BaseABNavActivity) activity).filter_circle.setVisibility(TextUtils.isEmpty(data) ? View.GONE : View.VISIBLE);
        last_post_id = "";
        RefreshFeedList(true);

    }

    /**
     * The chapter dialog result has no effect; the body is empty.
     */
    @Override
    public void onFinishChapterDialog(String entityId) {

    }
}
