/*
 * Shows a feed of posts from a web service, grouped by creation day and loaded page by page as the
 * user scrolls. newInstance stores a key in the arguments; onCreateView copies it into urlKeyword,
 * and API_GET_FEEDS_FOR_USER strips the prefix to choose which WebInterface call to make. Each
 * response is parsed into PostResponse objects and appended to listHashMap, keyed by a formatted
 * date, and NewVocabDoseAdapter renders that map. The scroll listener calls performPagination,
 * which stores the id of the last grouped post in last_post_id so the next request continues from
 * there; an empty last_post_id marks a first-page load.
 */
package com.cybevan.main.app.DailyDose.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.DailyDose.Activity.DailyDose;
import com.cybevan.main.app.DailyDose.Adapter.CurrentAffairAdapter;
import com.cybevan.main.app.DailyDose.Adapter.NewVocabDoseAdapter;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.PostResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurrentAffairFragment extends MainFragment {

    /**
     * Set in onAttach by casting the host context, so the host must be a DailyDose or the cast
     * throws; its frag_type is passed to every adapter built here.
     */
    private DailyDose activity;
    private RecyclerView ibt_daily_dose_RV;
    private LinearLayoutManager linearLayoutManager;
    private NewVocabDoseAdapter newVocabDoseAdapter;
    /**
     * last_post_id stays null until the first pagination and is sent with every request as the
     * continuation point. tag_id and searchedQuery are passed along as they stand.
     */
    private String last_post_id, tag_id, searchedQuery;
    /**
     * Set on a touch drag and cleared when a page is requested, so one drag can start at most one
     * request.
     */
    private boolean isScrolling = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    CurrentAffairAdapter adapter;
    private final ArrayList<PostResponse> currentAffairList = new ArrayList<>();
    /**
     * Insertion order keeps date groups in the order responses first bring them. Posts from a
     * later page that fall on a day already present join that group. As a fragment field it
     * outlives the view, which lets onViewCreated reuse it.
     */
    private final LinkedHashMap<String, ArrayList<PostResponse>> listHashMap = new LinkedHashMap<>();
    private int currentItem, visibleThreshold, totalItem, scrollOutItem;
    private String urlKeyword = "?post_searching=";
    private int page_number = 1;

    /**
     * The key is stored under "url_key" and should be one of the two post types matched in
     * API_GET_FEEDS_FOR_USER.
     */
    public static CurrentAffairFragment newInstance(String urlKeyword) {

        Bundle bundle = new Bundle();
        bundle.putString("url_key", urlKeyword);

        CurrentAffairFragment fragment = new CurrentAffairFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        // The argument follows the "?post_searching=" prefix, so running this again gives the same
        // value.
        urlKeyword = "?post_searching=" + bundle.getString("url_key");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (DailyDose) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ibt_fragment_daily_dose_current_affair, null);
        // Must run before onViewCreated starts the first fetch, because urlKeyword picks the
        // endpoint.
        getBundleData();
        initView(view);
        return view;
    }

    private void initView(View view) {
        linearLayoutManager = new LinearLayoutManager(activity);
        ibt_daily_dose_RV = (RecyclerView) view.findViewById(R.id.ibt_daily_dose_RV);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        ibt_daily_dose_RV.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Groups kept from an earlier view of this same fragment are shown again without a new
        // request.
        if (listHashMap.size() > 0) {
            newVocabDoseAdapter = new NewVocabDoseAdapter(activity, listHashMap, activity.frag_type);
            ibt_daily_dose_RV.setAdapter(newVocabDoseAdapter);
        } else {
            API_GET_FEEDS_FOR_USER();
        }
        ibt_daily_dose_RV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // AbsListView's SCROLL_STATE_TOUCH_SCROLL has the same value as RecyclerView's
                // dragging state, so this fires when the user starts dragging the list.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can reach the end, so upward ones are ignored.
                if (dy > 0) {
                    currentItem = linearLayoutManager.getChildCount();
                    totalItem = linearLayoutManager.getItemCount();
                    scrollOutItem = linearLayoutManager.findFirstVisibleItemPosition();

                    // Reached the end of the list while the user was dragging
                    if (isScrolling && (currentItem + scrollOutItem == totalItem)) {

                        page_number++;
                        isScrolling = false;
                        performPagination();
                    }
                }
            }
        });
    }

    private void API_GET_FEEDS_FOR_USER() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> userCall = null;
            // Removing the prefix leaves the bare key. For example,
            // "?post_searching=user_post_type_review" becomes "user_post_type_review" and selects
            // the review endpoint.
            switch (urlKeyword.replace("?post_searching=", "")) {
                case "user_post_type_current_affair":
                    // The logged-in user's id identifies the feed; last_post_id is null on the
                    // first page.
                    userCall = wi.API_GET_FEEDS_FOR_USER_POSTAFFAIR(SharedPreference.getInstance().getLoggedInUser().getId(), last_post_id, tag_id, searchedQuery);
                    break;
                case "user_post_type_review":
                    userCall = wi.API_GET_FEEDS_FOR_USER_POSTREVIEW(SharedPreference.getInstance().getLoggedInUser().getId(), last_post_id, tag_id, searchedQuery);
                    break;
            }

            userCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        JSONObject jsonObject2;
                        try {
                            jsonObject2 = new JSONObject(jsonObject.toString());
                            // optBoolean gives false when "status" is missing or is not a boolean,
                            // which sends the response to the error branch.
                            boolean status = jsonObject2.optBoolean("status");
                            if (status) {
                                currentAffairList.clear();
                                JSONArray jsonArray = jsonObject2.getJSONArray("data");
                                // An empty data array keeps the previous groups. They are cleared
                                // only when a first page brings new posts; later pages add to them.
                                if (jsonArray.length() > 0) {
                                    if (TextUtils.isEmpty(last_post_id)) listHashMap.clear();
                                    // Example: 25 posts give 15; fewer than 10 posts give a
                                    // negative value.
                                    visibleThreshold = jsonArray.length() - 10;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        if (jsonArray.get(i) != null) {
                                            PostResponse postResponse = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), PostResponse.class);
                                            // All three branches group the post the same way, so
                                            // the post type never changes which date key it lands
                                            // under.
                                            if (postResponse.getPost_type() != null) {
                                                if (postResponse.getPost_type().equalsIgnoreCase("user_post_type_current_affair")) {
                                                    // creation_time is read as epoch milliseconds and
                                                    // formatted to a date only, in the device locale, so
                                                    // posts from the same calendar day share a key. A
                                                    // non-numeric value throws; the catch below then
                                                    // stops the loop, and posts already grouped stay in
                                                    // the map.
                                                    String creationDate = DateUtils.formatDateTime(activity, Long.parseLong(postResponse.getCreation_time()), DateUtils.FORMAT_SHOW_DATE);
                                                    if (listHashMap.containsKey(creationDate)) {
                                                        listHashMap.get(creationDate).add(postResponse);
                                                    } else {
                                                        ArrayList<PostResponse> arrayList = new ArrayList<>();
                                                        arrayList.add(postResponse);
                                                        listHashMap.put(creationDate, arrayList);
                                                    }
                                                } else {
                                                    String creationDate = DateUtils.formatDateTime(activity, Long.parseLong(postResponse.getCreation_time()), DateUtils.FORMAT_SHOW_DATE);
                                                    if (listHashMap.containsKey(creationDate)) {
                                                        listHashMap.get(creationDate).add(postResponse);
                                                    } else {
                                                        ArrayList<PostResponse> arrayList = new ArrayList<>();
                                                        arrayList.add(postResponse);
                                                        listHashMap.put(creationDate, arrayList);
                                                    }
                                                }
                                            } else {
                                                String creationDate = DateUtils.formatDateTime(activity, Long.parseLong(postResponse.getCreation_time()), DateUtils.FORMAT_SHOW_DATE);
                                                if (listHashMap.containsKey(creationDate)) {
                                                    listHashMap.get(creationDate).add(postResponse);
                                                } else {
                                                    ArrayList<PostResponse> arrayList = new ArrayList<>();
                                                    arrayList.add(postResponse);
                                                    listHashMap.put(creationDate, arrayList);
                                                }
                                            }
                                        }
                                    }

                                    // A fresh adapter is set for the first page; a later page
                                    // notifies the shown one, which keeps the scroll position.
                                    if (TextUtils.isEmpty(last_post_id)) {
                                        newVocabDoseAdapter = new NewVocabDoseAdapter(activity, listHashMap, activity.frag_type);
                                        ibt_daily_dose_RV.setAdapter(newVocabDoseAdapter);
                                    } else newVocabDoseAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // When status is false, the auth_code is handed to
                                // RetrofitResponse.GetApiData and the server message is then
                                // toasted. A missing "message" throws and is caught below.
                                RetrofitResponse.GetApiData(activity, jsonObject2.optString("auth_code"));
                                ErrorCallBack(jsonObject2.getString("message"), "https://admin.learning-app.example/index.php/data_model/user/user_reward/get_user_rewards");
                            }
                        } catch (Exception e) {
                            // A parse failure is only logged; the map keeps whatever was added
                            // before the error.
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
            hideProgress();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the message as a short toast.
     */
    public void ErrorCallBack(String message, String url) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for the posts older than the last one grouped, or for the first page again when the
     * map is empty.
     */
    private void performPagination() {
//        PAGINATION
        if (listHashMap.size() > 0) {
            // The map's last entry in insertion order is the most recently added day group, and
            // its last post is the last one received. Example: groups {dayA: [a, b], dayB: [c]}
            // set last_post_id to c's id.
            ArrayList<PostResponse> lastDay = new ArrayList<>(listHashMap.values()).get(listHashMap.size() - 1);
            last_post_id = lastDay.get(lastDay.size() - 1).getId();
        }
        API_GET_FEEDS_FOR_USER();
    }
}
