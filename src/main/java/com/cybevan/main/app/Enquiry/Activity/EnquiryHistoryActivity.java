/*
 * Screen that shows the follow-up history of the enquiry saved in SharedPreference, fetched from
 * the server with Retrofit. onCreate applies the saved theme, sets the layout and binds views,
 * then initViews reads the enquiry and starts the first request. Pulling to refresh starts the
 * same request again. On a success status, the JSON data array is parsed with Gson into
 * historyList and a fresh adapter is placed on the RecyclerView. An error status shows its message
 * and hands auth_code to RetrofitResponse, and a progress dialog covers each request.
 */
package com.cybevan.main.app.Enquiry.Activity;

import android.os.Bundle;
import android.util.Log;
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

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Enquiry.Adapter.EnquiryHistoryAdapter;
import com.cybevan.main.app.Enquiry.Model.Enquiry;
import com.cybevan.main.app.Enquiry.Model.EnquiryHistory;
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

public class EnquiryHistoryActivity extends AppCompatActivity {

    @BindView(R.id.toolbartitleTV)
    TextView toolbarTitle;
    @BindView(R.id.toolbarBackBtn)
    ImageView backBtn;
    @BindView(R.id.batchListRV)
    RecyclerView batchListRV;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in initViews. showProgress and hideProgress check it for null, so calls made before
     * then do nothing.
     */
    Progress mProgress;
    /**
     * Cleared and refilled in place by each successful response; the same list object is handed to
     * every new adapter.
     */
    List<EnquiryHistory> historyList;
    EnquiryHistoryAdapter historyAdapter;
    /**
     * Read once in initViews; each request sends its enquiry id.
     */
    private Enquiry enquiryData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout uses it.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_enquiry_history);
        Helper.enableScreenShot(this);
        // bind must follow setContentView because the views are looked up in the window's content,
        // and initViews relies on the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Read before the first request, which sends this enquiry's id.
        enquiryData=SharedPreference.getInstance().getEnquiryData();
        toolbarTitle.setText(R.string.str_history);
        historyList=new ArrayList<>();

        mProgress = new Progress(this);
        backBtn.setImageResource(R.drawable.ic_close_white);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; the Progress dialog is what shows that the
                // request is running.
                swipeRefreshLayout.setRefreshing(false);
                callGetHistoryListApi();
            }
        });
        callGetHistoryListApi();
    }

    @OnClick(R.id.toolbarBackBtn)
    public void OnBackClick(){
        onBackPressed();
    }

    private void callGetHistoryListApi() {
        // With no connection no request is sent and only a toast appears, so the list keeps
        // whatever it showed before.
        if (Helper.isNetworkConnected(this)){
            showProgress();
            WebInterface apiService =
                    AppController.getRetrofitInstance().create(WebInterface.class);

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("enquiry_id",enquiryData.getEnquiryId());

            // Retrofit runs the call off the main thread and delivers onResponse or onFailure on
            // the main thread, so the callbacks can update views.
            Call<JsonObject> call = apiService.API_GET_FOLLOWUP_HISTORY(hashMap);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Progress is hidden first, so it closes on every response, including one with
                    // a null body, which is otherwise ignored.
                    hideProgress();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject object = response.body();
                        Log.e("Batch data",response.body().toString());

                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            // status is compared as a string: a missing field gives an empty
                            // string and, like any value but "true", goes to the error branch.
                            if (jsonObject.optString("status").equals("true")) {
                                // If status is true but data is missing or not an array,
                                // getJSONArray throws and the catch below handles it.
                                JSONArray data=jsonObject.getJSONArray("data");

                                // historyList is cleared on every successful load, so an empty
                                // data array removes rows from the previous load.
                                historyList.clear();
                                if (data.length()>0) {

                                    for (int i=0;i<data.length();i++){
                                        // Each element is turned back into a string and mapped by
                                        // Gson onto EnquiryHistory; for example, three entries
                                        // give three rows.
                                        EnquiryHistory enquiry=gson.fromJson(data.getJSONObject(i).toString(), EnquiryHistory.class);
                                        historyList.add(enquiry);
                                    }

                                }
                                // A new adapter is built on every successful load. When the list
                                // is empty, the adapter is removed so no old rows stay shown.
                                initHistoryAdapter();
                            } else {
                                ErrorCallBack(jsonObject.optString("message"));
                                // The server's auth_code is passed to RetrofitResponse.GetApiData
                                // after the message toast.
                                RetrofitResponse.GetApiData(EnquiryHistoryActivity.this,jsonObject.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is logged and its message is shown to the user.
                            e.printStackTrace();
                            ErrorCallBack(e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    // Network or conversion failures show the throwable's message, and the list is
                    // left unchanged.
                    Toast.makeText(EnquiryHistoryActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            Toast.makeText(this,R.string.Retry_with_Internet_connection,Toast.LENGTH_LONG).show();
        }
    }

    private void ErrorCallBack(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Only the non-empty branch sets a layout manager, and it sets a new vertical one with each
     * new adapter.
     */
    protected void initHistoryAdapter() {
        if (historyList.size() > 0) {
            historyAdapter = new EnquiryHistoryAdapter(this, historyList);
            batchListRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            batchListRV.setAdapter(historyAdapter);
        } else {
            batchListRV.setAdapter(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the dialog from outliving the activity when a request is still
        // running.
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    public void showProgress() {
        if (mProgress != null)
            mProgress.show();
    }

    public void hideProgress() {
        // Dismisses only when the dialog is showing, so a late callback after the dialog has
        // closed does nothing here.
        if (mProgress != null && mProgress.isShowing())
            mProgress.dismiss();
    }


}
