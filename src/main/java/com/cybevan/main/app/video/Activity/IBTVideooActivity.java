/*
 * Shows a two-column grid of videos for one category, one sub-category or the favourites list,
 * loaded page by page from the server. Intent extras choose the category, sub-category and sort
 * order, and one of two request methods then loads the first page. Scrolling to the end asks for
 * the next page, keyed by the id of the last video shown, and pull-to-refresh clears the list and
 * starts again. Both request methods share flags that stop a second scroll from sending another
 * page request and that decide whether a response replaces the list or appends to it. On back, the
 * list goes to the caller as the activity result.
 */
package com.cybevan.main.app.video.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.video.Adapter.SeeAllVideosAdpater;
import com.cybevan.main.app.video.Interface.RecyclerViewClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IBTVideooActivity extends AppCompatActivity implements RecyclerViewClickListener {

    RelativeLayout toolbar;
    RecyclerView recyclerView;
    ImageView back;
    TextView title;
    private TextView errorTV;
    String cat, sub_cat;
    /**
     * Set by a drag gesture and cleared when a page request is sent, so each further page needs a
     * new drag before the end-of-list check can fire.
     */
    private boolean loading = false;
    /**
     * Set when a scroll-triggered page request starts and cleared in every response, failure and
     * offline branch, so at most one such request is in flight.
     */
    private boolean pageRequestPending;
    /**
     * False means the next response replaces the list and builds a new adapter; true means it
     * appends and notifies the existing adapter. The scroll listener sets it true and
     * pull-to-refresh sets it false.
     */
    private boolean isReferesh;
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    private int visibleThreshold = 5;
    private int previousTotalItemCount;
    /**
     * Paging cursor sent with each request: the id of the last loaded video. It starts unset and
     * pull-to-refresh sets it to an empty string.
     */
    private String last_video_id;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Sent as the sort argument unless the intent carries "sort_by".
     */
    private String sortBy = " ";
    /**
     * Passed unchanged to the favourites request; nothing in this class reassigns it.
     */
    private String favourite = " ";
    SeeAllVideosAdpater adapter;
    private Progress progress;


    LinearLayoutManager layoutManager;
    public ArrayList<Video> videoArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Helper.enableScreenShot(this);
        // The theme is applied before setContentView so that the inflated views pick it up.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_ibtvideoo);
        progress = new Progress(IBTVideooActivity.this);
        videoArrayList = new ArrayList<>();

        // Views must exist before getBundleData, because it sets the title and starts a request
        // whose callbacks touch these views.
        initView();

        if (getIntent().getExtras() != null) {
            getBundleData(getIntent().getExtras());
        }
    }

    private void initView() {
        recyclerView = findViewById(R.id.ibt_frag_video_all_RV);
        toolbar = findViewById(R.id.ibt_frag_vd_all_toolbar);
        back = toolbar.findViewById(R.id.ibt_toolbar_back);
        title = toolbar.findViewById(R.id.title);
        errorTV = findViewById(R.id.errorTV);
        swipeRefreshLayout = findViewById(R.id.ibt_frag_vd_all_swipe);

        // GridLayoutManager extends LinearLayoutManager, so the field type holds it and
        // findFirstVisibleItemPosition is available to the scroll listener.
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    loading = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can trigger the next page.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // Fires when the last item is on screen. For example, 6 visible children
                        // starting at position 14 out of 20 items gives 6 + 14 = 20, so a request
                        // is sent.
                        if ((visibleItemCount + firstVisibleItem) == totalItemCount && !pageRequestPending) {
                            // The cursor comes from the list itself, which backs the adapter, so
                            // index totalItemCount - 1 is the last loaded video.
                            last_video_id = videoArrayList.get(totalItemCount - 1).getId();
                            loading = false;
                            pageRequestPending = true;
                            isReferesh = true;
                            // Category code "3" is the favourites list, the same code updateTitle
                            // labels "Favourite Videos".
                            if (cat != null && cat.equals("3")) {
                                API_GET_FAV_VIDEOS(false);
                            } else {
                                API_GET_SINGLE_CAT_VIDEO_DATA(false);
                            }
                        }
                    }
                }
            }


        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and the cursor reset before requesting, so the server
                // returns the first page. With isReferesh false, the response rebuilds the
                // adapter. No progress dialog is shown because the swipe indicator is already
                // visible.
                videoArrayList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                last_video_id = "";
                isReferesh = false;
                RefreshVideoList(false);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * A true status shows the blocking progress dialog until the request ends. An empty cat, as in
     * sub-category mode, always uses the category request.
     */
    public void RefreshVideoList(boolean status) {
        if (!TextUtils.isEmpty(cat)) {
            if (cat.equals("3")) {
                API_GET_FAV_VIDEOS(status);
            } else {
                API_GET_SINGLE_CAT_VIDEO_DATA(status);
            }
        } else {
            API_GET_SINGLE_CAT_VIDEO_DATA(status);
        }
    }


    private void API_GET_SINGLE_CAT_VIDEO_DATA(boolean status) {
        if (Helper.isNetworkConnected(IBTVideooActivity.this)) {
            if (status) {
                progress.show();
            }
            AppController.getRetrofitInstance()
                    .create(WebInterface.class)
                    .API_GET_SINGLE_CAT_VIDEO_DATA1(
                            SharedPreference.getInstance().getLoggedInUser().getId(),
                            sub_cat,
                            last_video_id,
                            sortBy,
                            "",
                            "",
                            SharedPreference.getInstance().getString("main_cat_id")
                    ).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (status) {
                        progress.hide();
                    }
                    // Cleared before parsing, so a bad or failed body does not block later page
                    // requests.
                    pageRequestPending = false;
                    swipeRefreshLayout.setRefreshing(false);

                    // A null body leaves the list untouched; only the loading indicators are
                    // reset.
                    if (response.body() != null) {
                        JsonObject responseData = response.body();


                        try {
                            JSONObject jsonObject = new JSONObject(responseData.toString());

                            if (jsonObject.optBoolean("status")) {
                                errorTV.setVisibility(View.GONE);
                                // The clear happens here as well as in onRefresh because the first
                                // load from onCreate also arrives with isReferesh false.
                                if (!isReferesh) {

                                    videoArrayList.clear();
                                }
                                JSONArray array = jsonObject.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject1 = array.getJSONObject(i);
                                    Video video = new Gson().fromJson(jsonObject1.toString(), Video.class);
                                    videoArrayList.add(video);
                                }
                                // A paged load reuses the adapter made by the earlier first load,
                                // which already holds this same list.
                                if (!isReferesh) {
                                    adapter = new SeeAllVideosAdpater(IBTVideooActivity.this, videoArrayList, 1, IBTVideooActivity.this);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {

                                // The server's message is shown in the error view, and the
                                // response's auth_code is handed to RetrofitResponse.GetApiData.
                                ErrorCallBack(jsonObject.optString("message"), "https://admin.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list");
                                RetrofitResponse.GetApiData(IBTVideooActivity.this, jsonObject.optString("auth_code"));

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (status) progress.hide();
                    pageRequestPending = false;
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(IBTVideooActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // Without a network no request is made, yet the flags are still reset so a later drag
            // and scroll can retry.
            pageRequestPending = false;
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(IBTVideooActivity.this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Loads favourite videos. As with the category request, a first load replaces the list and a
     * paged load appends to it.
     */
    private void API_GET_FAV_VIDEOS(boolean status) {

        if (Helper.isNetworkConnected(IBTVideooActivity.this)) {
            if (status) {
                progress.show();
            }
            // The arguments run in a different order from the category request: user id, a fixed
            // "0", main_cat_id, then cursor, sort, favourite and two empty strings.
            AppController.getRetrofitInstance()
                    .create(WebInterface.class)
                    .API_GET_FAV_VIDEOS(
                            SharedPreference.getInstance().getLoggedInUser().getId(),
                            "0",
                            SharedPreference.getInstance().getString("main_cat_id"),
                            last_video_id,
                            sortBy,
                            favourite,
                            "",
                            ""
                    ).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (status) {
                        progress.hide();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    pageRequestPending = false;
                    if (response.body() != null) {
                        JsonObject responseData = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(responseData.toString());

                            if (jsonObject.optBoolean("status")) {
                                errorTV.setVisibility(View.GONE);
                                JSONArray array = jsonObject.getJSONArray("data");
                                if (!isReferesh) {
                                    videoArrayList.clear();
                                }
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject1 = array.getJSONObject(i);
                                    Video video = new Gson().fromJson(jsonObject1.toString(), Video.class);
                                    videoArrayList.add(video);
                                }

                                if (!isReferesh) {
                                    adapter = new SeeAllVideosAdpater(IBTVideooActivity.this, videoArrayList, 1, IBTVideooActivity.this);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {

                                ErrorCallBack(jsonObject.optString("message"), "https://admin.example/index.php/data_model/video/Video_channel/get_favourite_video_list");
                                RetrofitResponse.GetApiData(IBTVideooActivity.this, jsonObject.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    if (status) progress.hide();
                    pageRequestPending = false;
                    swipeRefreshLayout.setRefreshing(false);

                    Toast.makeText(IBTVideooActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });

        } else {
            pageRequestPending = false;
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(IBTVideooActivity.this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Nothing loads unless "frag_type" is present. With "video_category", its int becomes cat and
     * sub_cat is "0"; for example, 3 gives cat "3", the favourites request and the title
     * "Favourite Videos". Otherwise sub_cat and the title come from the extras, and cat stays
     * null, so the category request is used.
     */
    private void getBundleData(Bundle bundle) {
        if (bundle.containsKey("frag_type")) {
            if (bundle.containsKey("video_category")) {
                cat = String.valueOf(bundle.getInt("video_category"));
                title.setVisibility(View.VISIBLE);
                sub_cat = "0";
                updateTitle(cat);

            } else {

                sub_cat = bundle.getString("sub_cat");
                title.setVisibility(View.VISIBLE);
                title.setText(bundle.getString("video_category_name"));
            }

            if (bundle.containsKey("sort_by")) {
                sortBy = bundle.getString("sort_by");
            }
            RefreshVideoList(true);

        }
    }

    /**
     * Codes other than "1" to "3" leave the title text set by the layout.
     */
    private void updateTitle(String s) {
        if (s.equals("1")) {
            title.setText("Latest Videos");

        } else if (s.equals("2")) {
            title.setText("Trending Videos");
        } else if (s.equals("3")) {
            title.setText("Favourite Videos");
        }
    }

    @Override
    public void onBackPressed() {
        // The whole list, including favourite flags changed on this screen, goes back to the
        // caller as a Serializable extra.
        setResult(RESULT_OK, new Intent().putExtra("see_all_videos", videoArrayList));
        super.onBackPressed();
    }

    @Override
    public void recyclerViewListClicked(int position, String favouriteStatus) {
        // The position comes from the adapter row. The model is updated and then every row is
        // redrawn.
        videoArrayList.get(position).setIs_favourite(favouriteStatus);
        adapter.notifyDataSetChanged();
    }

    /**
     * On a first or refreshed load the error view is made visible. On a paged load only its text
     * changes, so an existing grid stays in view.
     */
    public void ErrorCallBack(String error, String apiName) {
        swipeRefreshLayout.setRefreshing(false);
        if (!isReferesh) {
            errorTV.setVisibility(View.VISIBLE);
        }
        errorTV.setText(error);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's interceptors act on every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
