/*
 * Shows the full list of YouTube videos for the logged-in user. onCreate sets up the toolbar and
 * RecyclerView, then one Retrofit call fetches suggested data, Gson turns its "data" object into
 * HomeData, and its YouTube list fills a HomeYoutubeVideoAdapter. A progress dialog is shown while
 * the request runs and hidden in each outcome, and the activity passes itself to the adapter as
 * its click listener.
 */
package com.cybevan.main.app.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.home.adapter.HomeYoutubeVideoAdapter;
import com.cybevan.main.app.home.model.HomeData;
import com.cybevan.main.app.home.model.YoutubeVedio;
import com.cybevan.main.app.video.Interface.RecyclerViewClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LatestYoutubeViewAllActivity extends AppCompatActivity implements RecyclerViewClickListener {


    private RecyclerView rvVideoList;
    private Toolbar toolbar;
    private HomeYoutubeVideoAdapter adapter;
    private ArrayList<YoutubeVedio> videoArrayList;
    private Progress progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_youtube_view_all);
        Helper.enableScreenShot(LatestYoutubeViewAllActivity.this);
        initView();
        // Must follow initView, because the request and its callbacks use the progress dialog, the
        // list and the RecyclerView that initView creates.
        API_GET_ALL_SUGESTEDVIDEO();
    }

    private void initView() {
        progress = new Progress(LatestYoutubeViewAllActivity.this);

        // Created once; each successful response appends to it with addAll rather than replacing
        // it.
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

        // Only the layout manager is set here; an adapter is attached once data arrives.
        rvVideoList.setLayoutManager(new LinearLayoutManager(LatestYoutubeViewAllActivity.this));
    }
    private void API_GET_ALL_SUGESTEDVIDEO() {

        // When offline, no request is made; the progress is hidden and a retry toast is shown
        // instead.
        if (Helper.isNetworkConnected(this)) {
            progress.show();

            AppController.getRetrofitInstance().create(WebInterface.class)
                    .API_GET_ALL_SUGESTEDVIDEO(SharedPreference.getInstance().getLoggedInUser().getId())
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            progress.hide();
                            Gson gson = new Gson();
                            // Retrofit gives a null body for unsuccessful HTTP responses, so those
                            // only hide the progress dialog with no message.
                            if (response.body() != null) {
                                JsonObject jsonObject = response.body();
                                try {
                                    // Round-trips the Gson object through its string form so that
                                    // org.json's optString and getJSONObject can be used.
                                    JSONObject jsonRootObject = new JSONObject(jsonObject.toString());
                                    if (jsonRootObject.optString("status").equals("true")) {

                                        // Gson maps the "data" object onto HomeData, and
                                        // getYoutubeVedios supplies the items for this screen.
                                        HomeData Data = gson.fromJson(jsonRootObject.getJSONObject("data").toString(), HomeData.class);
                                        videoArrayList.addAll(Data.getYoutubeVedios());

                                        // A fresh adapter is attached on each success, pointing at
                                        // the shared list.
                                        adapter = new HomeYoutubeVideoAdapter(LatestYoutubeViewAllActivity.this, videoArrayList, LatestYoutubeViewAllActivity.this, LatestYoutubeViewAllActivity.this);
                                        rvVideoList.setAdapter(adapter);

                                    } else {

                                        // When status is not "true", the response's auth_code is
                                        // handed to RetrofitResponse.GetApiData, and the message
                                        // together with the endpoint is passed to ErrorCallBack.
                                        RetrofitResponse.GetApiData(LatestYoutubeViewAllActivity.this, jsonRootObject.optString("auth_code"));
                                        ErrorCallBack(jsonRootObject.optString("message"), "https://admin.studycircle.example/index.php/data_model/fanwall/master_hit/get_suggested_data");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            progress.hide();
                            // Network or conversion failures show the throwable's message as a
                            // short toast.
                            Toast.makeText(LatestYoutubeViewAllActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    });
        } else {
            progress.hide();
            Toast.makeText(LatestYoutubeViewAllActivity.this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    public void ErrorCallBack(String message, String error) {
    }

    @Override
    public void recyclerViewListClicked(int pos, String strId) {


    }
}
