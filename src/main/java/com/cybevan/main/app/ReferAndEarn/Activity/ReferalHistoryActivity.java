/*
 * Shows the logged-in user's reward transaction history in a scrolling list and loads it from a
 * remote endpoint one page at a time. onCreate applies the saved theme, binds the views, sets up
 * the list and its scroll listener, and then asks for the first page with an empty cursor. Each
 * reply parses RewardTransaction items into one list that the adapter reads directly, so after the
 * first bind the list only has to be refreshed. Scrolling down near the end sends the id of the
 * last loaded item as the cursor for the next page. The loading flag and previousTotalItemCount
 * stop new requests while one is still pending.
 */
package com.cybevan.main.app.ReferAndEarn.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Model.RewardTransaction;
import com.cybevan.main.app.R;
import com.cybevan.main.app.ReferAndEarn.Activity.adapter.ReferHistoryListAdapter;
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

public class ReferalHistoryActivity extends AppCompatActivity {
    @BindView(R.id.toolbarBackBtn) ImageView toolbarBackBtn;
    @BindView(R.id.toolbartitleTV) TextView toolbartitleTV;
    @BindView(R.id.rvReferalHistory) RecyclerView rvReferalHistory;

    private LinearLayoutManager linearLayoutManager;
    private Progress mProgress;
    /**
     * Starts true so the first-page request sent from onCreate counts as pending, and it clears
     * only once the item count grows past previousTotalItemCount.
     */
    private boolean loading = true;
    /**
     * previousTotalItemCount is the item count when the last load was seen to finish, and the
     * other three are read again on every downward scroll.
     */
    public int previousTotalItemCount,visibleItemCount,totalItemCount,firstVisibleItem;
    /**
     * Sets how close to the end the user must scroll before the next page is requested: with 20
     * items, 5 visible and the first visible at 13, 20 - 5 = 15 <= 13 + 2 = 15, so a request is
     * sent.
     */
    private int visibleThreshold = 2;

    /**
     * The adapter holds this same list, so items added or cleared here are what the list displays.
     */
    ArrayList<RewardTransaction> rewardTransactionArrayList;
    /**
     * Cursor for paging, where an empty value means the first page is being loaded.
     */
    public  String last_reward_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so that the inflated layout uses it.
        SetThemeDynamic.setThemeDynamic(ReferalHistoryActivity.this, SharedPreference.getInstance().getString("app_theme"));

        setContentView(R.layout.activity_referal_history);
        Helper.enableScreenShot(ReferalHistoryActivity.this);
        // Binding must come before initViews, which sets text and a listener on the bound views.
        ButterKnife.bind(this);

        initViews();
        API_GET_REWARD_TRANSACTION();



    }



    /**
     * The first call creates the adapter over the shared list and attaches the layout manager, and
     * every later call only notifies the adapter that its data changed.
     */
    private void setAdapter() {
        if (rvReferalHistory.getAdapter() != null) {
            rvReferalHistory.getAdapter().notifyDataSetChanged();
            return;
        }
        ReferHistoryListAdapter referHistoryListAdapter=new ReferHistoryListAdapter(ReferalHistoryActivity.this,rewardTransactionArrayList);
        rvReferalHistory.setLayoutManager(linearLayoutManager);
        rvReferalHistory.setAdapter(referHistoryListAdapter);

    }

    /**
     * Must run before the first request, because that request needs the progress dialog, the reset
     * cursor, the empty list and the layout manager that both the listener and setAdapter use.
     */
    public void initViews(){
        rewardTransactionArrayList=new ArrayList<>();
        last_reward_id="";
        mProgress=new Progress(ReferalHistoryActivity.this);
        toolbartitleTV.setText("Referal History");
        toolbarBackBtn.setImageResource(R.drawable.back);
        linearLayoutManager = new LinearLayoutManager(this);
        try {
            rvReferalHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Only downward scrolls are checked, so upward scrolls and calls with dy of 0
                    // never trigger a request.
                    if (dy > 0){
                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

                        // A finished load is recognized only by the item count having grown since
                        // the last recorded total.
                        if (loading && totalItemCount > previousTotalItemCount) {
                            loading = false;
                            previousTotalItemCount = totalItemCount;
                        }

                        // Near the end of the list: request the next page after the last loaded id
                        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)){

                            // totalItemCount - 1 is the adapter's last position, which is the last
                            // list element because the adapter's count is the list size.
                            last_reward_id=rewardTransactionArrayList.get(totalItemCount-1).getId();

                            // Set before the call so later scroll events skip requests until the
                            // item count grows again or the request fails.
                            loading = true;
                            API_GET_REWARD_TRANSACTION();
                        }


                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.toolbarBackBtn)
    public void OnClickToolbarBackBtn() {
        onBackPressed();
    }

    /**
     * Requests the page after last_reward_id for the logged-in user's id and handles the reply on
     * the Retrofit callbacks, or shows a retry toast when there is no connection.
     */
    private void API_GET_REWARD_TRANSACTION(){
        if(Helper.isNetworkConnected(ReferalHistoryActivity.this)){
            String url = "https://admin.lms-portal.example/index.php/data_model/user/user_reward/get_reward_transaction";
            // The progress dialog is hidden again in each callback and in the offline branch.
            mProgress.show();
            WebInterface apiService =
                    AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = apiService.API_GET_REWARD_TRANSACTION(SharedPreference.getInstance().getLoggedInUser().getId(),
                    last_reward_id,"0","alex");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    mProgress.hide();
                    Gson gson = new Gson();
                    if (response.body() == null) {
                    } else {
                        JsonObject rootObject = response.body();
                        try {
                            // Serializes the Gson object and parses it again as org.json so that
                            // optString and getJSONArray can be used.
                            JSONObject jsonObject = new JSONObject(rootObject.toString());

                            // A missing status gives an empty string from optString, so it takes
                            // the error branch.
                            if (jsonObject.optString("status").equals("true")) {
                                JSONArray data_array = jsonObject.getJSONArray("data");
                                // An empty cursor means this is the first page, so the list is
                                // cleared instead of appended to.
                                if (TextUtils.isEmpty(last_reward_id)) {
                                    rewardTransactionArrayList.clear();
                                }
                                // An empty page adds nothing, so the count does not grow and
                                // loading stays true, and later scrolls send no more requests.
                                if (data_array.length() > 0) {
                                    for (int i = 0; i < data_array.length(); i++) {
                                        // Each element is serialized and mapped by Gson onto
                                        // RewardTransaction's fields.
                                        RewardTransaction data = gson.fromJson(data_array.getJSONObject(i).toString(), RewardTransaction.class);
                                        rewardTransactionArrayList.add(data);

                                    }

                                }


                            }
                            else {
                                // The auth_code is passed to RetrofitResponse.GetApiData first,
                                // and then the message goes to ErrorCallBack.
                                RetrofitResponse.GetApiData(ReferalHistoryActivity.this, jsonObject.optString("auth_code"));
                                ErrorCallBack(jsonObject.optString("message"),url);
                            }

                            // Runs on success and error status alike; the adapter is bound once
                            // and refreshed on later pages.
                            setAdapter();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    mProgress.hide();
                    // Clearing the flag lets the next downward scroll near the end try again.
                    loading = false;
                    Toast.makeText(ReferalHistoryActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        }else{
            mProgress.hide();
            // Same reset as on failure, so a later scroll can retry once connected.
            loading = false;
            Toast.makeText(ReferalHistoryActivity.this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Maps the request url to a mode, and only the reward transaction endpoint maps to 0, so any
     * other url does nothing.
     */
    public void ErrorCallBack(String message,String url){
        int mode = -1;
        switch (url) {
            case "https://admin.lms-portal.example/index.php/data_model/user/user_reward/get_reward_transaction":
                mode = 0;
                break;


        }
        switch (mode) {
            case 0:
                // The error layout appears only for a first-page error whose message contains that
                // phrase, and errors on later pages leave the loaded list as it is.
                if (TextUtils.isEmpty(last_reward_id)) {
                    if (message.contains("Something went wrong")) {
                        Helper.showErrorLayoutForNoNav(url, ReferalHistoryActivity.this, 1, 2);
                    }
                }

                break;
           }
    }

}
