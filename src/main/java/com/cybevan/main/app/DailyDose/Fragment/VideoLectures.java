/*
 * Shows a list of video lectures kept in the host DailyDose activity's shared videoLectures list,
 * and fetches them from the server only when that list is empty. onAttach stores the host,
 * onCreateView inflates the layout and gives the list a vertical layout manager, and onViewCreated
 * either binds the cached list or starts the request. On success, the callback parses each entry
 * of the response's data array into a Video, refills the shared list and binds a new adapter. The
 * adapter's clicks come back through recyclerViewListClicked, which writes the favourite flag into
 * that same list.
 */
package com.cybevan.main.app.DailyDose.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.DailyDose.Activity.DailyDose;
import com.cybevan.main.app.DailyDose.Adapter.VideoLecturesAdapter;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.video.Interface.RecyclerViewClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoLectures extends MainFragment implements RecyclerViewClickListener {
    RecyclerView recyclerView;
    private Context context;
    private VideoLecturesAdapter adapter;
/**
 * Set in onAttach. Its videoLectures list is owned by the activity rather than this fragment, so a
 * newly created view here reuses items loaded earlier.
 */
DailyDose activity;
    /**
     * The arguments bundle is left empty and nothing in this fragment reads from it.
     */
    public static VideoLectures newInstance() {
        Bundle args = new Bundle();
        VideoLectures fragment = new VideoLectures();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException unless the host is a DailyDose, and every later
        // method reads from activity.
        activity = (DailyDose)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ibt_fragment_daily_dose_current_affair , null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.ibt_daily_dose_RV);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When the shared list already holds items, no request is made and the existing items are
        // shown again.
        if (!activity.videoLectures.isEmpty()){


            // Passing this as the click listener routes favourite toggles back to
            // recyclerViewListClicked.
            adapter = new VideoLecturesAdapter(activity, activity.videoLectures, context,this);
            recyclerView.setAdapter(adapter);
        }
        else {
            API_GET_SINGLE_CAT_VIDEO_DATA();

        }
    }

    /**
     * If the device is offline, the method only shows a toast and does not retry. Otherwise the
     * progress indicator is shown before the call is enqueued and is hidden in both callbacks. The
     * request carries the logged-in user's id, followed by the fixed values "0" and four empty
     * strings.
     */
    private void API_GET_SINGLE_CAT_VIDEO_DATA() {
        if (Helper.isNetworkConnected(activity)) {

            showProgress();
            AppController.getRetrofitInstance().create(WebInterface.class)
                    .API_GET_SINGLE_CAT_VIDEO_DATA(SharedPreference.getInstance().getLoggedInUser().getId(), "0","",
                            "", "", "")

                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            hideProgress();
                            // Retrofit gives a null body for unsuccessful HTTP responses, and in
                            // that case nothing is shown.
                            if (response.body() != null) {
                                JsonObject object = response.body();
                                try {
                                    // Converting the Gson tree to org.json makes optBoolean and
                                    // getJSONArray available.
                                    JSONObject jsonObject = new JSONObject(object.toString());
                                    // optBoolean returns false when status is missing, so such a
                                    // response takes the else branch.
                                    if (jsonObject.optBoolean("status")) {
                                        Video video;
                                        // If data is missing, a JSONException is thrown here,
                                        // before the shared list is cleared, so the old items
                                        // remain.
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        // The shared list is cleared first, so a response that
                                        // arrives after another fetch replaces its items.
                                        activity.videoLectures.clear();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            video = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), Video.class);
                                            activity.videoLectures.add(video);
                                        }
                                        adapter = new VideoLecturesAdapter(activity, activity.videoLectures, context,VideoLectures.this);
                                        recyclerView.setAdapter(adapter);
                                    } else {
                                        // optString returns an empty string when auth_code is
                                        // absent.
                                        RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                    }
                                } catch (JSONException e) {
                                    // Parse errors are only logged. If, for example, the third
                                    // element is not an object, the list keeps the first two items
                                    // and no new adapter is bound.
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

    @Override
    public void recyclerViewListClicked(int position, String str) {
        // position indexes the same list the adapter was built on, so it matches the clicked row.
        // adapter is non-null here because clicks only come from a bound adapter.
        activity.videoLectures.get(position).setIs_favourite(str);
      adapter.notifyDataSetChanged();
    }
}
