/*
 * Shows the signed-in user's bookmarked posts in a paged, filterable list with pull-to-refresh.
 * onCreate themes the screen and initView wires the views, then RefreshFeedList starts
 * API_GET_FEEDS_FOR_USER, whose callback appends parsed PostResponse items to feedArrayList and
 * either builds the adapter through InitfeedAdapter or notifies it. The scroll listener, the swipe
 * handler and the filter menu share last_post_id, filterTag, loading and previousTotalItemCount,
 * and each resets or advances the cursor before asking for data. Failures go through
 * ErrorCallBack, which on a first page falls back to the cached list or an empty-state message. A
 * storage permission check gates SingleFeedView.handleClick.
 */
package com.cybevan.main.app.MyProfile;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomContextWrapper;
import com.cybevan.main.app.CustomViews.SingleFeedView;
import com.cybevan.main.app.Feeds.Adapter.FeedRVAdapter;
import com.cybevan.main.app.Feeds.Fragment.SavedNotesFragment;
import com.cybevan.main.app.Model.PostMCQ;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.PostResponse;
import com.cybevan.main.app.Utils.AppPermissionsRunTime;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.CheckConnection;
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

public class MyNotes extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Request code that ties checkPermission calls to the branch handled in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;
    public FeedRVAdapter feedRVAdapter;
    public int firstVisibleItem, visibleItemCount, totalItemCount;
    public int previousTotalItemCount;
    /**
     * Paging cursor sent with each request; an empty string means "first page", and the callback
     * then replaces the list instead of appending to it.
     */
    public String last_post_id = "";
    Activity activity;
    Toolbar toolbar;
    TextView errorTV, toolbarSubtitleTV, toolbartitleTV;
    RecyclerView feedRV;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout titleRL;
    String errorMessageforSavednotes, filterTag = "";
    LinearLayoutManager layoutManager;
    /**
     * Mirrors whether the swipe indicator was switched on by this screen and is cleared wherever
     * the indicator is hidden.
     */
    public boolean isRefresh;
    ImageView downArrowIV;
    ArrayList<PostResponse> feedArrayList;
    private int types;
    /**
     * Starts true and is cleared once the item count grows past previousTotalItemCount, so only
     * one page request is sent per growth of the list.
     */
    private boolean loading = true;
    /**
     * How many rows may remain below the visible window before the next page is requested.
     */
    private int visibleThreshold = 2;
    private ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionConstantsArrayList;
    /**
     * Counts denied permission results across calls; it is only ever incremented, and the second
     * denial switches from asking again to showing a dialog.
     */
    private int multiplePermissionCounter = 0;

    public static SavedNotesFragment newInstance() {
        return new SavedNotesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before setContentView so the layout inflates with it.
        super.onCreate(savedInstanceState);
        SetThemeDynamic.setThemeDynamic(MyNotes.this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_saved_notes);

        Helper.enableScreenShot(MyNotes.this);

        // initView uses activity for the layout manager and the popup menu, so it must be assigned
        // first.
        activity = MyNotes.this;
        initView();

    }


    /**
     * Stores the caller's type, then runs SingleFeedView.handleClick at once below API 23 or when
     * read and write storage are already granted; otherwise the outcome arrives later in
     * onRequestPermissionsResult.
     */
    public void checkStoragePermission(int type) {
        this.types = type;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            SingleFeedView.handleClick();
        } else {
            myPermissionConstantsArrayList = new ArrayList<>();
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_READ_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_WRITE_EXTERNAL_STORAGE);

            if (AppPermissionsRunTime.checkPermission(activity, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE)) {
                SingleFeedView.handleClick();
            }


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION_MULTIPLE) {
            // An empty result array is treated as a denial, and the loop stops at the first entry
            // that is not PackageManager.PERMISSION_GRANTED (0), counting it once.
            boolean allowed = grantResults.length > 0;
            if (!allowed) multiplePermissionCounter++;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != 0) {
                    multiplePermissionCounter++;
                    allowed = false;
                    break;
                }
            }
            if (allowed) {
                SingleFeedView.handleClick();
            } else {
                // Example: the first denial makes the counter 1 and asks again; a second denial
                // makes it 2 and shows the denial dialog instead.
                if (multiplePermissionCounter >= 2) {
                    Helper.aDialogOnPermissionDenied(activity);
                } else {
                    AppPermissionsRunTime.checkPermission(activity, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    private void initView() {
        feedArrayList = new ArrayList<>();
        last_post_id = "";

        errorTV = findViewById(R.id.errorTV);
        toolbarSubtitleTV = findViewById(R.id.toolbarsubtitleTV);
        toolbartitleTV = findViewById(R.id.toolbartitleTV);
        downArrowIV = findViewById(R.id.downarrowIV);
        feedRV = findViewById(R.id.feedRV);
        swipeRefreshLayout = findViewById(R.id.myNotes_SRL);
        toolbar = findViewById(R.id.myNotes_toolbar);
        titleRL = findViewById(R.id.titleRL);

        setSupportActionBar(toolbar);
        // The stock title is hidden because the toolbar shows its own title and subtitle
        // TextViews.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(R.drawable.back);

        // The subtitle starts at the "all posts" label, matching the empty filterTag.
        toolbarSubtitleTV.setText(getString(R.string.allpost));

        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        feedRV.setLayoutManager(layoutManager);
        feedRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Counts come from the layout manager so they match what the RecyclerView is
                // showing.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Paging is only considered once at least 10 rows are loaded.
                if (totalItemCount >= 10) {
                    if (loading) {
                        if (totalItemCount > previousTotalItemCount) {
                            loading = false;
                            previousTotalItemCount = totalItemCount;
                        }
                    }
                    // Example: with 20 rows, 5 visible and the first visible at index 13, 20 - 5 =
                    // 15 <= 13 + 2 = 15, so the next page is requested.
                    if (!loading && (totalItemCount - visibleItemCount)
                            <= (firstVisibleItem + visibleThreshold)) {

                        // End has been reached
                        for (int postion = 0; postion < totalItemCount; postion++) {
                            // Walks back from the last row to the newest one with a non-null id
                            // and uses it as the cursor; setting postion to totalItemCount ends
                            // the loop. The index relies on feedArrayList holding exactly the rows
                            // the adapter reports.
                            if (feedArrayList.get(totalItemCount - 1 - postion).getId() != null) {
                                last_post_id = feedArrayList.get(totalItemCount - 1 - postion).getId();
                                postion = totalItemCount;
                            }
                        }
                        // Set before the request so further scroll events do not send
                        // duplicate requests until the item count grows again or the request fails.
                        loading = true;
                        // Passing false keeps the swipe indicator hidden during page loads.
                        RefreshFeedList(false);
                    }
                }
            }
        });

        // First load, with the swipe indicator shown while it runs.
        RefreshFeedList(true);

        swipeRefreshLayout.setOnRefreshListener(this);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        downArrowIV.setOnClickListener(this);

        titleRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is rebuilt on each tap from the postTypeArray resource and anchored to
                // the subtitle; its items are handled by onMenuItemClick through their titles.
                final PopupMenu fanwallMenu = new PopupMenu(activity, toolbarSubtitleTV, Gravity.LEFT);
                String[] postTypes = getResources().getStringArray(R.array.postTypeArray);
                for (String type : postTypes) {
                    fanwallMenu.getMenu().add(type);
                }
                fanwallMenu.setOnMenuItemClickListener(MyNotes.this);
                fanwallMenu.show();
            }
        });
    }

    /**
     * Chooses what the list shows: loaded rows, the cached copy when offline, or the empty-state
     * text.
     */
    protected void InitfeedAdapter() {

        if (last_post_id != null) {

            if (feedArrayList.size() > 0) {
                errorTV.setVisibility(android.view.View.GONE);
                feedRV.setVisibility(android.view.View.VISIBLE);

                // Each non-empty list is written under "offline_savednotes" so it can be shown
                // later without a connection, and a new adapter replaces any earlier one.
                Helper.getStorageInstance(activity).addRecordStore("offline_savednotes", this.feedArrayList);
                feedRVAdapter = new FeedRVAdapter(activity, feedArrayList, activity);
                feedRV.setAdapter(feedRVAdapter);

            } else if (Helper.getStorageInstance(activity).getRecordObject("offline_savednotes") != null && !Helper.isConnected(activity)) {
                errorTV.setVisibility(android.view.View.GONE);
                feedRV.setVisibility(android.view.View.VISIBLE);
                feedArrayList = (ArrayList<PostResponse>) Helper.getStorageInstance(activity).getRecordObject("offline_savednotes");
                feedRVAdapter = new FeedRVAdapter(activity, feedArrayList, activity);
                feedRV.setAdapter(feedRVAdapter);
            } else {
                errorTV.setVisibility(android.view.View.VISIBLE);
                feedRV.setVisibility(android.view.View.GONE);
                // The shown text is always this fixed string, whatever error led here.
                errorTV.setText(R.string.you_have_not_saved_anything);
            }
        } else {

            feedRVAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The indicator is changed only when it is not already spinning, so a swipe in progress stays
     * visible even when a page load passes false.
     */
    public void RefreshFeedList(boolean showProgress) {
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(showProgress);
            isRefresh = showProgress;
        }
        API_GET_FEEDS_FOR_USER();
    }

    private void API_GET_FEEDS_FOR_USER() {
        if (Helper.isNetworkConnected(MyNotes.this)) {

            PostMCQ.getInstance();
            WebInterface web = AppController.getRetrofitInstance().create(WebInterface.class);
            // The request carries the bookmark flag, filterTag as filter_type, the logged-in
            // user's id, the app id, the last_post_id cursor and the saved search query from
            // SharedPreference.
            Call<JsonObject> response = web.API_GET_FEEDS_FOR_USER("https://admin.learning.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user" + "?bookmark_request=yes&filter_type=" + filterTag, SharedPreference.getInstance().getLoggedInUser().getId(), SharedPreference.getInstance().getString("app_id"), last_post_id, SharedPreference.getInstance().getString("searched_query"));
            response.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (response.body() != null) {

                        JSONObject registerResponseObj = null;
                        JsonObject res = response.body();
                        try {
                            registerResponseObj = new JSONObject(res.toString());
                            Gson gson = new Gson();

                            Log.e("TAG", registerResponseObj.toString());

                            // A false or missing status counts as failure.
                            if (registerResponseObj.optBoolean("status")) {

                                JSONArray feedsArrayData = registerResponseObj.getJSONArray("data");

                                // The cursor is checked before appending: empty means a refresh or
                                // filter change, so earlier rows are dropped.
                                if (last_post_id.equals("")) {
                                    feedArrayList = new ArrayList<>();
                                }
                                Log.e("saved notes ", " " + registerResponseObj);
                                if (feedsArrayData.length() > 0) {
                                    for (int i = 0; i < feedsArrayData.length(); i++) {
                                        PostResponse responseFeed = gson.fromJson(feedsArrayData.getJSONObject(i).toString(), PostResponse.class);
                                        feedArrayList.add(responseFeed);
                                    }
                                }

                                // A first page or a missing adapter rebuilds through
                                // InitfeedAdapter, which also refreshes the offline cache; later
                                // pages only notify the existing adapter about appended rows.
                                if (last_post_id.equals("") || feedRVAdapter == null) {
                                    InitfeedAdapter();
                                } else {
                                    feedRVAdapter.notifyDataSetChanged();
                                }

                                // Hides the indicator once data is in, whether it came from a
                                // swipe or the first load.
                                if (swipeRefreshLayout.isRefreshing()) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    isRefresh = false;
                                }

                            } else {
                                // The auth_code is passed to RetrofitResponse.GetApiData, and only
                                // a first-page failure replaces the list with the error state.
                                RetrofitResponse.GetApiData(activity, registerResponseObj.optString("auth_code"));
                                if (last_post_id.equals(""))
                                    ErrorCallBack(registerResponseObj.getString("message"), "https://admin.learning.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ErrorCallBack(String.valueOf(e.getMessage()), "https://admin.learning.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user");
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Clearing loading here lets the next scroll retry the same page.
                    loading = false;
                    Toast.makeText(MyNotes.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    ErrorCallBack(String.valueOf(t.getMessage()), "https://admin.learning.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user");
                }
            });

        } else {
            // Without a network no request is made, and loading is cleared so scrolling can try
            // again.
            loading = false;
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            ErrorCallBack(getString(R.string.Retry_with_Internet_connection), "https://admin.learning.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user");
        }

    }

    /**
     * Stops the indicator, then, for the feed request's URL and only on a first page, empties the
     * list and lets InitfeedAdapter pick the cached list or the empty-state text. Errors on later
     * pages keep the rows already shown.
     */
    public void ErrorCallBack(String error, String requestedURL) {

        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            isRefresh = false;
        }

        // Callers pass the same URL string, and the switch matches it exactly.
        switch (requestedURL) {
            case "https://admin.learning.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user":
                if (last_post_id.equals("")) {
                    feedArrayList = new ArrayList<>();
                    errorMessageforSavednotes = error;
                    InitfeedAdapter();
                }
                break;
        }

        if (error.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
            error.equals("Something went wrong");
        }

    }

    @Override
    public void onRefresh() {
        Log.e("swipe refresh", "on refresh dash board");

        // Without a connection the swipe is cancelled at once and the list is left as it is.
        if (CheckConnection.isConnection(activity)) {

            swipeRefreshLayout.setRefreshing(true);
            isRefresh = true;
            // Resetting the cursor and scroll counters makes the reload replace the list and lets
            // paging restart from the first page.
            last_post_id = "";
            firstVisibleItem = 0;
            previousTotalItemCount = 0;
            visibleItemCount = 0;

            // The indicator is already on, so RefreshFeedList leaves it unchanged and only sends
            // the request.
            RefreshFeedList(true);

        } else {
            isRefresh = false;
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {

            case R.id.downarrowIV:
                // The arrow reuses the title's click handler, so both open the same filter menu.
                titleRL.performClick();
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        // Items are matched by title against string resources, ignoring case; a title that matches
        // none falls through to return false.
        if (menuItem.getTitle().toString().equalsIgnoreCase(getString(R.string.allpost))) {
            // Each branch resets the cursor and previousTotalItemCount so the first page under the
            // new filter replaces the list and paging starts again.
            last_post_id = "";
            previousTotalItemCount = 0;
            filterTag = "";
            toolbarSubtitleTV.setText(getString(R.string.allpost));
            RefreshFeedList(true);
            return true;
        }
        if (menuItem.getTitle().toString().equalsIgnoreCase(getString(R.string.mcq))) {
            // The numeric codes are sent as filter_type on the next request; the cursor is reset
            // so the new filter starts from its first page.
            last_post_id = "";
            previousTotalItemCount = 0;
            filterTag = "1";
            toolbarSubtitleTV.setText(getString(R.string.mcq));
            RefreshFeedList(true);
            return true;
        }
        // Same steps as above, with code "2" as the filter for the quiz title.
        if (menuItem.getTitle().toString().equalsIgnoreCase(getString(R.string.quiz))) {
            last_post_id = "";
            previousTotalItemCount = 0;
            filterTag = "2";
            toolbarSubtitleTV.setText(getString(R.string.quiz));
            RefreshFeedList(true);
            return true;
        }
        if (menuItem.getTitle().toString().equalsIgnoreCase(getString(R.string.videos))) {
            last_post_id = "";
            previousTotalItemCount = 0;
            filterTag = "3";
            toolbarSubtitleTV.setText(getString(R.string.videos));
            RefreshFeedList(true);
            return true;
        }
        if (menuItem.getTitle().toString().equalsIgnoreCase(getString(R.string.articles))) {
            last_post_id = "";
            previousTotalItemCount = 0;
            filterTag = "4";
            toolbarSubtitleTV.setText(getString(R.string.articles));
            RefreshFeedList(true);
            return true;
        }
        if (menuItem.getTitle().toString().equalsIgnoreCase(getString(R.string.concepts))) {
            last_post_id = "";
            previousTotalItemCount = 0;
            filterTag = "5";
            toolbarSubtitleTV.setText(getString(R.string.concepts));
            RefreshFeedList(true);
            return true;
        }
        // The questions title maps to code "7".
        if (menuItem.getTitle().toString().equalsIgnoreCase(getString(R.string.questions))) {
            last_post_id = "";
            previousTotalItemCount = 0;
            filterTag = "7";
            toolbarSubtitleTV.setText(getString(R.string.questions));
            RefreshFeedList(true);
            return true;
        }

        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The stored language value 2 selects "hi"; any other value, including an unset one, falls
        // back to "en".
        int lang = SharedPreference.getInstance().getInt("language");
        String localString = "en";
        if (lang == 2) {
            localString = "hi";
        }
        // The locale wrapper is applied only above API 25 (N_MR1); older versions get the base
        // context unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {

            super.attachBaseContext(CustomContextWrapper.wrap(newBase, localString));
        } else {
            super.attachBaseContext(newBase);
        }

    }

}
