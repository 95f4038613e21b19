/*
 * Shows the logged-in user's picture, name and mobile number alongside five permission switches
 * for the batch held in SharedPreference, and lets an admin change those permissions one switch at
 * a time. A toggle goes through onCheckedChanged, which maps the switch to a field name and a
 * "1"/"0" value and sends it with the batch id via Retrofit. On success
 * updateFacultyPermissionStatus writes the value into batchdata and saves it back to
 * SharedPreference. On a failed status, a network failure or no connection, restoreSwitches resets
 * every switch from batchdata. So batchdata always holds the last value the server confirmed.
 */
package com.cybevan.main.app.Batches.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Model.User;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BatchSettingActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.toolbartitleTV)
    TextView toolbarTitle;
    @BindView(R.id.toolbarBackBtn)
    ImageView backBtn;
    @BindView(R.id.toolbarSetting)
    ImageView toolbarSettingBtn;
    @BindView(R.id.profileImage)
    ImageView profileImage;
    @BindView(R.id.addFacultyBtn)
    TextView addFacultyBtn;
    @BindView(R.id.nameTV)
    TextView nameTV;
    @BindView(R.id.mobileTV)
    TextView mobileTV;
    @BindView(R.id.editBatchSW)
    Switch editBatchSW;
    @BindView(R.id.attendanceSW)
    Switch attendanceSW;
    @BindView(R.id.announcementSW)
    Switch announcementSW;
    @BindView(R.id.testSW)
    Switch testSW;
    @BindView(R.id.studentMgtSW)
    Switch studentMgtSW;
    @BindView(R.id.assignmentSW)
    Switch assignmentSW;
    /**
     * Dialog shown while a permission request is in flight; created in initViews, so it is null
     * before that.
     */
    Progress mProgress;
    /**
     * Snapshot of the current batch read once in initViews; the switches are compared against it
     * and it is updated only after a successful request.
     */
    BatchListModel batchdata;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, which matters if it sets the activity theme, because views
        // take their theme when they are inflated.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_batch_setting);
        Helper.enableScreenShot(this);
        // Binding must follow setContentView so the views exist; initViews then uses the bound
        // fields.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        batchdata = SharedPreference.getInstance().getBatchDetailData();
        mProgress = new Progress(this);
        toolbarSettingBtn.setVisibility(View.GONE);
        toolbarTitle.setText(R.string.batch_settings);

        user = SharedPreference.getInstance().getLoggedInUser();
        // The image loads asynchronously; a failed or empty load delivers a null bitmap, which
        // falls back to the default picture.
        Ion.with(this).load(user.getProfile_picture()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
            @Override
            public void onCompleted(Exception e, Bitmap bitmap) {
                if (bitmap != null) {
                    profileImage.setImageBitmap(bitmap);
                } else {
                    profileImage.setImageResource(R.mipmap.default_pic);
                }
            }
        });

        nameTV.setText(Helper.CapitalizeText(user.getName()));
        mobileTV.setText(user.getMobile());

        // Flags are stored as strings, and only "1" counts as on; "0" or any other value leaves
        // the switch off.
        editBatchSW.setChecked(batchdata.getIsEdit().equals("1"));
        attendanceSW.setChecked(batchdata.getIsAttendance().equals("1"));
        announcementSW.setChecked(batchdata.getIsAnnouncement().equals("1"));
        studentMgtSW.setChecked(batchdata.getIsStuentManagement().equals("1"));
        assignmentSW.setChecked(batchdata.getIsAssignment().equals("1"));

        // Listeners are attached only after the initial setChecked calls, so loading the stored
        // state does not fire permission requests.
        editBatchSW.setOnCheckedChangeListener(this);
        attendanceSW.setOnCheckedChangeListener(this);
        announcementSW.setOnCheckedChangeListener(this);
        studentMgtSW.setOnCheckedChangeListener(this);
        assignmentSW.setOnCheckedChangeListener(this);

        // Non-admins can view but not toggle; onCheckedChanged repeats the admin check as a second
        // guard.
        if (!SharedPreference.getInstance().getString("is_admin").equals("1")) {
            editBatchSW.setClickable(false);
            attendanceSW.setClickable(false);
            announcementSW.setClickable(false);
            studentMgtSW.setClickable(false);
            assignmentSW.setClickable(false);
        }
    }

    @OnClick(R.id.toolbarBackBtn)
    public void OnBackClick() {
        onBackPressed();

    }

    @OnClick(R.id.addFacultyBtn)
    public void onClickAddFaculty() {
        // Only a stored is_admin of "1" opens the add-faculty screen.
        if (SharedPreference.getInstance().getString("is_admin").equals("1")) {  // check Admin
            Intent i = new Intent(this, AddFacultyActivity.class);
            startActivity(i);
        } else {
            Toast.makeText(this, "You have no permission to Add Faculty.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3344 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                List membersAddAnnouncementlist = (List) data.getSerializableExtra("data");
            }
        }
    }

    // Sends the changed faculty permission to the server and stores it locally on success
    private void addFacultyPermissionApi(final String field, final String val) {
        // With no connection nothing is sent, and the switch the user just flipped is put back.
        if (Helper.isNetworkConnected(this)) {
            showProgress();
            Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_SET_FACULTY_PERMISSION(batchdata.getId(), field, val);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    // The progress dialog is closed before the body is checked, so it goes away
                    // even when the body is null.
                    if (response.body() != null) {

                        JsonObject jsonResponse = response.body();
                        JSONObject object;
                        try {
                            // Converting the Gson object to an org.json object lets optString
                            // return "" for missing keys instead of throwing.
                            object = new JSONObject(jsonResponse.toString());
                            // The server's status is compared as the string "true".
                            if (object.optString("status").equals("true")) {
                                Log.e("JSON_RESPONSE", "" + jsonResponse.toString());
                                updateFacultyPermissionStatus(field, val);
                                Toast.makeText(BatchSettingActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(BatchSettingActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
                                restoreSwitches();
                                // The failure response's auth_code is handed to
                                // RetrofitResponse.GetApiData for further handling.
                                RetrofitResponse.GetApiData(BatchSettingActivity.this, object.optString("auth_code"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    restoreSwitches();
                    Toast.makeText(BatchSettingActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            restoreSwitches();
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps the API field name back to the matching batchdata setter. The whole object is then
     * saved, so the new value survives reopening this screen. An unmatched name changes nothing
     * but still saves.
     */
    private void updateFacultyPermissionStatus(String field, String val) {
        switch (field) {
            case "is_edit":
                batchdata.setIsEdit(val);
                break;
            case "is_attendance":
                batchdata.setIsAttendance(val);
                break;
            case "is_announcement":
                batchdata.setIsAnnouncement(val);
                break;
            case "is_stuent_management":
                batchdata.setIsStuentManagement(val);
                break;
            case "is_assignment":
                batchdata.setIsAssignment(val);
                break;
        }
        SharedPreference.getInstance().setBatchDetailData(batchdata);
    }

    // Puts the switches back to the stored values without sending new requests.
    private void restoreSwitches() {
        // Both arrays must stay in the same order, because index i pairs a switch with its stored
        // flag.
        Switch[] switches = {editBatchSW, attendanceSW, announcementSW, studentMgtSW, assignmentSW};
        String[] values = {batchdata.getIsEdit(), batchdata.getIsAttendance(), batchdata.getIsAnnouncement(),
                batchdata.getIsStuentManagement(), batchdata.getIsAssignment()};
        for (int i = 0; i < switches.length; i++) {
            // Detaching the listener stops setChecked from calling onCheckedChanged and sending
            // another request. For example, if attendance is flipped on, the request fails and
            // batchdata still holds "0", attendance is turned back off silently.
            switches[i].setOnCheckedChangeListener(null);
            switches[i].setChecked("1".equals(values[i]));
            switches[i].setOnCheckedChangeListener(this);
        }
    }

    public void showProgress() {
        if (mProgress != null) {
            mProgress.show();
        }
    }

    public void hideProgress() {
        // Dismissing only when showing lets hideProgress be called safely after a request that
        // never showed the dialog.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        if (SharedPreference.getInstance().getString("is_admin").equals("1")) {  // check Admin
            String field = "", val = "";
            switch (compoundButton.getId()) {
                case R.id.editBatchSW:
                    field = "is_edit";
                    val = b ? "1" : "0";
                    break;
                case R.id.attendanceSW:
                    field = "is_attendance";
                    val = b ? "1" : "0";
                    break;
                case R.id.studentMgtSW:
                    field = "is_stuent_management";
                    val = b ? "1" : "0";
                    break;
                case R.id.assignmentSW:
                    field = "is_assignment";
                    val = b ? "1" : "0";
                    break;
                case R.id.announcementSW:
                    field = "is_announcement";
                    val = b ? "1" : "0";
                    break;
            }
            // Each toggle sends exactly one request for one field; the other permissions are not
            // resent.
            addFacultyPermissionApi(field, val);

        } else {
            Toast.makeText(this, "You are not Authorized User .", Toast.LENGTH_LONG).show();
        }
    }


}
