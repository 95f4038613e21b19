/*
 * Shows a three-column grid of daily-dose menu items for one selected stream, which the user can
 * switch from a popup on the toolbar title. getMainCategory reads the saved stream-to-substream
 * preferences from storage and selects the stream saved under "daily_dose_title", or else the
 * first one, setting main_cat. API_DAILY_DOSE fetches the menu for main_cat, caches the list and
 * stream under "daily_dose_home" and "daily_dose_title", and initDailyDoseAdapter binds them. On
 * view creation the cached menu is reused, while swipe-to-refresh drops it and fetches again.
 * Choosing the preferences entry opens ChooseCoursesActivity and sets is_preferences, so onResume
 * clears the caches and reloads.
 */
package com.cybevan.main.app.DailyDose.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybevan.main.app.Common.BaseABNavActivity;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.DailyDose.Activity.DailyDose;
import com.cybevan.main.app.DailyDose.Adapter.DailyDoseMenuAdapter;
import com.cybevan.main.app.Login.Activity.ChooseCoursesActivity;
import com.cybevan.main.app.Model.Courses.DailyDoseMenu;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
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

public class DailyDoseFragment extends MainFragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * onClick compares the clicked view to these by reference to choose which screen to open.
     */
    private TextView ibt_frag_daily_dose_quiz, ibt_frag_daily_dose_current_affair, ibt_review_of_the_day, ibt_daily_dose_video_lecture, ibt_daily_dose_vocab, ibt_daily_dose_article;
    RecyclerView dailyDoseRV;
    String child_type, main_cat;
    /**
     * Set when the preferences screen is opened; onResume acts on it once and clears it.
     */
    boolean is_preferences = false;
    /**
     * Stream-to-substreams preferences read from storage under "category"; only its keys are used
     * here.
     */
    public LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> SelectedPrefs;
    /**
     * Streams in map key order, which is also the order of the popup entries.
     */
    private ArrayList<StreamResponse> mainCategory;
    public ArrayList<SubStreamResponse> subCategory;
    SwipeRefreshLayout swipeRefreshLayout;
    ArrayList<DailyDoseMenu> dailyDoseMenuArrayList;
    private TextView noDailyDoseFoundTV;
    /**
     * The selected stream. API_DAILY_DOSE compares it by identity to drop responses for a stream
     * the user has already left.
     */
    StreamResponse streamResponse;




    public static DailyDoseFragment newInstance() {

        Bundle bundle = new Bundle();

        DailyDoseFragment fragment = new DailyDoseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ibt_fragment_daily_dose, null);
        // The host activity must be a BaseABNavActivity; its post button is hidden while this
        // screen shows.
        if (((BaseABNavActivity) activity).postFABIV.getVisibility() == View.VISIBLE){
            ((BaseABNavActivity) activity).postFABIV.setVisibility(View.GONE);
        }
        // Recreated for each view because getMainCategory appends to mainCategory, so keeping the
        // old list would duplicate streams.
        mainCategory = new ArrayList<>();
        subCategory = new ArrayList<>();
        dailyDoseMenuArrayList = new ArrayList<>();
        intiView(view);
        return view;
    }

    private void intiView(View view) {
        dailyDoseRV = (RecyclerView) view.findViewById(R.id.dailyDoseRV);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.frag_studySRL);
        noDailyDoseFoundTV = (TextView) view.findViewById(R.id.noDailyDoseFoundTV);
        dailyDoseRV.setLayoutManager(new GridLayoutManager(activity, 3));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseABNavActivity)activity).toolbar.setVisibility(View.VISIBLE);
        ((BaseABNavActivity) activity).toolbarsubtitleTV.setVisibility(View.GONE);
        // Runs after the subtitle is hidden and shows it again with the selected stream's name. It
        // must come before the fetch because it sets main_cat and streamResponse.
        getMainCategory();
        if (!mainCategory.isEmpty()) {
            ((BaseABNavActivity)activity).toolbarsubtitleTV.setText(streamResponse.getText_name());
        }
        // Use the cached menu if present, otherwise fetch it
        if (Helper.getStorageInstance(activity).getRecordObject("daily_dose_home") != null) {
            // The cached menu belongs to the stream saved in "daily_dose_title", which
            // getMainCategory has just selected, so the list and main_cat agree.
            dailyDoseMenuArrayList = (ArrayList<DailyDoseMenu>) Helper.getStorageInstance(activity).getRecordObject("daily_dose_home");
            initDailyDoseAdapter(main_cat);
        } else {
            API_DAILY_DOSE();
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The cache is removed before fetching, so if the fetch fails the next view
                // creation fetches again instead of showing the old menu.
                Helper.getStorageInstance(activity).deleteRecord("daily_dose_home");
                API_DAILY_DOSE();
            }
        });
    }

    private void getMainCategory() {
        SelectedPrefs = (LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>) Helper.getStorageInstance(activity).getRecordObject("category");
        for (StreamResponse stream : SelectedPrefs.keySet()) {
            mainCategory.add(stream);
        }
        // A saved stream takes priority over the first one, so the stream last fetched is
        // restored.
        if (Helper.getStorageInstance(activity).getRecordObject("daily_dose_title") != null){
            streamResponse = (StreamResponse) Helper.getStorageInstance(activity).getRecordObject("daily_dose_title");
            main_cat = streamResponse.getId();
            Log.d("MAIN_CAT_ID_IF", "YOUR CATEGORY ID IS: " + main_cat);
        }else {
            main_cat = mainCategory.get(0).getId();
            streamResponse = mainCategory.get(0);
            Log.d("MAIN_CAT_ID_ELSE", "YOUR CATEGORY ID IS: " + main_cat);

        }
        ((BaseABNavActivity)activity).toolbarsubtitleTV.setText(streamResponse.getText_name());
        ((BaseABNavActivity)activity).toolbarsubtitleTV.setVisibility(View.VISIBLE);
        ((BaseABNavActivity)activity).titleRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built only when the EDUSQUAD_ID string resource differs from "26",
                // ignoring case; otherwise a tap on the title does nothing.
                if (!activity.getResources().getString(R.string.EDUSQUAD_ID).equalsIgnoreCase("26")){
                    PopupMenu menu = new PopupMenu(activity, ((BaseABNavActivity)activity).toolbarsubtitleTV, Gravity.LEFT);
                    // Entries carry only the stream name, and onMenuItemClick matches by that
                    // title; the preferences entry is added last.
                    for (int i = 0; i < mainCategory.size(); i++) {
                        menu.getMenu().add(mainCategory.get(i).getText_name());
                    }
                    menu.getMenu().add(getResources().getString(R.string.my_preferences));
                    menu.setOnMenuItemClickListener(DailyDoseFragment.this);
                    menu.show();
                }
            }
        });
    }

    private void API_DAILY_DOSE() {
        if (Helper.isNetworkConnected(activity)) {
            swipeRefreshLayout.setRefreshing(true);
            // Captured per request. If the user picks another stream before this answer arrives,
            // streamResponse points to a different object and the response is ignored.
            final StreamResponse requestedStream = streamResponse;
            WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
            wi.API_DAILY_DOSE(main_cat, SharedPreference.getInstance().getLoggedInUser().getId())
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (requestedStream != streamResponse) {
                                // Returns before stopping the spinner, leaving it to the newer
                                // request that is still running.
                                return;
                            }
                            swipeRefreshLayout.setRefreshing(false);
                            Gson gson = new Gson();
                            if (response.body() != null) {
                                JsonObject jsonObject = response.body();
                                JSONObject jsonObject2;
                                try {
                                    jsonObject2 = new JSONObject(jsonObject.toString());
                                    // optString turns a boolean true into "true", so both a JSON
                                    // boolean and the string "true" count as success.
                                    if (jsonObject2.optString("status").equals("true")) {
                                        JSONArray jsonArray = jsonObject2.getJSONArray("data");
                                        // The old items are cleared and the current adapter is
                                        // notified before the new list is built, so stale rows are
                                        // not shown against the emptied list.
                                        dailyDoseMenuArrayList.clear();
                                        if (dailyDoseRV.getAdapter() != null) {
                                            dailyDoseRV.getAdapter().notifyDataSetChanged();
                                        }
                                        noDailyDoseFoundTV.setVisibility(View.GONE);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            DailyDoseMenu dailyDoseMenu = gson.fromJson(jsonArray.opt(i).toString(),
                                                    DailyDoseMenu.class);
                                            dailyDoseMenuArrayList.add(dailyDoseMenu);
                                        }
                                        // The list and the stream are cached together, so the next
                                        // onViewCreated finds the menu and getMainCategory
                                        // restores the matching stream.
                                        Helper.getStorageInstance(activity).addRecordStore("daily_dose_home", dailyDoseMenuArrayList);
                                        Helper.getStorageInstance(activity).addRecordStore("daily_dose_title", streamResponse);
                                        initDailyDoseAdapter(main_cat);
                                    }else {
                                        noDailyDoseFoundTV.setVisibility(View.VISIBLE);
                                        noDailyDoseFoundTV.setText(activity.getResources().getString(R.string.no_daily_dose));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Binds a new adapter for the given category; an empty list only shows a toast, whose text
     * depends on whether the stored app_id equals "29".
     */
    private void initDailyDoseAdapter(String main_cat) {
        if (dailyDoseMenuArrayList.size() > 0) {
            DailyDoseMenuAdapter dailyDoseMenuAdapter = new DailyDoseMenuAdapter(activity, dailyDoseMenuArrayList, main_cat);
            dailyDoseRV.setAdapter(dailyDoseMenuAdapter);
        } else {
            if (SharedPreference.getInstance().getString("app_id").equalsIgnoreCase("29")) {
                Toast.makeText(activity, "No BLog Found.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "No Data Found.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning from the preferences screen: drop cached data and reload
        if (is_preferences) {
            main_cat = "";
            streamResponse = null;
            is_preferences = false;
            if (mainCategory.size() > 0) {
                mainCategory.clear();
            }
            Helper.getStorageInstance(activity).deleteRecord("daily_dose_title");
            Helper.getStorageInstance(activity).deleteRecord("daily_dose_home");
            Helper.getStorageInstance(activity).deleteRecord("study_title");
            Helper.getStorageInstance(activity).deleteRecord("slider");
            Helper.getStorageInstance(activity).deleteRecord("study");
            getMainCategory();
            API_DAILY_DOSE();
        }
    }

    @Override
    public void onClick(View view) {
        // Each item opens DailyDose with a frag_type extra naming the section; the video item
        // instead clicks the host's videos entry.
        if (view == ibt_frag_daily_dose_current_affair) {
            Intent intent = new Intent(activity, DailyDose.class);
            intent.putExtra("frag_type", "current_affair");
            startActivity(intent);
        } else if (view == ibt_frag_daily_dose_quiz) {
            Intent intent = new Intent(activity, DailyDose.class);
            intent.putExtra("frag_type", "quiz");
            startActivity(intent);
        } else if (view == ibt_review_of_the_day) {
            Intent intent = new Intent(activity, DailyDose.class);
            intent.putExtra("frag_type", "review_of_day");
            startActivity(intent);
        } else if (view == ibt_daily_dose_video_lecture) {
            ((BaseABNavActivity)activity).videosLL.performClick();
        } else if (view == ibt_daily_dose_vocab) {
            Intent intent = new Intent(activity, DailyDose.class);
            intent.putExtra("frag_type", "vocab");
            startActivity(intent);
        } else if (view == ibt_daily_dose_article) {
            Intent intent = new Intent(activity, DailyDose.class);
            intent.putExtra("frag_type", "user_post_type_article");
            startActivity(intent);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any title other than the preferences string is taken as a stream name.
        if (!item.getTitle().equals(getResources().getString(R.string.my_preferences))) {
            if (!mainCategory.isEmpty()) {
                for (int i = 0; i < mainCategory.size(); i++) {
                    if (item.getTitle().equals(mainCategory.get(i).getText_name())) {
                        ((BaseABNavActivity)activity).toolbarsubtitleTV.setVisibility(View.VISIBLE);
                        ((BaseABNavActivity)activity).toolbarsubtitleTV.setText(String.format("%s", item.getTitle()));
                        // If two streams share a name, each match starts a fetch and the last
                        // match sets main_cat.
                        main_cat = mainCategory.get(i).getId();
                        streamResponse = mainCategory.get(i);
                        API_DAILY_DOSE();
                        Log.e("MAIN_CATEGORY", main_cat);
                    }

                }
            }
        } else {
            is_preferences = true;
            Intent intent = new Intent(activity, ChooseCoursesActivity.class);
            startActivity(intent);
        }
        // The result comes from super.onOptionsItemSelected called with the popup item.
        return super.onOptionsItemSelected(item);
    }
}
