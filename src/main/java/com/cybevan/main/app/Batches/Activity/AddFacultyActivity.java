package com.cybevan.main.app.Batches.Activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Batches.Adapter.BatchTabsAdapter;
import com.cybevan.main.app.Batches.Fragment.AddFacultyByContactsFragment;
import com.cybevan.main.app.Batches.Fragment.FacultyListFragment;
import com.cybevan.main.app.Batches.Fragment.ManauallyAddFacultyFragment;
import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Batches.Model.MobileContactsModel;
import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.AppPermissionsRunTime;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen with three tabs (faculty list, manual entry, phone contacts) for adding faculty to the
 * batch stored in SharedPreference. The tabs are built only once call-phone and read-contacts
 * permissions are granted.
 */
public class AddFacultyActivity extends AppCompatActivity{

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.toolbartitleTV)
    public TextView toolbarTitle;

    @BindView(R.id.toolbarBackBtn)
    ImageView backBtn;

    @BindView(R.id.toolbarSetting)
    ImageView toolbarSettingBtn;

    BatchListModel batchData;
    Progress mProgress;
    BatchTabsAdapter batchTabsAdapter;

    private static final int REQUEST_CODE_PERMISSION_MULTIPLE = 321;
    private ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionConstantsArrayList;
    private int multiplePermissionCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be applied before setContentView, since it only affects views inflated
        // afterwards.
        SetThemeDynamic.setThemeDynamic(AddFacultyActivity.this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_add_faculty);
        Helper.enableScreenShot(this);
        // Bound after setContentView so the layout views exist. checkPermission comes last because
        // initViews uses the bound views.
        ButterKnife.bind(this);
        checkPermission();
    }

    private void checkPermission() {
        // Below API 23 permissions are granted at install time, so the views are built straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            myPermissionConstantsArrayList = new ArrayList<>();
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_CALL_PHONE);
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSSION_READ_CONTACTS);
            // If this returns false, building the views is left to onRequestPermissionsResult.
            if (AppPermissionsRunTime.checkPermission(this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE)) {
                initViews();
            }
        } else {
            initViews();
        }
    }

    /**
     * Until this runs, mProgress and batchData stay null, which is why the progress helpers check
     * for null.
     */
    private void initViews(){
        mProgress = new Progress(this);
        toolbarTitle.setText(getString(R.string.addfaculty));
        batchData = SharedPreference.getInstance().getBatchDetailData();
        toolbarSettingBtn.setVisibility(View.GONE);
        batchTabsAdapter = new BatchTabsAdapter(AddFacultyActivity.this.getSupportFragmentManager());
        batchTabsAdapter.addFragment(new FacultyListFragment(), getString(R.string.faculties));
        batchTabsAdapter.addFragment(new ManauallyAddFacultyFragment(), getString(R.string.manually));
        batchTabsAdapter.addFragment(new AddFacultyByContactsFragment(), getString(R.string.phone_contact));
        viewPager.setAdapter(batchTabsAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // A limit of 3 covers all three pages, so no tab fragment is destroyed while switching
        // tabs.
        viewPager.setOffscreenPageLimit(3);
    }

    public void showProgress(){
        if(mProgress != null){
            mProgress.show();
        }
    }

    // Hide progress dialog
    public void hideProgress(){
        if(mProgress != null){
            if (mProgress.isShowing()){
                mProgress.dismiss();
            }
        }
    }

    @OnClick(R.id.toolbarBackBtn)
    public void OnClickToolbarBackBtn(){
        onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION_MULTIPLE) {
            boolean anyPermissionDenied = grantResults.length == 0;
            // An empty grantResults array counts as a denial.
            if (anyPermissionDenied) multiplePermissionCounter++;
            for (int idx = 0; idx < grantResults.length; idx++) {
                if (grantResults[idx] != PackageManager.PERMISSION_GRANTED) {
                    anyPermissionDenied = true;
                    multiplePermissionCounter++;
                    break;
                }
            }

            if (anyPermissionDenied) {
                if (multiplePermissionCounter >= 2) {
                    Helper.aDialogOnPermissionDenied(this);
                } else {
                    AppPermissionsRunTime.checkPermission(this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
                }
            } else {
                initViews();
            }

        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Api to add faculty into batch
     * @param mobileContactsModels
     */
    public void callAddFacultyApi(List<MobileContactsModel> mobileContactsModels){
        if (Helper.isNetworkConnected(AddFacultyActivity.this)) {
            showProgress();
            // Only the first contact's phone number and name are sent, so the list must hold at
            // least one entry. batchData must already have been loaded by initViews.
            Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class)
                    .API_ADD_FACULTY(batchData.getAppId(), SharedPreference.getInstance().getString("franchise_id"), batchData.getId(), mobileContactsModels.get(0).getPhoneNumber(),mobileContactsModels.get(0).getName());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    // A null body only hides the progress; nothing is shown to the user.
                    if (response.body() != null){
                        JsonObject obj = response.body();
                        try {
                            JSONObject object = new JSONObject(obj.toString());
                            // status is read with optString, so both a JSON boolean true and the
                            // string "true" count as success.
                            if (object.optString("status").equals("true")) {
                                Toast.makeText(AddFacultyActivity.this, "Added successfully", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(AddFacultyActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
                                // After the message is shown, the server's auth_code is passed to
                                // RetrofitResponse.GetApiData.
                                RetrofitResponse.GetApiData(AddFacultyActivity.this,object.optString("auth_code"));
                            }
                        }  catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(AddFacultyActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            Toast.makeText(AddFacultyActivity.this,R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
}
