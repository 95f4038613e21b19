/*
 * Lists suggested videos on a full-screen page. onCreate applies the stored theme, inflates the
 * same layout the latest YouTube page uses, and calls the master-hit endpoint with the user id and
 * the stored "app_id". The "suggested_videos" array under "data" is converted item by item into
 * Video objects that fill a HomeSuggestedVideoAdapter. There is no progress indicator, and errors
 * are only logged, apart from an offline toast.
 */
package com.cybevan.main.app.home.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.home.adapter.HomeSuggestedVideoAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuggestedVideoViewAllActivity extends AppCompatActivity {


    private RecyclerView rvVideoList;
    private Toolbar toolbar;
    private HomeSuggestedVideoAdapter adapter;
    private ArrayList<Video> videoArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView with the stored "app_theme" string, so anything it changes
        // on the activity is in place before the layout inflates.
        SetThemeDynamic.setThemeDynamic(SuggestedVideoViewAllActivity.this, SharedPreference.getInstance().getString("app_theme"));
        // Reuses the latest-YouTube layout, which supplies the rv_allvideo list and the
        // study_activity_toolbar used in initView.
        setContentView(R.layout.activity_latest_youtube_view_all);
        Helper.enableScreenShot(SuggestedVideoViewAllActivity.this);
        initView();
        // Runs after initView, because the callback writes into videoArrayList and rvVideoList.
        API_GET_SUGGESTED_VIDEOS();
    }

    private void API_GET_SUGGESTED_VIDEOS() {
        if (Helper.isNetworkConnected(this)) {


            AppController.getRetrofitInstance().create(WebInterface.class).API_GET_MASTER_HIT(SharedPreference.getInstance().getLoggedInUser().getId(), SharedPreference.getInstance().getString("app_id")).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            JSONObject jsonRootObject = new JSONObject(jsonObject.toString());
                            Gson gson = new Gson();
                            if (jsonRootObject.optString("status").equals("true")) {


                                // getJSONObject and getJSONArray throw when "data" or
                                // "suggested_videos" is missing; the catch below only prints the
                                // trace and nothing is shown.
                                JSONArray jsonArray = jsonRootObject.getJSONObject("data").getJSONArray("suggested_videos");


                                // The list is cleared only when the new array has items, so an
                                // empty array leaves any earlier items in place.
                                if (jsonArray.length() > 0) {
                                    videoArrayList.clear();

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        // Each element is converted through its string form so
                                        // Gson can map it onto Video.
                                        Video Data = gson.fromJson(jsonArray.getJSONObject(i).toString(), Video.class);
                                        videoArrayList.add(Data);
                                    }
                                }
                                // Called even when nothing was added; InitVideoAdapter then leaves
                                // the RecyclerView as it was.
                                InitVideoAdapter();
                            } else {
                                // A status other than "true" is only logged, with an empty tag,
                                // and nothing is shown to the user.
                                Log.e("", "" + jsonRootObject.optString("message"));


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }


                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Transport failures are logged only; the screen stays empty.
                    Log.e("", "" + t.getMessage());

                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void InitVideoAdapter() {
        // With no items, neither the visibility nor the adapter is touched, so the view keeps its
        // layout default.
        if (videoArrayList.size() > 0) {
            rvVideoList.setVisibility(View.VISIBLE);

            adapter = new HomeSuggestedVideoAdapter(SuggestedVideoViewAllActivity.this, videoArrayList, SuggestedVideoViewAllActivity.this);
            // Replaces the layout manager set in initView with an explicit vertical, non-reversed
            // one.
            rvVideoList.setLayoutManager(new LinearLayoutManager(SuggestedVideoViewAllActivity.this, RecyclerView.VERTICAL, false));
            rvVideoList.setAdapter(adapter);
        }
    }

    private void initView() {
        videoArrayList = new ArrayList<>();
        rvVideoList = findViewById(R.id.rv_allvideo);

        toolbar = findViewById(R.id.study_activity_toolbar);
        toolbar.setTitle(R.string.suggested_videos);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A default manager is set here so the RecyclerView has one before any adapter is
        // attached.
        rvVideoList.setLayoutManager(new LinearLayoutManager(SuggestedVideoViewAllActivity.this));
    }
}
