/*
 * Shows a scrolling list of posts in a RecyclerView, fetched page by page from a feed service and
 * mixed with placeholder cards for experts, people, a banner, videos and courses. A refresh runs a
 * chain of requests: a user reload when the stored app version is older, then the master-hit data,
 * then an optional live stream entry, then the first feed page. Later pages go straight to the
 * feed request. The scroll listener, the request callbacks and ErrorCallBack share last_post_id,
 * isalreadyconnected and loading to decide which page to ask for and to keep one feed request in
 * flight. Placeholder items carry the id "00" so they are never used as the paging cursor.
 */
package com.cybevan.main.app.DailyDose.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybevan.main.app.Common.BaseABNavActivity;
import com.cybevan.main.app.Common.BaseABNoNavActivity;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.DailyDose.Adapter.ReviewOftheDayAdapter;
import com.cybevan.main.app.Feeds.Activity.PostActivity;
import com.cybevan.main.app.Model.OwnerInfo;
import com.cybevan.main.app.Model.Tags;
import com.cybevan.main.app.Model.User;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.MasterFeedsHitResponse;
import com.cybevan.main.app.Response.PostResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Keeps feedArrayList as the list the adapter draws. Later pages grow it in place, and a
 * first-page load may replace it with a new list.
 */
public class ReviewOfTheDayFragment extends MainFragment {

    /**
     * Real posts and "00" placeholder items in display order. API_GET_LIVE_STREAM may swap in a
     * new list object, which is why a first page builds a new adapter instead of notifying the old
     * one.
     */
    ArrayList<PostResponse> feedArrayList;
    public ReviewOftheDayAdapter feedRVAdapter;
    public String apiType;
    public Activity activityy;
    /**
     * Stays empty unless a stored tag is parsed in onViewCreated; it is sent with both the
     * master-hit and the feed requests.
     */
    public String tag_id = "";
    /**
     * Paging cursor sent with each feed request. Empty means a first-page load, and only the
     * scroll listener sets it, to the id of the last non-placeholder item.
     */
    public String last_post_id;
    /**
     * Item count recorded when the last page arrived; the scroll listener clears loading only once
     * the adapter count grows past it.
     */
    public int previousTotalItemCount;
    public int visibleItemCount;
    public int totalItemCount;
    public int firstVisibleItem;
    public boolean isRefresh;
    Tags tg = null;
    Activity activity;
    RecyclerView feedRV;
    /**
     * Set by ErrorCallBack for first-page failures; initFeedAdapter checks it for the Something
     * went wrong text.
     */
    String errorMessageforFeeds;
    TextView errorTV;
    LinearLayoutManager LM;
    //for feeds api
    int isalreadyconnected = 0;
    /**
     * Next list index for each placeholder type. Each entry advances by Threshold after use, so
     * positions carry over from one page to the next.
     */
    ArrayList<Integer> numposition;
    ArrayList<String> feedType;
    String feedPreference = "All Posts";
    /**
     * Gap between repeats of the same placeholder type; onViewCreated raises it to 30 before any
     * page loads.
     */
    int Threshold = 20;
    /**
     * True while waiting for a new page to enlarge the list. It starts true, so nothing pages
     * until the first page has been counted.
     */
    private boolean loading = true;
    /**
     * Number of rows from the end that triggers the next page; the feed callback resets it from
     * each page's size.
     */
    private int visibleThreshold = 5;
    private BottomSheetDialog dialog;
    String searchedQuery;
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Master feed data that must be non-null before initFeedAdapter will show or cache fresh
     * posts.
     */
    MasterFeedsHitResponse masterFeedsHitResponse;
    String urlKeyword = "?post_searching=user_post_type_review";
    String id;
    String moderator_selected_stream;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; newInstance
     * wraps it.
     */
    public ReviewOfTheDayFragment() {
    }

    public static ReviewOfTheDayFragment newInstance() {
        Bundle args = new Bundle();
        ReviewOfTheDayFragment fragment = new ReviewOfTheDayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the host activity held by MainFragment into both local fields, so activity and
        // activityy name the same object.
        activityy = activity = super.activity;
    }

    /**
     * Hides back navigation and titles the toolbar each time the fragment returns to the front.
     * The casts require the host to be a BaseABNavActivity, or a ClassCastException is thrown.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseABNavActivity) activity).hideBackbtn();
        ((BaseABNavActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(false);
        ((BaseABNavActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((BaseABNavActivity) activity).toolbar.setNavigationIcon(null);
        ((BaseABNavActivity) activity).toolbar.setTitle("Study");
        ((BaseABNavActivity) activity).toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain errorTV and feedRV, which onViewCreated looks up by id.
        return inflater.inflate(R.layout.fragment_feeds, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        feedArrayList = new ArrayList<PostResponse>();
        // Overrides the field default of 20, so each placeholder type repeats every 30 items.
        Threshold = 30;
        // insertion positions, paired by index with feedType
        numposition = new ArrayList<>();
        numposition.add(1);
        numposition.add(9);
        numposition.add(17);
        numposition.add(22);
        numposition.add(27);

        feedType = new ArrayList<>();
        feedType.add("user_post_type_expert_people");
        feedType.add("user_post_type_people");
        feedType.add("user_post_type_banner");
        feedType.add("user_post_type_suggested_videos");
        feedType.add("user_post_type_suggested_courses");
        // Cached master data from an earlier session lets initFeedAdapter show posts before a new
        // master-hit request completes.
        masterFeedsHitResponse = SharedPreference.getInstance().getMasterHitResponse();

        // An empty cursor marks the next request as a first-page load.
        last_post_id = "";
        // Takes the pull-to-refresh spinner from whichever base activity hosts this fragment.
        // RefreshFeedList and the request callbacks rely on it being set.
        if (activity instanceof BaseABNavActivity) {
            swipeRefreshLayout = ((BaseABNavActivity) activity).swipeRefreshLayout;
        } else if (activity instanceof BaseABNoNavActivity) {
            swipeRefreshLayout = ((BaseABNoNavActivity) activity).swipeRefreshLayout;
        }
        // A stored tag JSON narrows the feed to that tag's id. With no stored tag, tag_id stays
        // empty, and a malformed string is only logged and leaves tag_id as it was.
        if (!SharedPreference.getInstance().getString("subtitle").equals("")) {
            try {
                String jsonString = SharedPreference.getInstance().getString("subtitle");
                JSONObject myJson = new JSONObject(jsonString);
                String response = myJson.toString();
                Gson gson = new Gson();
                tag_id = gson.fromJson(response, Tags.class).getId();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        errorTV = view.findViewById(R.id.errorTV);
        feedRV = view.findViewById(R.id.feedRV);
        LM = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        feedRV.setLayoutManager(LM);
        // Runs before any data has loaded. With an empty list it shows the offline cache when
        // there is no connection, and otherwise an empty adapter.
        initFeedAdapter();
        feedRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Read on every scroll event; these three values drive the paging test below.
                visibleItemCount = LM.getChildCount();
                totalItemCount = LM.getItemCount();
                firstVisibleItem = LM.findFirstVisibleItemPosition();

                // Hides the post button and bottom panel while moving down and restores them while
                // moving up. A dy of zero leaves them as they are.
                if (dy > 0) { // scrolling down
                    ((BaseABNavActivity) activity).PostFAB.setVisibility(View.GONE);
                    ((BaseABNavActivity) activity).bottomPanelRL.setVisibility(View.GONE);
                } else if (dy < 0) { // scrolling up
                    ((BaseABNavActivity) activity).PostFAB.setVisibility(View.VISIBLE);
                    ((BaseABNavActivity) activity).bottomPanelRL.setVisibility(View.VISIBLE);
                }
                // Paging starts only once more than ten rows exist, so a short first page never
                // triggers a follow-up load.
                if (totalItemCount > 10) {
                    if (loading) {
                        // A grown count means the previous page has landed, which re-arms paging.
                        // Example: previousTotalItemCount is 26 and a new page brings the count to
                        // 46, so loading turns false and 46 is stored.
                        if (totalItemCount > previousTotalItemCount) {
                            loading = false;
                            previousTotalItemCount = totalItemCount;
                        }
                    }
                    // Loads when the rows off screen are within visibleThreshold of the first
                    // visible row. Example: 26 items, 5 visible, first visible 12 and threshold 10
                    // give 21 <= 22, so the next page is requested.
                    if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        // find the id of the last real post, skipping placeholder items
                        for (int i = 0; i < totalItemCount; i++) {
                            // Walks backwards from the last adapter position. The size check skips
                            // any position beyond the end of feedArrayList.
                            if (feedArrayList.size() > 0 && feedArrayList.size() > (totalItemCount - 1) - i) {
                                if (feedArrayList.get((totalItemCount - 1) - i).getId().equals("00")) {
                                    // placeholder item, keep looking
                                } else {
                                    last_post_id = feedArrayList.get((totalItemCount - 1) - i).getId();
                                    break;
                                }
                            }
                        }
                        // isalreadyconnected stays 1 until a response body arrives or the request
                        // cannot be sent, so more scroll events cannot start a second request for
                        // the same page.
                        loading = true;
                        if (isalreadyconnected == 0) {
                            isalreadyconnected = 1;
                            RefreshFeedList(false);
                        }
                    }

                }
            }
        });
        // open a stored post directly if one is pending
        if (!TextUtils.isEmpty(SharedPreference.getInstance().getString("postId"))) {
            // A stored post id sends the user straight to PostActivity in comment mode, and in
            // that case no feed request is made here.
            Intent profileinp = new Intent(activity, PostActivity.class);
            profileinp.putExtra("frag_type", "comment");
            profileinp.putExtra("post_id", SharedPreference.getInstance().getString("postId"));
            activity.startActivity(profileinp);
        } else
            RefreshFeedList(true);
    }

    /**
     * Builds a new adapter for a first page and only notifies the existing one for later pages,
     * because later pages append to the list the adapter already holds. For a first page it tries,
     * in order: fresh data with more than one item, the offline cache when disconnected, an error
     * layout, and finally whatever the list holds.
     */
    protected void initFeedAdapter() {
        if (TextUtils.isEmpty(last_post_id)) {
            if (feedArrayList.size() > 1 && masterFeedsHitResponse != null) {
                errorTV.setVisibility(View.GONE);
                feedRV.setVisibility(View.VISIBLE);
                // Saves each fresh first page under offline_feeds so the offline branch can show
                // it later without a connection.
                Helper.getStorageInstance(activity).addRecordStore("offline_feeds", feedArrayList);
                feedRVAdapter = new ReviewOftheDayAdapter(activity, feedArrayList, activity);
                feedRV.setAdapter(feedRVAdapter);
            }
            else if (Helper.getStorageInstance(activity).getRecordObject("offline_feeds") != null && masterFeedsHitResponse != null && !Helper.isConnected(activity)){
                errorTV.setVisibility(View.GONE);
                feedRV.setVisibility(View.VISIBLE);
                // The cached object is cast back to the post list type it was saved as.
                feedArrayList = (ArrayList<PostResponse>) Helper.getStorageInstance(activity).getRecordObject("offline_feeds");
                feedRVAdapter = new ReviewOftheDayAdapter(activity, feedArrayList, activity);
                feedRV.setAdapter(feedRVAdapter);

            }
            else if (!TextUtils.isEmpty(errorMessageforFeeds) && errorMessageforFeeds.contains("Something went wrong")) {
                // Only the Something went wrong text recorded by ErrorCallBack routes here; other
                // error messages fall through to an ordinary adapter.
                Helper.showErrorLayoutForNav(apiType, activity, 1, 2);
            } else {
                feedRVAdapter = new ReviewOftheDayAdapter(activity, feedArrayList, activity);
                feedRV.setAdapter(feedRVAdapter);
            }
        } else {
            // On later pages the list grew in place, so a redraw is enough. This relies on the
            // adapter set in onViewCreated or by an earlier first page.
            feedRVAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Requests one feed page for the logged-in user and appends it to feedArrayList. It then
     * inserts placeholders and hands off to initFeedAdapter.
     */
    private void API_GET_FEEDS_FOR_USER() {
        searchedQuery = SharedPreference.getInstance().getString("searched_query");

        feedPreference = TextUtils.isEmpty(SharedPreference.getInstance().getString("feedpreference")) ? activity.getResources().getString(R.string.all_feed) : SharedPreference.getInstance().getString("feedpreference");
        moderator_selected_stream = SharedPreference.getInstance().getString("moderator_selected_stream");
        if (Helper.isNetworkConnected(activity)) {
            // Sends last_post_id as the paging cursor (empty for a first page), along with tag_id
            // and any stored search query.
            AppController.getRetrofitInstance().create(WebInterface.class).API_GET_FEEDS_FOR_USER_IS_EXPERT(SharedPreference.getInstance().getLoggedInUser().getId(), last_post_id, tag_id, searchedQuery).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            JSONObject myJson = new JSONObject(jsonObject.toString());
                            // Cleared as soon as a body parses, before status is checked, so an
                            // error response also frees the scroll listener to request again.
                            isalreadyconnected = 0;
                            if (myJson.optBoolean("status")) {
                                JSONArray jsonArray = myJson.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    // Ties the scroll trigger to the page size: a 20-item page
                                    // gives a threshold of 10 rows.
                                    visibleThreshold = jsonArray.length() - 10;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Appends in server order after whatever the list already
                                        // holds. On a first page that is the composer item and
                                        // possibly the live stream item.
                                        feedArrayList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), PostResponse.class));
                                    }
                                }
                                // only insert the extra feed types when there is no search query
                                if (TextUtils.isEmpty(searchedQuery)) {
                                    //Adding Different Feeds Types in the Feeds
                                    if (Threshold > feedArrayList.size()) {
                                        // When the list is shorter than Threshold, integer
                                        // division gives 0, so the while loop below runs once.
                                        int pnum = feedArrayList.size() / Threshold;
                                        while (pnum >= 0) {
                                            for (int i = 0; i < numposition.size(); i++) {
                                                // Skips a type whose next slot lies past the list
                                                // end; that slot is kept and tried again after the
                                                // next page. Example on a first page with a live
                                                // stream: 20 posts make the size 22, and slots 2, 9,
                                                // 17 and 22 are filled in turn as each insert grows
                                                // the list. Slot 27 is skipped because the list only
                                                // reaches 26.
                                                if (numposition.get(i) < feedArrayList.size() && feedType.size() > i && !feedType.get(i).isEmpty()) {
                                                    switch (feedType.get(i)) {
                                                        case "user_post_type_expert_people":
                                                            feedArrayList.add(numposition.get(i), getMeetTheExpertType());
                                                            break;
                                                        case "user_post_type_people":
                                                            feedArrayList.add(numposition.get(i), getPeopleYouMayKnowType());
                                                            break;
                                                        case "user_post_type_banner":
                                                            feedArrayList.add(numposition.get(i), getBannerType());
                                                            break;
                                                        case "user_post_type_suggested_videos":
                                                            feedArrayList.add(numposition.get(i), getSuggestedVideoType());
                                                            break;
                                                        case "user_post_type_suggested_courses":
                                                            feedArrayList.add(numposition.get(i), getSuggestedCourseType());
                                                            break;
                                                    }

                                                    // Moves this type's next slot Threshold rows further
                                                    // on, so with Threshold 30 a slot at 9 becomes 39.
                                                    numposition.set(i, numposition.get(i) + Threshold);
                                                }

                                            }
                                            pnum--;
                                        }
                                    } else {
                                        // The same insertion pass, used when the list already
                                        // holds Threshold items or more.
                                        for (int i = 0; i < numposition.size(); i++) {
                                            if (numposition.get(i) < feedArrayList.size() && feedType.size() > i && !feedType.get(i).isEmpty()) {
                                                switch (feedType.get(i)) {
                                                    case "user_post_type_expert_people":
                                                        feedArrayList.add(numposition.get(i), getMeetTheExpertType());
                                                        break;
                                                    case "user_post_type_people":
                                                        feedArrayList.add(numposition.get(i), getPeopleYouMayKnowType());
                                                        break;
                                                    case "user_post_type_banner":
                                                        feedArrayList.add(numposition.get(i), getBannerType());
                                                        break;
                                                    case "user_post_type_suggested_videos":
                                                        feedArrayList.add(numposition.get(i), getSuggestedVideoType());
                                                        break;
                                                    case "user_post_type_suggested_courses":
                                                        feedArrayList.add(numposition.get(i), getSuggestedCourseType());
                                                        break;
                                                }

                                                numposition.set(i, numposition.get(i) + Threshold);
                                            }

                                        }
                                    }

                                }

                                // Chooses between building a new adapter and notifying the old
                                // one, based on whether last_post_id is empty.
                                initFeedAdapter();
                            } else {
                                // A false status is reported under the feed endpoint key so
                                // ErrorCallBack can show the first-page error state; the auth_code
                                // is passed on to RetrofitResponse.
                                ErrorCallBack(myJson.optString("message"), "https://admin.learnhub.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user");
                                RetrofitResponse.GetApiData(activity, myJson.optString("auth_code"));
                            }
                            // Stops the spinner only when no feed request is pending.
                            if (swipeRefreshLayout.isRefreshing() && isalreadyconnected == 0) {
                                swipeRefreshLayout.setRefreshing(false);
                                isRefresh = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A transport failure clears both flags, so the next scroll near the end can
                    // retry at once.
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    isalreadyconnected = 0;
                    loading = false;
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                        isRefresh = false;
                    }
                }
            });
        } else {
            // With no network the same flags are cleared and the spinner is stopped, so a later
            // scroll or pull can try again.
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            isalreadyconnected = 0;
            loading = false;
            swipeRefreshLayout.setRefreshing(false);
            isRefresh = false;
        }

    }

    /**
     * Middle step of a first-page load; it builds the head of the list before the first feed page
     * is requested. A parsed body of either status ends in getFirstFeedData and then
     * API_GET_FEEDS_FOR_USER. A network failure or missing body stops the chain here.
     */
    private void API_GET_LIVE_STREAM() {
        if (Helper.isNetworkConnected(activity)) {
            AppController.getRetrofitInstance().create(WebInterface.class).API_GET_LIVE_STREAM(SharedPreference.getInstance().getLoggedInUser().getId()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            JSONObject myJson = new JSONObject(jsonObject.toString());
                            isalreadyconnected = 0;
                            if (myJson.optBoolean("status")) {
                                // Starts a fresh list, so a pull-to-refresh drops the pages loaded
                                // before it.
                                feedArrayList = new ArrayList<>();
                                JSONObject data = myJson.getJSONObject("data");
                                PostResponse postResponse = new PostResponse();
                                OwnerInfo ownerInfo = new OwnerInfo();
                                postResponse.setPost_type("user_post_type_livestream");
                                postResponse.setHlslink(data.optString("hls"));
                                // The placeholder id keeps the stream card out of the paging
                                // cursor.
                                postResponse.setId("00");
                                ownerInfo.setId(data.optString("id"));
                                ownerInfo.setName(data.optString("name"));
                                ownerInfo.setProfile_picture(data.optString("profile_picture"));
                                postResponse.setPost_owner_info(ownerInfo);
                                feedArrayList.add(postResponse);
                                // The composer goes to index 0 and the stream card to index 1, so
                                // the first placeholder slot moves to 2 to land after both.
                                numposition.set(0, 2);
                                getFirstFeedData();
                                API_GET_FEEDS_FOR_USER();
                            } else {
                                RetrofitResponse.GetApiData(activity, myJson.optString("auth_code"));
                                // With no stream card only the composer sits at index 0, so the
                                // first slot is 1.
                                numposition.set(0, 1);
                                if (TextUtils.isEmpty(last_post_id))
                                    feedArrayList = new ArrayList<>();
                                // The list is cleared only on a first page. getFirstFeedData then
                                // adds the composer only when at most one item remains.
                                getFirstFeedData();
                                API_GET_FEEDS_FOR_USER();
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
     * First network step of a first-page load. It fetches master feed data for the user, tag and
     * stored app id, keeps it both here and in SharedPreference, and continues with
     * API_GET_LIVE_STREAM.
     */
    private void API_GET_MASTER_HIT() {
        if (Helper.isNetworkConnected(activity)) {
            AppController.getRetrofitInstance().create(WebInterface.class).API_GET_MASTER_HIT_IS_EXPERT(SharedPreference.getInstance().getLoggedInUser().getId(), tag_id, SharedPreference.getInstance().getString("app_id")).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            JSONObject myJson = new JSONObject(jsonObject.toString());
                            isalreadyconnected = 0;
                            // Status is compared here as the string true, while the feed callback
                            // reads it as a boolean.
                            if (myJson.optString("status").equals("true")) {
                                masterFeedsHitResponse = gson.fromJson(myJson.getJSONObject("data").toString(), MasterFeedsHitResponse.class);
                                SharedPreference.getInstance().setMasterHitData(masterFeedsHitResponse);
                                API_GET_LIVE_STREAM();
                            } else {
                                // An error status still reaches the live stream step through
                                // ErrorCallBack, so the feed loads even without fresh master data.
                                ErrorCallBack(myJson.optString("message"), "https://admin.learnhub.example/index.php/data_model/fanwall/master_hit/content");
                                RetrofitResponse.GetApiData(activity, myJson.optString("auth_code"));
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
            // Offline, the spinner is stopped here because no later step will run.
            swipeRefreshLayout.setRefreshing(false);
            isRefresh = false;
        }

    }

    /**
     * Stores the server's notification counter under notification_count. The counter arrives as a
     * string and is parsed with Integer.parseInt.
     */
    private void API_GET_NOTIFICATION_COUNT() {
        if (Helper.isNetworkConnected(activity)) {
            AppController.getRetrofitInstance().create(WebInterface.class).API_GET_NOTIFICATION_COUNT(SharedPreference.getInstance().getLoggedInUser().getId()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            JSONObject myJson = new JSONObject(jsonObject.toString());
                            if (myJson.optString("status").equals("true")) {
                                JSONObject data = myJson.getJSONObject("data");
                                SharedPreference.getInstance().putInt("notification_count", Integer.parseInt(data.optString("counter")));

                            } else {
                                ErrorCallBack(myJson.optString("message"), "https://admin.learnhub.example/index.php/data_model/notification_genrator/activity_logger/all_notification_counter");
                                RetrofitResponse.GetApiData(activity, myJson.optString("auth_code"));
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
     * Reloads the logged-in user after an app update and records the current version code. It then
     * restarts the refresh.
     */
    private void API_GET_USER() {
        if (Helper.isNetworkConnected(activity)) {
            AppController.getRetrofitInstance().create(WebInterface.class).API_GET_USER("https://admin.learnhub.example/index.php/data_model/user/Registration/get_active_user/" + SharedPreference.getInstance().getLoggedInUser().getId()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            JSONObject myJson = new JSONObject(jsonObject.toString());
                            isalreadyconnected = 0;
                            if (myJson.optString("status").equals("true")) {
                                JSONObject data = myJson.getJSONObject("data");
                                SharedPreference.getInstance().setLoggedInUser(gson.fromJson(data.toString(), User.class));
                                // Must be stored before the RefreshFeedList call below, or the
                                // version check would send the refresh straight back here.
                                SharedPreference.getInstance().putInt("version_code", Helper.getVersionCode(activity));
                                RefreshFeedList(true);
                            } else {
                                ErrorCallBack(myJson.optString("message"), "https://admin.learnhub.example/index.php/data_model/user/Registration/get_active_user/");
                                RetrofitResponse.GetApiData(activity, myJson.optString("auth_code"));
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
     * Placeholder rows carry only the id 00 and a post type. The 00 id keeps them out of the
     * paging cursor chosen by the scroll listener.
     */
    public PostResponse getMeetTheExpertType() {
        PostResponse newPostResponse = new PostResponse();
        newPostResponse.setId("00");
        newPostResponse.setPost_type("user_post_type_expert_people");
        return newPostResponse;
    }

    /**
     * Same placeholder shape as getMeetTheExpertType, for the suggested videos slot.
     */
    public PostResponse getSuggestedVideoType() {
        PostResponse newPostResponse = new PostResponse();
        newPostResponse.setId("00");
        newPostResponse.setPost_type("user_post_type_suggested_videos");
        return newPostResponse;
    }

    /**
     * Same placeholder shape, for the suggested courses slot.
     */
    public PostResponse getSuggestedCourseType() {
        PostResponse newPostResponse = new PostResponse();
        newPostResponse.setId("00");
        newPostResponse.setPost_type("user_post_type_suggested_courses");
        return newPostResponse;
    }

    /**
     * Same placeholder shape, for the people slot.
     */
    public PostResponse getPeopleYouMayKnowType() {
        PostResponse newPostResponse = new PostResponse();
        newPostResponse.setId("00");
        newPostResponse.setPost_type("user_post_type_people");
        return newPostResponse;
    }

    /**
     * Same placeholder shape, for the banner slot.
     */
    public PostResponse getBannerType() {
        PostResponse newPostResponse = new PostResponse();
        newPostResponse.setId("00");
        newPostResponse.setPost_type("user_post_type_banner");
        return newPostResponse;
    }

    /**
     * Shows the server message and recovers according to the endpoint key. A master-hit error
     * still moves on to the live stream step. Feed, live stream and user errors redraw with the
     * error message on a first page and always free the request flag. Any other key shows the
     * error layout only for the internet error message.
     */
    public void ErrorCallBack(String errorMessage, final String apiType) {
        // Saved so initFeedAdapter can pass the failing endpoint to Helper.showErrorLayoutForNav.
        this.apiType = apiType;
        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
        switch (apiType) {
            case "https://admin.learnhub.example/index.php/data_model/fanwall/master_hit/content":
                API_GET_LIVE_STREAM();
                break;
            case "https://admin.learnhub.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user":
            case "https://admin.learnhub.example/index.php/data_model/fanwall/live_stream/top_video_stream":
            case "https://admin.learnhub.example/index.php/data_model/user/Registration/get_active_user/":
                // Later pages keep what is already shown; only a first-page failure changes the
                // screen.
                if (TextUtils.isEmpty(last_post_id)) {
                    errorMessageforFeeds = errorMessage;
                    initFeedAdapter();
                }
                isalreadyconnected = 0;
                break;
            default:
                if (errorMessage.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
                    Helper.showErrorLayoutForNav(apiType, activity, 1, 1);
                }
                break;
        }
        // Only feed and live stream errors stop the spinner here; other keys leave that to their
        // own paths.
        if ((apiType.equals("https://admin.learnhub.example/index.php/data_model/fanwall/live_stream/top_video_stream") || apiType.equals("https://admin.learnhub.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user"))) {
            if (swipeRefreshLayout.isRefreshing() && isalreadyconnected == 0) {
                swipeRefreshLayout.setRefreshing(false);
                isRefresh = false;
            }
        }


    }

    //refreshFeedList
    public void RefreshFeedList(boolean isRefresh) {
        // Shows the spinner only when it is not already showing, so a scroll-triggered call with
        // false never hides a pull in progress.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(isRefresh);
            this.isRefresh = isRefresh;
        }
        // A stored version code that is set but older than the running app reloads the user first;
        // for example, 12 stored against 13 running takes this branch, and 0 skips it. Otherwise
        // an empty cursor starts the full first-page chain, and a set cursor fetches just the next
        // page.
        if (SharedPreference.getInstance().getInt("version_code") > 0 && SharedPreference.getInstance().getInt("version_code") < Helper.getVersionCode(activity)) {
            API_GET_USER();

        } else if (TextUtils.isEmpty(last_post_id))
            API_GET_MASTER_HIT();
        else
            API_GET_FEEDS_FOR_USER();

    }

    /**
     * Puts a composer item, built from the logged-in user's id, name and picture, at index 0. It
     * runs only while the list holds at most one item, so on a first page it goes ahead of the
     * stream card, and calls on a filled list add nothing.
     */
    public void getFirstFeedData() {
        if (feedArrayList.size() <= 1) {
            PostResponse newPostResponse = new PostResponse();
            OwnerInfo newownerInfo = new OwnerInfo();
            newownerInfo.setId(SharedPreference.getInstance().getLoggedInUser().getId());
            newownerInfo.setName(SharedPreference.getInstance().getLoggedInUser().getName());
            newownerInfo.setProfile_picture(SharedPreference.getInstance().getLoggedInUser().getProfile_picture());
            newPostResponse.setPost_owner_info(newownerInfo);
            newPostResponse.setPost_type("user_post_type_lets_talk");
            newPostResponse.setId("00");
            feedArrayList.add(0, newPostResponse);
        }

    }

    /**
     * Returns the names of entries whose parent id equals match, in list order, or an empty list
     * when none match.
     */
    private ArrayList<String> getSubCategoryString(ArrayList<SubStreamResponse> list, String match) {
        ArrayList<String> text = new ArrayList<>();
        for (SubStreamResponse str : list) {
            if (str.getParent_id().equals(match)) {
                text.add(str.getText_name());
            }

        }
        return text;
    }

}
