/*
 * Shows a three-tab screen for adding students to the batch saved in SharedPreference and sends
 * the chosen contacts to the server. On API 23 and up, the tabs are built only once the call-phone
 * and read-contacts permissions are granted, either at once in checkPermission or later in
 * onRequestPermissionsResult; older versions build them directly. onRequestPermissionsResult asks
 * again after the first denial and shows a dialog after that. callAddStudentAPI depends on
 * initViews having run, because that is where batchListModel and mProgress are set. It finishes
 * the activity when the server reports success.
 */
package com.cybevan.main.app.Batches.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Batches.Adapter.BatchTabsAdapter;
import com.cybevan.main.app.Batches.Fragment.AppsStudentsFragment;
import com.cybevan.main.app.Batches.Fragment.ManauallyAddStudentFragment;
import com.cybevan.main.app.Batches.Fragment.MobileContactsFragment;
import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Batches.Model.MobileContactsModel;
import com.cybevan.main.app.Common.BaseABNavActivity;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseAddStudentsActivity extends BaseABNavActivity {

    BatchTabsAdapter batchTabsAdapter;
    /**
     * Set in initViews from the stored batch detail and read by callAddStudentAPI for batch_id;
     * null until initViews runs.
     */
    BatchListModel batchListModel;
    @BindView(R.id.toolbarBackBtn)
    ImageView backBtn;
    @BindView(R.id.toolbartitleTV)
    public TextView toolbarTitle;
    @BindView(R.id.toolbarSetting)
    ImageView toolbarSettingBtn;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Created in initViews, so showProgress and hideProgress check for null in case they run
     * before the tabs exist.
     */
    Progress mProgress;
    /**
     * Only results with this code are handled here; any other code is passed to the base class.
     */
    private static final int REQUEST_CODE_PERMISSION_MULTIPLE = 321;
    /**
     * Kept as a field so onRequestPermissionsResult can ask again with the same two permissions
     * that checkPermission built.
     */
    private ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionConstantsArrayList;
    /**
     * Counts denials over the life of this activity instance and is never reset, so after two
     * denials every later denial shows the dialog.
     */
    private int multiplePermissionCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_add_students);
        Helper.enableScreenShot(this);
        // Must follow setContentView, because the views are looked up in the inflated layout;
        // checkPermission comes after it because initViews uses the bound fields.
        ButterKnife.bind(this);
        checkPermission();
    }

    /**
     * Tab order is 0 app download, 1 manual entry and 2 phone contacts.
     */
    private void initViews() {
        mProgress = new Progress(this);
        toolbarTitle.setText(getString(R.string.add_students));
        batchListModel = SharedPreference.getInstance().getBatchDetailData();
        toolbarSettingBtn.setVisibility(View.GONE);
        batchTabsAdapter = new BatchTabsAdapter(getSupportFragmentManager());
        batchTabsAdapter.addFragment(new AppsStudentsFragment(), getString(R.string.app_download));
        batchTabsAdapter.addFragment(new ManauallyAddStudentFragment(), getString(R.string.manually));
        batchTabsAdapter.addFragment(new MobileContactsFragment(), getString(R.string.phone_contact));
        viewPager.setAdapter(batchTabsAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // With three pages, a limit of 3 on each side keeps every tab fragment alive, whichever
        // tab is current.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Left empty; the real setup is in initViews, which runs only after the permission checks.
     */
    @Override
    protected void InitViews() {

    }


    /**
     * If AppPermissionsRunTime.checkPermission returns false, nothing is built here and the views
     * wait for onRequestPermissionsResult with REQUEST_CODE_PERMISSION_MULTIPLE.
     */
    private void checkPermission() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            myPermissionConstantsArrayList = new ArrayList<>();
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_CALL_PHONE);
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSSION_READ_CONTACTS);
            if (AppPermissionsRunTime.checkPermission(this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE)) {
                initViews();
            }
        } else {
            initViews();
        }
    }

    @Override
    protected Fragment getFragment() {
        return null;
    }

    /**
     * An empty grantResults array, as when the request is cancelled, counts as a denial. The first
     * denial asks again; from the second denial on, the dialog is shown instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION_MULTIPLE) {
            boolean allSelectedPermissionGranted = grantResults.length > 0;
            if (!allSelectedPermissionGranted) multiplePermissionCounter += 1;
            // Stops at the first entry that is not granted, so one result adds at most one to the
            // counter; for example, [GRANTED, DENIED] adds 1 and leaves the flag false.
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allSelectedPermissionGranted = false;
                    multiplePermissionCounter += 1;
                    break;
                }
            }

            if (!allSelectedPermissionGranted) {
                // after repeated denials show the explanation dialog instead of asking again
                if (multiplePermissionCounter >= 2) {

                    Helper.aDialogOnPermissionDenied(this);
                } else {
                    // Asks again with the saved list; its result comes back into this method.
                    AppPermissionsRunTime.checkPermission(this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
                }
            } else {

                // Views are built only when the result is non-empty and every entry in it is
                // granted.
                initViews();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @OnClick(R.id.toolbarSetting)
    public void OnSettingClick() {
        startActivity(new Intent(this, BatchSettingActivity.class));
    }

    @OnClick(R.id.toolbarBackBtn)
    public void OnBackClick() {
        onBackPressed();
    }

    @Override
    public void showProgress() {
        if (mProgress != null) {
            mProgress.show();
        }
    }

    @Override
    public void hideProgress() {
        // The isShowing check makes extra calls harmless, such as a second hide after the dialog
        // is already gone.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /**
     * Sends the batch id, the app_id and franchise_id stored in SharedPreference, and the given
     * contact list as student_list; when offline it only shows a toast and sends nothing.
     */
    public void callAddStudentAPI(List<MobileContactsModel> mobileContactsModelList) {

        if (Helper.isNetworkConnected(BaseAddStudentsActivity.this)) {
            showProgress();
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("batch_id", batchListModel.getId());
            hashMap.put("app_id", SharedPreference.getInstance().getString("app_id"));
            hashMap.put("franchise_id", SharedPreference.getInstance().getString("franchise_id"));
            hashMap.put("student_list", mobileContactsModelList);
            Call<JsonObject> call = webInterface.API_ADD_STUDENT(hashMap);
            // Runs asynchronously, and Retrofit on Android delivers the callbacks on the main
            // thread, so the toasts and finish() run there.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    // Retrofit gives a null body for unsuccessful HTTP responses, so in that case
                    // only the progress is hidden and no message is shown.
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            // Goes through a string to turn the Gson object into org.json, where
                            // optString returns an empty string for missing keys, so a missing
                            // status counts as failure.
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            // A boolean true and the string "true" both come back as "true" from
                            // optString.
                            if (jsonObject1.optString("status").equals("true")) {
                                Toast.makeText(BaseAddStudentsActivity.this, "Added Successfully", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(BaseAddStudentsActivity.this, jsonObject1.optString("message"), Toast.LENGTH_SHORT).show();
                                // Empty if the response has no auth_code; the value is passed on
                                // as is.
                                String authCode = jsonObject1.optString("auth_code");
                                RetrofitResponse.GetApiData(BaseAddStudentsActivity.this, authCode);
                            }
                        } catch (JSONException e) {
                            // A parse error is only logged, the activity stays open, and the
                            // progress is already hidden.
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    // Shows the network or conversion error message and leaves the screen open so
                    // the user can try again.
                    Toast.makeText(BaseAddStudentsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
}
