/*
 * Shows the user's saved-notes feed as a paged list: each page comes from the server, and a stored
 * copy is used when there is no network or a request fails. RefreshFeedList clears the paging
 * cursor and starts a load. The scroll listener sets last_post_id to the last shown post and asks
 * for the next page near the bottom. API_GET_FEEDS_FOR_USER owns the loading flag and a request
 * sequence number, so only the newest request's reply changes the list. A first page replaces the
 * list, a later page appends to it, and each successful page rewrites the stored copy that
 * showOffline reads back.
 */
package com.cybevan.main.app.Feeds.Fragment;

import android.os.Bundle;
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

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Feeds.Adapter.FeedRVAdapter;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The posts the user saved to notes, as feed cards, paged by the id of the last one and kept
 * under "offline_savednotes" for offline use (the same list the notes screen shows).
 */
public class SavedNotesFragment extends MainFragment {

    /**
     * Passed whole as the request address to API_GET_FEEDS_FOR_USER; its query already asks for
     * bookmarked posts and leaves filter_type empty.
     */
    private static final String SAVED_NOTES_URL = "https://admin.learning-portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user?bookmark_request=yes&filter_type=";

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView feedRV;
    private TextView errorTV;
    private LinearLayoutManager layoutManager;
    private FeedRVAdapter feedRVAdapter;
    /**
     * Handed to FeedRVAdapter when the view is created; every change made to it here is followed
     * by notifyDataSetChanged.
     */
    private final ArrayList<PostResponse> feedArrayList = new ArrayList<>();
    /**
     * Paging cursor: empty means a first page, otherwise the id of the last post in the list, sent
     * with the next request.
     */
    private String last_post_id = "";
    /**
     * loading blocks a second page request while one is in flight; endReached stops paging after
     * an empty page or a false status, and only RefreshFeedList clears it.
     */
    private boolean loading, endReached;
    /**
     * Raised by each request; a reply whose captured number no longer matches is dropped. For
     * example, a refresh (seq 3) started while page 2 (seq 2) is loading makes the page-2 reply
     * return early.
     */
    private int requestSeq;

    public SavedNotesFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_saved_notes, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout = view.findViewById(R.id.savedNotesSRL);
        feedRV = view.findViewById(R.id.savedNotesRV);
        errorTV = view.findViewById(R.id.savedNotesErrorTV);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        feedRV.setLayoutManager(layoutManager);
        feedRVAdapter = new FeedRVAdapter(activity, feedArrayList, activity);
        feedRV.setAdapter(feedRVAdapter);
        feedRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Loads more only on a downward scroll, with no load running, paging not ended and
                // at least one post shown, once the last visible row is within the final two; with
                // 20 posts that is row 18 or later.
                if (dy > 0 && !loading && !endReached && !feedArrayList.isEmpty()
                        && layoutManager.findLastVisibleItemPosition() >= feedArrayList.size() - 2) {
                    // Taken from the list just before the request, so the next page follows the
                    // last post now shown.
                    last_post_id = feedArrayList.get(feedArrayList.size() - 1).getId();
                    API_GET_FEEDS_FOR_USER();
                }
            }
        });
        // A pull to refresh restarts from the first page.
        swipeRefreshLayout.setOnRefreshListener(() -> RefreshFeedList(true));
        RefreshFeedList(true);
    }

    /**
     * Clearing the cursor makes the next reply a first page that replaces the list; showProgress
     * only controls the spinner.
     */
    public void RefreshFeedList(boolean showProgress) {
        last_post_id = "";
        endReached = false;
        swipeRefreshLayout.setRefreshing(showProgress);
        API_GET_FEEDS_FOR_USER();
    }

    @SuppressWarnings("unchecked")
    private void showOffline() {
        // Reads the copy written by the last successful load; it fills only an empty list, so
        // shown posts are not doubled, and a stored value that is not an ArrayList is ignored.
        Object stored = Helper.getStorageInstance(activity).getRecordObject("offline_savednotes");
        if (feedArrayList.isEmpty() && stored instanceof ArrayList)
            feedArrayList.addAll((ArrayList<PostResponse>) stored);
        feedRVAdapter.notifyDataSetChanged();
        showEmpty();
    }

    private void showEmpty() {
        errorTV.setVisibility(feedArrayList.isEmpty() ? View.VISIBLE : View.GONE);
        errorTV.setText(R.string.you_have_not_saved_anything);
    }

    private void API_GET_FEEDS_FOR_USER() {
        // Offline, no request is sent and loading stays false, so a later scroll or refresh can
        // try again.
        if (!Helper.isNetworkConnected(activity)) {
            swipeRefreshLayout.setRefreshing(false);
            showOffline();
            return;
        }
        loading = true;
        // Captured now because last_post_id can change before the reply arrives; a refresh clears
        // it.
        final boolean firstPage = last_post_id.isEmpty();
        final int seq = ++requestSeq;
        AppController.getRetrofitInstance().create(WebInterface.class).API_GET_FEEDS_FOR_USER(SAVED_NOTES_URL,
                SharedPreference.getInstance().getLoggedInUser().getId(), SharedPreference.getInstance().getString("app_id"),
                last_post_id, "").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A superseded reply returns before touching loading, the spinner or the list.
                if (seq != requestSeq)
                    return;
                // Cleared before the isAdded check, so a detached fragment does not leave the flag
                // set by this request.
                loading = false;
                if (!isAdded())
                    return;
                swipeRefreshLayout.setRefreshing(false);
                // A null body ends the load with the list unchanged.
                if (response.body() == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    if (jsonObject.optString("status").equals("true")) {
                        JSONArray data = jsonObject.optJSONArray("data");
                        if (firstPage)
                            feedArrayList.clear();
                        Gson gson = new Gson();
                        for (int i = 0; data != null && i < data.length(); i++)
                            feedArrayList.add(gson.fromJson(data.getJSONObject(i).toString(), PostResponse.class));
                        // An empty or missing data array ends paging; a page with posts leaves it
                        // open, so the end is found by one extra empty reply.
                        endReached = data == null || data.length() == 0;
                        // Stores the whole list, all pages so far, not just this page.
                        Helper.getStorageInstance(activity).addRecordStore("offline_savednotes", feedArrayList);
                        feedRVAdapter.notifyDataSetChanged();
                        showEmpty();
                    } else {
                        // A false status also ends paging; only a first page empties the list, so
                        // posts from earlier pages stay on screen.
                        endReached = true;
                        RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                        if (firstPage) {
                            feedArrayList.clear();
                            feedRVAdapter.notifyDataSetChanged();
                            showEmpty();
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON leaves the list as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (seq != requestSeq)
                    return;
                loading = false;
                if (!isAdded())
                    return;
                swipeRefreshLayout.setRefreshing(false);
                // Shows the error text, then the stored copy, which fills the list only if it is
                // empty.
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                showOffline();
            }
        });
    }
}
