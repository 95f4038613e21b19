/*
 * Loads the logged-in user's post feed and shows it grouped by creation date, keeping only vocab
 * posts or only article posts depending on the url_key argument. newInstance stores the key,
 * getBundleData turns it into a query string, and onViewCreated either rebinds the existing date
 * groups or starts the request. The request adds Constants.DOSE_ID to the query when it is set,
 * and clears it after a response with a true status. Each kept post is filed in listHashMap under
 * its formatted date, and the final post's id is saved in last_post_id for the next request. The
 * map is read directly by a NewVocabDoseAdapter, which is notified after later loads.
 */
package com.cybevan.main.app.DailyDose.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.DailyDose.Activity.DailyDose;
import com.cybevan.main.app.DailyDose.Adapter.NewVocabDoseAdapter;
import com.cybevan.main.app.DailyDose.Adapter.QuizParentAdapter;
import com.cybevan.main.app.DailyDose.Adapter.VocabDoseAdapter;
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
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VocabDose extends MainFragment  {

    private static final int PAGE_START = 0;
    private final ArrayList<PostResponse> vocabDoseDataArrayList = new ArrayList<>();
    private final boolean isLoading = false;
    private final boolean isLastPage = false;
    private final int TOTAL_PAGES = 3;
    LinearLayoutManager linearLayoutManager;
    int currentItem, totalItem, scrollOutItem;
    QuizParentAdapter quizAdapter;
    private final int currentPage = PAGE_START;
    private final boolean loading = true;
    DailyDose activity;
    private Context context;
    private RecyclerView recyclerView;
    private VocabDoseAdapter adapter;
    private TextView errorTV;
    /**
     * Starts as null and is set from each non-empty response. The stored value is sent with the
     * following request.
     */
    private String last_post_id;
    private String tag_id;
    private String searchedQuery;
    int isalreadyconnected = 0;
    /**
     * LinkedHashMap keeps the date keys in the order they first appear in the responses, and the
     * adapter receives this map itself.
     */
    LinkedHashMap<String, ArrayList<PostResponse>> listHashMap = new LinkedHashMap<>();
    SwipeRefreshLayout swipeRefreshLayout;
    boolean isScrolling = false;
    private NewVocabDoseAdapter newVocabDoseAdapter;
    boolean appendToGroups = false;
    private int previousTotalItemCount;
    private int visibleThreshold = 5;

    private int firstVisibleItem, visibleItemCount, totalItemCount;
    String newurl;
    /**
     * Default prefix, replaced by getBundleData.
     */
    private String urlKeyword = "?post_searching=";
    private int page_number = 1;


    /**
     * A key containing "user_post_type_vocab" makes the fragment keep vocab posts. Any other key
     * makes it keep article posts.
     */
    public static VocabDose newInstance(String url1) {
        Bundle args = new Bundle();
        args.putString("url_key", url1);

        VocabDose fragment = new VocabDose();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast fails unless the host is a DailyDose, whose frag_type is passed to the adapter.
        activity = (DailyDose) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain ibt_daily_dose_RV, swipeRefreshLayout and errorTV, which
        // initView looks up.
        View view = inflater.inflate(R.layout.ibt_fragment_daily_dose_current_affair, null);
        getBundleData();
        initView(view);
        return view;
    }

    private void getBundleData() {
        Bundle bundle = this.getArguments();
        // This builds urlKeyword from its base prefix and the key, so running it again gives
        // the same value. The arguments are always set by newInstance.
        urlKeyword = "?post_searching=" + bundle.getString("url_key");
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.ibt_daily_dose_RV);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        errorTV = view.findViewById(R.id.errorTV);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // listHashMap belongs to the fragment instance, so if the view is recreated while the
        // instance survives, the groups are shown again without a request.
        if (listHashMap.size() > 0) {
            newVocabDoseAdapter = new NewVocabDoseAdapter(activity, listHashMap, activity.frag_type);
            recyclerView.setAdapter(newVocabDoseAdapter);
        } else {
            RefreshFeedList(true);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // AbsListView's SCROLL_STATE_TOUCH_SCROLL has the same value, 1, as
                // RecyclerView.SCROLL_STATE_DRAGGING, so this fires when the user starts dragging
                // the list.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

    }

    /**
     * Refresh and pagination go through this same request. Whether groups are replaced or extended
     * depends on appendToGroups, not on the argument.
     */
    private void RefreshFeedList(boolean scroll) {
        API_GET_FEEDS_FOR_USER(true);

    }

    private void API_GET_FEEDS_FOR_USER(boolean callAgain) {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
            // This works because urlKeyword already starts with "?". For example, key
            // "user_post_type_vocab" with DOSE_ID "12" gives
            // "?post_searching=user_post_type_vocab&dose_id=12".
            if (!Constants.DOSE_ID.equalsIgnoreCase("")) {
                newurl = urlKeyword + "&dose_id=" + Constants.DOSE_ID;
            } else {
                newurl = urlKeyword;
            }

            // The address is a fixed endpoint with newurl appended, sent with the user id,
            // last_post_id, tag_id and searchedQuery.
            Call<JsonObject> call = wi.API_GET_FEEDS_FOR_USER_POSTSEARCHING_POSTVOCAB("https://admin.learning.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user" + newurl,SharedPreference.getInstance().getLoggedInUser().getId(), last_post_id, tag_id, searchedQuery);
            call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            hideProgress();
                            Gson gson = new Gson();
                            if (response.body() != null) {
                                JsonObject object = response.body();
                                try {
                                    JSONObject jsonObject = new JSONObject(object.toString());
                                    if (jsonObject.optBoolean("status")) {
                                        vocabDoseDataArrayList.clear();
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        // DOSE_ID is cleared only after data was read, so a
                                        // response without data keeps it for the next request. It
                                        // is cleared even when the array is empty.
                                        Constants.DOSE_ID = "";
                                        // An empty array changes nothing, so the groups, the
                                        // adapter and last_post_id stay as they were.
                                        if (jsonArray.length() > 0) {
                                            isalreadyconnected = 0;
                                            // With appendToGroups false the groups are replaced; once
                                            // performPagination sets appendToGroups, new posts are added to
                                            // the existing groups.
                                            if (!appendToGroups) {
                                                listHashMap.clear();
                                            }
                                            // For example, 25 posts give 15, and 4 posts give -6.
                                            visibleThreshold = jsonArray.length() - 10;
                                            // Group matching posts by their formatted creation date
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                if (jsonArray.get(i) != null) {
                                                    PostResponse post = gson.fromJson(jsonArray.getJSONObject(i).toString(), PostResponse.class);
                                                    // post_type is compared without regard to case.
                                                    // Posts that don't match are not shown, but they
                                                    // still update last_post_id.
                                                    if (urlKeyword.contains("user_post_type_vocab")) {
                                                        if (post.getPost_type().equalsIgnoreCase("user_post_type_vocab")) {
                                                            // creation_time is parsed as epoch milliseconds, and
                                                            // FORMAT_SHOW_DATE produces a locale date string, so
                                                            // posts from the same calendar day share one key.
                                                            String formattedDate = DateUtils.formatDateTime(activity, Long.parseLong(post.getCreation_time()), DateUtils.FORMAT_SHOW_DATE);
                                                            // With appendToGroups set, a date already present
                                                            // from an earlier page gets the new posts added to
                                                            // the end of its list.
                                                            if (listHashMap.containsKey(formattedDate)) {
                                                                listHashMap.get(formattedDate).add(post);
                                                            } else {
                                                                ArrayList<PostResponse> dateGroup = new ArrayList<>();
                                                                dateGroup.add(post);
                                                                listHashMap.put(formattedDate, dateGroup);
                                                            }
                                                        }
                                                    } else {
                                                        if (post.getPost_type().equalsIgnoreCase("user_post_type_article")) {
                                                            String formattedDate = DateUtils.formatDateTime(activity, Long.parseLong(post.getCreation_time()), DateUtils.FORMAT_SHOW_DATE);
                                                            if (listHashMap.containsKey(formattedDate)) {
                                                                listHashMap.get(formattedDate).add(post);
                                                            } else {
                                                                ArrayList<PostResponse> dateGroup = new ArrayList<>();
                                                                dateGroup.add(post);
                                                                listHashMap.put(formattedDate, dateGroup);
                                                            }
                                                        }
                                                    }

                                                    // This runs for every non-null element whether or
                                                    // not it was kept, so the next request sends the id
                                                    // of the final post in this response.
                                                    last_post_id = post.post_data.getPost_id();
                                                }
                                            }
                                            // The adapter holds the map itself, so later responses
                                            // change it in place and only need to notify.
                                            if (newVocabDoseAdapter == null) {
                                                newVocabDoseAdapter = new NewVocabDoseAdapter(activity, listHashMap, activity.frag_type);
                                                recyclerView.setAdapter(newVocabDoseAdapter);
                                            } else {
                                                newVocabDoseAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    } else {

                                        // The auth code goes to the shared handler, and the
                                        // server's message is then shown as a toast.
                                        RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                        ErrorCallBack(jsonObject.optString("message"), "https://admin.learning.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user");
                                    }
                                } catch (JSONException e) {
                                    // If parsing stops partway, listHashMap may already be cleared
                                    // or partly filled while the adapter has not been notified.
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

    public void ErrorCallBack(String message, String url) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

    }

    /**
     * appendToGroups is not cleared here, so this response and every later one in this fragment add to the
     * existing groups.
     */
    private void performPagination() {
        // The flag is set before the request so the response handler sees it and keeps the
        // existing groups.
        appendToGroups = true;
        RefreshFeedList(true);
    }


}
