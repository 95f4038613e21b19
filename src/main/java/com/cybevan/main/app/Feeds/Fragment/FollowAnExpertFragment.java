/*
 * Loads a paged list of experts for the logged-in user and lets the user continue to the feeds
 * only after following at least one. onViewCreated wires the list, a scroll listener and the
 * continue button, then asks for the first page. The scroll listener asks for each later page,
 * passing the id of the last loaded expert as the cursor. Every response appends to the shared
 * experts list, which the adapter reads directly and which is also handed to
 * PostActivity.mmeExpertArrayList. The loading and endReached flags stop overlapping requests and
 * stop requests past the last page.
 */
package com.cybevan.main.app.Feeds.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Feeds.Activity.PostActivity;
import com.cybevan.main.app.Feeds.Adapter.PeopleRVAdapter;
import com.cybevan.main.app.Model.People;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.material.snackbar.Snackbar;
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
 * Experts to follow, paged by the id of the last one. Continue opens the feeds once the user
 * follows at least one expert (PostActivity.followexpertcounter counts the follows).
 */
public class FollowAnExpertFragment extends MainFragment {

    private static final String USERS_URL = "https://admin.learning-portal.example/index.php/data_model/user/User_follow/users_list";

    private RecyclerView expertRV;
    private TextView errorTV;
    private LinearLayoutManager layoutManager;
    private PeopleRVAdapter adapter;
    /**
     * Same list instance the adapter shows; this class only appends to it, so rows already on
     * screen keep their positions.
     */
    private final ArrayList<People> experts = new ArrayList<>();
    /**
     * Paging cursor: empty means the first page, otherwise it holds the id of the last expert
     * loaded when the next page was asked for.
     */
    private String last_id = "";
    /**
     * loading is true from the start of a request until its response or failure; endReached
     * becomes true on an empty page or a non-true status and stops further paging.
     */
    private boolean loading, endReached;

    public static FollowAnExpertFragment newInstance() {
        return new FollowAnExpertFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_follow_an_expert, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        expertRV = view.findViewById(R.id.followExpertRV);
        errorTV = view.findViewById(R.id.followExpertErrorTV);
        Button continueBtn = view.findViewById(R.id.followExpertContinueBtn);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        expertRV.setLayoutManager(layoutManager);
        // The adapter holds the experts list itself, so appending to it and calling
        // notifyDataSetChanged is enough to show new rows.
        adapter = new PeopleRVAdapter(experts, activity, "people_list_feeds_common", "list_expert_view_all", 0);
        expertRV.setAdapter(adapter);
        expertRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Loads more only on a downward scroll, with no request in flight, more pages
                // possible and a non-empty list; with 20 experts it fires once position 18 is
                // visible.
                if (dy > 0 && !loading && !endReached && !experts.isEmpty()
                        && layoutManager.findLastVisibleItemPosition() >= experts.size() - 2) {
                    last_id = experts.get(experts.size() - 1).getId();
                    API_GET_USER_LIST_BASED_CATEGORY();
                }
            }
        });
        continueBtn.setOnClickListener(v -> {
            // The follow count lives on the host PostActivity, so this cast needs that activity as
            // host.
            if (((PostActivity) activity).followexpertcounter >= 1)
                Helper.GoToFeedsActivity(activity);
            else
                Snackbar.make(v, getString(R.string.follow_one_expert_first), Snackbar.LENGTH_SHORT).show();
        });
        // First request runs with last_id empty, so it counts as the first page.
        API_GET_USER_LIST_BASED_CATEGORY();
    }

    private void API_GET_USER_LIST_BASED_CATEGORY() {
        // Returns before loading is set, so a later scroll can try again.
        if (!Helper.isNetworkConnected(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        loading = true;
        // Only the first page shows the progress view and may put the server message in errorTV;
        // later pages load without either.
        final boolean firstPage = last_id.isEmpty();
        if (firstPage)
            showProgress();
        AppController.getRetrofitInstance().create(WebInterface.class).API_GET_USER_LIST_BASED_CATEGORY(USERS_URL,
                SharedPreference.getInstance().getLoggedInUser().getId(), getString(R.string.expert), last_id)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Cleared before the early return below, so an empty body or a detached
                        // fragment cannot leave paging blocked.
                        loading = false;
                        hideProgress();
                        // isAdded guards the view and getString work once the fragment has left
                        // its activity.
                        if (response.body() == null || !isAdded())
                            return;
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.optString("status").equals("true")) {
                                JSONArray data = jsonObject.optJSONArray("data");
                                Gson gson = new Gson();
                                for (int i = 0; data != null && i < data.length(); i++) {
                                    People people = gson.fromJson(data.getJSONObject(i).toString(), People.class);
                                    // Every expert is marked with category 1 before the adapter
                                    // sees it.
                                    people.setCategory(1);
                                    experts.add(people);
                                }
                                // Only a missing or empty data array ends paging; a short
                                // non-empty page still allows another request.
                                endReached = data == null || data.length() == 0;
                                PostActivity.mmeExpertArrayList = experts;
                                adapter.notifyDataSetChanged();
                            } else {
                                // A non-true status also ends paging; its auth_code goes to
                                // RetrofitResponse.GetApiData.
                                endReached = true;
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                if (firstPage)
                                    errorTV.setText(jsonObject.optString("message"));
                            }
                            // errorTV shows only while no expert is loaded, so a failed later page
                            // leaves the list in view.
                            errorTV.setVisibility(experts.isEmpty() ? View.VISIBLE : View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // endReached stays unchanged here, so scrolling again retries from the
                        // same last expert.
                        loading = false;
                        hideProgress();
                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
