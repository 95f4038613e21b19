/*
 * Lists the batches returned for the enquiry's student and posts the ticked batch ids to add that
 * student to them. initViews reads the enquiry stored in SharedPreference. callGetBatchListApi
 * then fills batchList, and InitBatchAdapter builds a fresh adapter over it on every successful
 * load, both at start and on swipe-to-refresh. OnDoneClick reads the ticked rows back from that
 * adapter and hands their ids to callAddToBatchApi. Both network calls share the one Progress
 * dialog through showProgress and hideProgress, and both are skipped with a toast when Helper
 * reports no connection.
 */
package com.cybevan.main.app.Enquiry.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Batches.Adapter.BatchListRVAdapter;
import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Enquiry.Model.Enquiry;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddToBatchActivity extends AppCompatActivity implements BatchListRVAdapter.DeleteListener {

    /**
     * Rows of the last successful load; cleared and refilled in callGetBatchListApi and handed to
     * each new adapter.
     */
    private List<BatchListModel> batchList;
    /**
     * Null until a load returns at least one row; each such load replaces it with a new adapter
     * rather than updating the old one.
     */
    public BatchListRVAdapter batchListRVAdapter;

    @BindView(R.id.toolbartitleTV)
    TextView toolbarTitle;
    @BindView(R.id.toolbarRightBtn)
    TextView toolbarRightBtn;

    @BindView(R.id.toolbarBackBtn)
    ImageView backBtn;

    @BindView(R.id.batchListRV)
    RecyclerView batchListRV;

    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.doneBTN)
    Button doneBTN;

    Progress mProgress;
    /**
     * The enquiry is read from SharedPreference, not from intent extras; its user id is both the
     * student_id for listing batches and the user sent when adding to batches.
     */
    private Enquiry enquiryData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_batch_selection);
        Helper.enableScreenShot(this);
        // Binding must follow setContentView because it looks up views in the inflated layout, and
        // initViews uses those bound fields, so it comes last.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        enquiryData = SharedPreference.getInstance().getEnquiryData();
        toolbarTitle.setText(R.string.str_select);
        batchList = new ArrayList<>();
        mProgress = new Progress(this);
        backBtn.setImageResource(R.drawable.ic_close_white);
        toolbarRightBtn.setVisibility(View.GONE);
        toolbarRightBtn.setText(R.string.str_select_all);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the layout's own spinner at once; the Progress dialog shown by the reload
                // covers the wait instead.
                swipeRefreshLayout.setRefreshing(false);
                callGetBatchListApi();
            }
        });

        // First load; there is no adapter until a load succeeds with rows.
        callGetBatchListApi();
    }


    @OnClick(R.id.toolbarBackBtn)
    public void OnBackClick() {
        onBackPressed();
    }


    @OnClick(R.id.doneBTN)
    public void OnDoneClick() {
        // Holds only the ids of the ticked rows.
        List<String> selectedBatchIds = new ArrayList<>();
        // Reads the adapter set by InitBatchAdapter, which exists only once a load returned rows;
        // the done button is made visible in that same branch.
        List<BatchListModel> batchListModels = batchListRVAdapter.getBatchList();
        for (int i = 0; i < batchListModels.size(); i++) {
            BatchListModel batch = batchListModels.get(i);
            if (batch.isSelected()) {
                selectedBatchIds.add(batch.getId());
            }
        }
        // With nothing ticked no request is sent; for example, three rows with only the second
        // ticked send a list holding one id.
        if (selectedBatchIds.size() > 0) {
            callAddToBatchApi(selectedBatchIds);
        } else {
            Toast.makeText(this, "Please Select Atleast one batch", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Sends the enquiry's user id with the list of batch ids. On success only the server message
     * is shown and the screen stays open, so the user leaves with the close button.
     */
    private void callAddToBatchApi(List<String> list) {
        if (Helper.isNetworkConnected(this)) {
            showProgress();
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            webInterface.API_ENQUIRY_ADD_TO_BATCH(enquiryData.getUserId(), list).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    // Retrofit gives a null body for an unsuccessful HTTP status, so such replies
                    // only hide the progress and show no message.
                    if (response.body() != null) {
                        JsonObject res = response.body();
                        try {
                            JSONObject object = new JSONObject(res.toString());
                            // optString turns a JSON boolean true into "true" as well, and a
                            // missing status into an empty string, which falls into the failure
                            // branch.
                            if (object.optString("status").equals("true")) {
                                Toast.makeText(AddToBatchActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(AddToBatchActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
                                // The failure branch passes the reply's auth_code to
                                // RetrofitResponse.GetApiData after showing the message.
                                RetrofitResponse.GetApiData(AddToBatchActivity.this, object.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(AddToBatchActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Asks for the batches of the enquiry's student within the app_id stored in SharedPreference,
     * sent as a map with those two keys.
     */
    private void callGetBatchListApi() {
        if (Helper.isNetworkConnected(this)) {
            showProgress();
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            HashMap<String, String> map = new HashMap<>();
            // The logged student id comes from the logged-in user, not from the enquiry user id
            // that is actually sent.
            Log.e("STUDENT_ID", "" + SharedPreference.getInstance().getLoggedInUser().getId());
            Log.e("APP_ID", "" + SharedPreference.getInstance().getString("app_id"));
            map.put("student_id", enquiryData.getUserId());
            map.put("app_id", SharedPreference.getInstance().getString("app_id"));
            webInterface.API_GET_STUDENT_BATCH(map).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject res = response.body();
                        Log.e("Batch data", response.body().toString());
                        try {
                            JSONObject object = new JSONObject(res.toString());
                            if (object.optString("status").equals("true")) {
                                // getJSONArray throws when data is missing or not an array;
                                // because that happens before clear, the catch leaves the old rows
                                // and adapter as they were.
                                JSONArray jsonArray = object.getJSONArray("data");
                                // Rows are replaced on every successful load, so an empty array
                                // removes the rows from the previous load.
                                batchList.clear();
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each element is turned back into a JSON string and
                                        // mapped by Gson onto the fields of BatchListModel.
                                        BatchListModel datum = gson.fromJson(jsonArray.getJSONObject(i).toString(), BatchListModel.class);
                                        batchList.add(datum);
                                    }
                                }
                                InitBatchAdapter();
                            } else {
                                Toast.makeText(AddToBatchActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
                                RetrofitResponse.GetApiData(AddToBatchActivity.this, object.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(AddToBatchActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a new adapter in batch_selection mode over batchList, with this activity as delete
     * listener, and shows the done button. An empty list instead detaches any adapter, hides the
     * button and shows a toast, so an empty reply also removes rows shown before.
     */
    protected void InitBatchAdapter() {
        if (batchList.size() > 0) {
            Log.e("TAG", "InitBatchAdapter: " + batchList.size());
            batchListRVAdapter = new BatchListRVAdapter(this, batchList, "batch_selection", this);
            batchListRV.setLayoutManager(new LinearLayoutManager(AddToBatchActivity.this, RecyclerView.VERTICAL, false));
            batchListRV.setAdapter(batchListRVAdapter);
            doneBTN.setVisibility(View.VISIBLE);
        } else {
            batchListRV.setAdapter(null);
            doneBTN.setVisibility(View.GONE);
            Toast.makeText(this, "No data found", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Dismisses a progress dialog still on screen when the activity goes away with a call pending.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    public void showProgress() {
        if (mProgress != null) {
            mProgress.show();
        }
    }

    /**
     * The isShowing check lets a reply that arrives after the dialog was dismissed pass without
     * effect.
     */
    public void hideProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }



    @Override
    public void onDelete(int position) {

    }
}
