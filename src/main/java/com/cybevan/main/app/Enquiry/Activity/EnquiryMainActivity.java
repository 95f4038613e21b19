/*
 * Shows the enquiry list for the app id stored in shared preferences. The list is fetched from the
 * server each time the screen resumes, when it is swiped down, and after a sort or filter change.
 * Four string fields hold the interest, followup, date and sort values that every list request
 * sends: the bottom sheet rows set the sort value, and the filter screen, started for a result,
 * sets the other three. Each successful response refills the shared enquiryList and rebuilds the
 * RecyclerView adapter from it. The add button asks for a mobile number, posts it, and opens
 * AddEnquiryActivity with the returned enquiry.
 */
package com.cybevan.main.app.Enquiry.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cybevan.main.app.Enquiry.Adapter.EnquiryListAdapter;
import com.cybevan.main.app.Enquiry.Model.Enquiry;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnquiryMainActivity extends AppCompatActivity implements  View.OnClickListener {

    /**
     * Created in initView from the bound bottom_sheet layout, so it is only usable after
     * ButterKnife.bind has run.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    @BindView(R.id.bottom_sheet)
    LinearLayout bottomSheet;

    @BindView(R.id.faddedView)
    View faddedView;
    @BindView(R.id.msgBtn)
    FloatingActionButton msgBtn;


    @BindView(R.id.toolbartitleTV)
    TextView toolbartitleTV;
    @BindView(R.id.toolbarSubTitleTV)
    TextView toolbarSubTitleTV;
    @BindView(R.id.sortByRecentlyAdd)
    TextView sortByRecentlyAdd;

    @BindView(R.id.sortByLatestModified)
    TextView sortByLatestModified;
    @BindView(R.id.sortByFollowupDate)
    TextView sortByFollowupDate;

    @BindView(R.id.enquiryRV)
    RecyclerView enquiryRV;

    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;

    @BindView(R.id.searchBtn)
    ImageView searchBtn;

    @BindView(R.id.toolbarSetting)
    ImageView toolbarSetting;



    Progress mProgress;
    EnquiryListAdapter enquiryListAdapter;
    /**
     * One list instance is reused across requests: each response clears and refills it rather than
     * replacing it, and every adapter is built over this same list.
     */
    List<Enquiry> enquiryList;

    /**
     * Filter values sent as request parameters. They start at "0" until onActivityResult replaces
     * them with the three parts of the filter screen's result.
     */
    String interestFilterValue="0";
    String  followupFilterValue="0";
    String   dateFilterValue="0";
    /**
     * Set to "1", "2" or "3" by the sort rows in onClick and kept for later requests, including
     * swipe refreshes and resumes.
     */
    String   sortByValue="0";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated views pick it up.
        SetThemeDynamic.setThemeDynamic(this,SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_enquiry_main);
        Helper.enableScreenShot(this);
        // Binding must follow setContentView because the bound views are looked up in the inflated
        // layout, and initView relies on those fields being set.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mProgress = new Progress(this);

        toolbartitleTV.setText("Enquiries");

        searchBtn.setVisibility(View.GONE);
        toolbarSetting.setVisibility(View.GONE);

        enquiryList=new ArrayList<Enquiry>();

        sortByRecentlyAdd.setOnClickListener(this);
        sortByLatestModified.setOnClickListener(this);
        sortByFollowupDate.setOnClickListener(this);

        bottomSheetBehavior=BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // The overlay and message button follow the sheet. While it settles, the faded overlay
        // covers the list and the button is hidden; once it is collapsed or hidden they swap back.
        // The expanded and dragging states change neither view.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState){
                    case BottomSheetBehavior.STATE_SETTLING:
                        faddedView.setVisibility(View.VISIBLE);
                        msgBtn.setVisibility(View.GONE);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                    case BottomSheetBehavior.STATE_HIDDEN:
                        faddedView.setVisibility(View.GONE);
                        msgBtn.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is cleared at once, and the Progress dialog shown by
                // callEnquiryListApi stands in for it while the request runs.
                swipeToRefresh.setRefreshing(false);
                callEnquiryListApi();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();


        // Reloading here also refreshes the list when returning from AddEnquiryActivity or the
        // filter screen.
        callEnquiryListApi();
    }

    @OnClick(R.id.toolbarBackBtn)
    void onBackClick(){
        finish();
    }

    @OnClick(R.id.toolbarSetting)
    void onSettingClick(){
        startActivity(new Intent(this, EnquiryDetailActivity.class));
    }
    @OnClick(R.id.toolbarAddBtn)
    void onAddClick(){
        openMobileNoDialog();
    }

    /**
     * Sends app_id and the four filter and sort values. With no network it only shows a toast, and
     * the current list stays as it is.
     */
    private void callEnquiryListApi() {
        if (Helper.isNetworkConnected(this)) {
            showProgress();
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("app_id", SharedPreference.getInstance().getString("app_id"));
            param.put("interest", interestFilterValue);
            param.put("followup_type", followupFilterValue);
            param.put("date_type", dateFilterValue);
            param.put("sort_by", sortByValue);
            Call<JsonObject> call = webInterface.API_GET_ENQUIRY_LIST(param);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Progress is dismissed before the body is checked, so a null body ends the
                    // request with nothing shown or changed.
                    hideProgress();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject object = response.body();
                        Log.e("Batch data", response.body().toString());
                        try {
                            // The Gson JsonObject is converted to org.json through its string
                            // form. Status is compared as the string "true", and a boolean true
                            // also matches because optString renders it as "true".
                            JSONObject jsonObject = new JSONObject(object.toString());
                            if (jsonObject.optString("status").equals("true")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // A non-empty array replaces the list contents and shows the
                                // RecyclerView; an empty one clears the list and hides it. Either
                                // way, InitEnquiryAdapter runs afterwards to update the subtitle.
                                if (jsonArray.length() > 0) {
                                    enquiryList.clear();
                                    enquiryRV.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each array element is turned back into a JSON string and
                                        // parsed by Gson into one Enquiry.
                                        Enquiry enquiry = gson.fromJson(jsonArray.getJSONObject(i).toString(), Enquiry.class);
                                        enquiryList.add(enquiry);
                                    }
                                } else {
                                    enquiryList.clear();
                                    enquiryRV.setVisibility(View.GONE);
                                }
                                InitEnquiryAdapter();
                            } else {
                                // On any status other than "true", the server message is shown and
                                // its auth_code is handed to RetrofitResponse.GetApiData. The list
                                // is left as it was.
                                ErrorCallBack(jsonObject.optString("message"));
                                RetrofitResponse.GetApiData(EnquiryMainActivity.this,jsonObject.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged, and progress has already been
                            // hidden.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(EnquiryMainActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void ErrorCallBack(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Rebuilds the adapter and layout manager on every call rather than notifying the existing
     * adapter. With 5 items the subtitle reads "5 Enquiries". An empty list sets "0 Enquiries" and
     * shows a toast without touching the adapter.
     */
    protected void InitEnquiryAdapter() {
        if (enquiryList.size() > 0) {
            Log.e("TAG", "InitEnquiryAdapter: "+enquiryList.size());
            toolbarSubTitleTV.setText(enquiryList.size()+" Enquiries");
            enquiryListAdapter = new EnquiryListAdapter(this, enquiryList);
            RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            enquiryRV.setLayoutManager(recyclerViewLayoutManager);
            enquiryRV.setAdapter(enquiryListAdapter);
        } else {
            toolbarSubTitleTV.setText("0 Enquiries");
            Toast.makeText(EnquiryMainActivity.this, "No data found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dialog that collects a mobile number and passes it to callVerifyMobileNoApi, but only when
     * the number is non-empty.
     */
    private void openMobileNoDialog() {
        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View alertLayout = factory.inflate(R.layout.dialog_enquiry, null, false);
        final Dialog dialog = new Dialog(this);
        // The transparent window background lets the inflated layout's own background form the
        // dialog's visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to come before setContentView, because the platform rejects
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(alertLayout);
        dialog.show();
        final EditText mobileET = alertLayout.findViewById(R.id.mobileET);
        Button submit = alertLayout.findViewById(R.id.btn_submit);
        Button cancel = alertLayout.findViewById(R.id.btn_cancel);

        mobileET.setPadding(10, 0, 0, 30);


        final Dialog finalDialog = dialog;
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast and keeps the dialog open. Otherwise the request
                // starts and the dialog closes without waiting for the result.
                if(!TextUtils.isEmpty(mobileET.getText().toString())){
                    callVerifyMobileNoApi(mobileET.getText().toString());
                    finalDialog.dismiss();
                }else {
                    Toast.makeText(EnquiryMainActivity.this, "Enter mobile no", Toast.LENGTH_SHORT).show();
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });

    }

    /**
     * Posts the app id and the entered number. On success, the returned data object becomes an
     * Enquiry that is passed as the "data" extra to AddEnquiryActivity. An error status shows the
     * server message and passes auth_code to RetrofitResponse.GetApiData.
     */
    private void callVerifyMobileNoApi(String SMobileNo) {
        if (Helper.isNetworkConnected(this)) {
            showProgress();
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = webInterface.API_ENQUIRY(SharedPreference.getInstance().getString("app_id"),SMobileNo);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject object = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            if (jsonObject.optString("status").equals("true")) {
                                JSONObject jsonObjectdata = jsonObject.getJSONObject("data");
                                Enquiry enquiry = gson.fromJson(jsonObjectdata.toString(), Enquiry.class);

                                Intent intent = new Intent(EnquiryMainActivity.this, AddEnquiryActivity.class);
                                intent.putExtra("data", enquiry);
                                startActivity(intent);

                            } else {
                                Toast.makeText(EnquiryMainActivity.this, jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                                RetrofitResponse.GetApiData(EnquiryMainActivity.this, jsonObject.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(EnquiryMainActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.searchBtn)
    void onSearchClick(){

    }
    @OnClick(R.id.msgBtn)
    void onMsgClick(){
        sendSmsDialog();
    }
    @OnClick(R.id.sortByTV)
    void onShortByClick(){
        // Expanding the sheet passes through STATE_SETTLING, and that state is what shows the
        // overlay and hides the message button.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    }
    @OnClick(R.id.filterByTV)
    void onFilterByClick(){
        // Request code 1 is the value onActivityResult checks before it reads the filter result.
        startActivityForResult(new Intent(this,FilterEnquiryActivity.class), 1);

    }
    @OnClick(R.id.hideSheetBtn)
    void onHideSheetClick(){
        hideBottomSheet();
    }
    @OnClick(R.id.faddedView)
    public void onClickView(View v){
        hideBottomSheet();

    }

    /**
     * Acts only when the sheet is fully expanded, so a sheet that is still settling or being
     * dragged is left alone. The overlay is hidden here directly as well as by the collapse
     * callback.
     */
    private void hideBottomSheet() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            faddedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgress.isShowing())
            mProgress.dismiss();
    }

    /**
     * Both progress helpers guard against mProgress not yet having been created. hideProgress also
     * skips dismissing a dialog that is not showing.
     */
    public void showProgress() {
        if (mProgress != null) {
            mProgress.show();
        }
    }

    public void hideProgress() {
        if (mProgress != null && mProgress.isShowing())
            mProgress.dismiss();
    }

    /**
     * Message dialog that reuses the announcement layout, with the heading set to "Sms" and the
     * push checkbox hidden. Submit with text closes the dialog; empty text shows a toast and keeps
     * it open.
     */
    private void sendSmsDialog() {
        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View alertLayout = factory.inflate(R.layout.dialog_announcement, null, false);
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(alertLayout);
        dialog.show();
        final EditText msgEt = alertLayout.findViewById(R.id.announcementET);
        Button submit = alertLayout.findViewById(R.id.sendBtn);
        Button cancel = alertLayout.findViewById(R.id.btn_cancel);
        TextView headingTV= alertLayout.findViewById(R.id.headingTV);

        final CheckBox pushCB=alertLayout.findViewById(R.id.pushCB);
        msgEt.setPadding(10, 0, 0, 30);
        msgEt.setHint("Enter test here");
        headingTV.setText("Sms");
        pushCB.setVisibility(View.GONE);

        final Dialog finalDialog = dialog;
        cancel.setTag(finalDialog);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(msgEt.getText().toString())){
                    finalDialog.dismiss();
                }else {
                    Toast.makeText(EnquiryMainActivity.this, "Enter announcement here", Toast.LENGTH_SHORT).show();
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if(resultCode == Activity.RESULT_OK){
                // "result" holds interest, followup type and date type, comma separated
                String result=data.getStringExtra("result");
                // Positions 0, 1 and 2 map to interest, followup and date. The sort value is
                // untouched, so a filter change keeps the current sort. For "2,1,0" the request
                // sends interest 2, followup_type 1 and date_type 0.
                String[] filter=result.split(",");
                List<String> listString = new ArrayList<>(Arrays.asList(filter));
                interestFilterValue=listString.get(0);
                followupFilterValue=listString.get(1);
                dateFilterValue=listString.get(2);
                callEnquiryListApi();
            }
        }
    }

    /**
     * Handles the three sort rows registered in initView. Each row stores its sort code, collapses
     * the sheet and reloads the list with the existing filter values.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sortByRecentlyAdd:
                sortByValue="1";
                hideBottomSheet();
                callEnquiryListApi();
                break;
            case R.id.sortByLatestModified:
                sortByValue="2";
                hideBottomSheet();
                callEnquiryListApi();
                break;
            case R.id.sortByFollowupDate:
                sortByValue="3";
                hideBottomSheet();
                callEnquiryListApi();
                break;
        }

    }
}
