/*
 * Shows one student's profile (name, phone numbers, email, attendance and the batch's total
 * classes) and lets the user call, text or email the student or parent. onCreateView fills the
 * fields from the StudentModel and from the batch detail kept in SharedPreference, then starts a
 * background request whose result fills batchList. The "add to another batch" dialog later hands
 * batchList to BatchShiftAdapter. The toolbar menu opens only for permitted users: it can swap in
 * the edit fragment, open that dialog, toggle the student's status or delete the student, and the
 * last two post to the server and close the activity on success.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Batches.Activity.StudentProfileActivity;
import com.cybevan.main.app.Batches.Adapter.BatchShiftAdapter;
import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Batches.Model.StudentModel;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.AppPermissionsRunTime;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Works on one StudentModel for its whole life; every menu action and request uses that student's
 * id and batch id.
 */
public class StudentProfileFragment extends MainFragment {

    /**
     * Set in onCreateView and used as the Context by every handler and callback, so it is null
     * until the view is created.
     */
    private Activity activity;

    @BindView(R.id.profileName)
    TextView profileName;

    @BindView(R.id.emailIdET)
    TextView emailIdET;

    @BindView(R.id.studentMobileET)
    TextView studentMobileET;

    @BindView(R.id.parentMobileET)
    TextView parentMobileTv;

    @BindView(R.id.attendanceTv)
    TextView attendanceTv;

    @BindView(R.id.totalClassTv)
    TextView totalClassTv;

    @BindView(R.id.emailIV)
    ImageView emailIV;

    @BindView(R.id.studentChatBtn)
    ImageView studentChatBtn;

    @BindView(R.id.parentChatBtn)
    ImageView parentChatBtn;

    @BindView(R.id.studentCallBtn)
    ImageView studentCallBtn;

    @BindView(R.id.parentCallBtn)
    ImageView parentCallBtn;

    @BindView(R.id.toolbarBackBtn)
    ImageView backBtn;

    @BindView(R.id.toolbarMenuBtn)
    ImageView toolbarMenuBtn;

    /**
     * Created in onCreateView; each request shows it and both of its callbacks hide it.
     */
    private Progress mProgress;
    /**
     * Starts empty and is filled only when the batch list response arrives, so a dialog opened
     * before then finds nothing to show.
     */
    private List<BatchListModel> batchList;
    /**
     * Batch detail read from SharedPreference; only its total class count is shown here.
     */
    private BatchListModel batchData;

    private StudentModel studentData;

    /**
     * Passed to the permission check so the permission result can be matched to this request.
     */
    private static final int REQUEST_CODE_CALL_PHONE = 124;

    /** Used when the system recreates the fragment; studentData then comes from the arguments. */
    public StudentProfileFragment() {
    }

    /**
     * studentData must be non-null; onCreateView and every handler read it without checks. It is
     * also kept in the arguments, so a recreated fragment gets it back.
     */
    public StudentProfileFragment(StudentModel studentData) {
        this.studentData = studentData;
        Bundle args = new Bundle();
        // The key "data" must match the one onCreateView reads back.
        args.putSerializable("data", studentData);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment recreated through the no-argument constructor has no studentData, so it is
        // restored from the arguments saved by the other constructor.
        if (studentData == null) {
            studentData = (StudentModel) getArguments().getSerializable("data");
        }
        View view = inflater.inflate(R.layout.fragment_student_profile, container, false);
        activity = getActivity();
        // Binding must come before any bound view is touched below, or those fields are still
        // null.
        ButterKnife.bind(this, view);
        // getBatchDetailData must return a non-null object, since getTotalClass is read from it
        // below.
        batchData = SharedPreference.getInstance().getBatchDetailData();
        mProgress = new Progress(activity);

        profileName.setText(studentData.getName().trim());
        studentMobileET.setText(studentData.getMobile());
        emailIdET.setText(studentData.getEmail());



        batchList = new ArrayList<>();
        // The request is asynchronous; the rest of the setup runs at once and does not wait for
        // batchList.
        API_GET_ALL_BATCH_LIST();


        profileName.setText(studentData.getName());
        studentMobileET.setText(studentData.getMobile());
        attendanceTv.setText(studentData.getAttendance());
        // TextUtils.isEmpty is true for null as well as "", so a missing total shows "0".
        totalClassTv.setText(TextUtils.isEmpty(batchData.getTotalClass()) ? "0" : batchData.getTotalClass());
        String parentMobile = studentData.getParentMobile();
        // With no parent number the field shows the "not available" hint and its text stays empty.
        if (TextUtils.isEmpty(studentData.getParentMobile())) {
            parentMobileTv.setHint(activity.getResources().getString(R.string.not_available));
        } else {
            parentMobileTv.setText(studentData.getParentMobile());
        }
        if (TextUtils.isEmpty(studentData.getEmail())) {
            emailIdET.setHint(activity.getResources().getString(R.string.not_available));
        } else {
            emailIdET.setText(studentData.getEmail());
        }

        // Both parent buttons are hidden when there is no parent number, so the parent handlers
        // only run when the field holds a number.
        parentChatBtn.setVisibility(TextUtils.isEmpty(parentMobile) ? View.GONE : View.VISIBLE);
        parentCallBtn.setVisibility(TextUtils.isEmpty(parentMobile) ? View.GONE : View.VISIBLE);

        ((StudentProfileActivity) activity).toolbarMenuBtn.setVisibility(View.VISIBLE);

        return view;
    }

    //GET ALL BATCH LIST FROM API
    private void API_GET_ALL_BATCH_LIST() {
        // Offline, only a toast is shown and batchList stays as it was.
        if (Helper.isNetworkConnected(activity)) {
            mProgress.show();
            AppController.getRetrofitInstance()
                    .create(WebInterface.class)
                    .API_GET_ALL_BATCH_LIST()
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // The progress view is hidden before parsing, so a parse error cannot
                            // leave it showing.
                            mProgress.hide();
                            Gson gson = new Gson();
                            if (response.body() != null) {
                                JsonObject jsonObject = response.body();
                                try {
                                    JSONObject jsonObj = new JSONObject(jsonObject.toString());
                                    // optString returns "" for a missing key, so a response
                                    // without "status" counts as a failure.
                                    boolean is_success = jsonObj.optString("status").equals("true");
                                    if (is_success) {
                                        // getJSONArray throws if "data" is missing or not an
                                        // array; the catch below handles it.
                                        JSONArray jArray = jsonObj.getJSONArray("data");
                                        // The old contents are cleared only when the new array has
                                        // items; an empty array leaves batchList unchanged.
                                        if (jArray.length() > 0) {
                                            batchList.clear();
                                            for (int i = 0; i < jArray.length(); i++) {
                                                JSONObject jobj = jArray.getJSONObject(i);
                                                // Each element is converted back to a string and
                                                // mapped by Gson into a BatchListModel.
                                                BatchListModel batchListModel = gson.fromJson(jobj.toString(), BatchListModel.class);
                                                batchList.add(batchListModel);
                                            }
                                        }
                                    }else {
                                        // On a server failure the message is shown, and the
                                        // response's auth_code is passed to
                                        // RetrofitResponse.GetApiData.
                                        Toast.makeText(activity, jsonObj.optString("message"), Toast.LENGTH_SHORT).show();
                                        RetrofitResponse.GetApiData(activity, jsonObj.optString("auth_code"));
                                    }
                                } catch (JSONException e) {
                                    // A parse error is only logged; batchList keeps whatever it
                                    // held before.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // Network or conversion failures land here and show the throwable's
                            // message.
                            mProgress.hide();
                            Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * With no batches the RecyclerView gets no adapter and its visibility is left as the layout
     * set it.
     */
    private void InitBatchAdapter(RecyclerView batchListRV, DialogInterface addToAnotherBatchDialog) {
        if (batchList.size() > 0) {
            Log.e("TAG", "InitBatchAdapter: " + batchList.size());
            batchListRV.setVisibility(View.VISIBLE);
            // The adapter receives the shared batch list, the student and the open dialog.
            BatchShiftAdapter adapter = new BatchShiftAdapter(activity, batchList, studentData, addToAnotherBatchDialog);
            batchListRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            batchListRV.setAdapter(adapter);
        }
    }

    /**
     * Because && binds tighter than ||, the menu opens when the batch has student management "1"
     * and the user's is_expert is "1", or when is_admin is "1" on its own; for example is_admin
     * "1" with is_expert "0" still opens it.
     */
    @OnClick(R.id.toolbarMenuBtn)
    void OnMenuClick() {
        if (SharedPreference.getInstance().getBatchDetailData().getIsStuentManagement().equals("1") && !TextUtils.isEmpty(SharedPreference.getInstance().getLoggedInUser().getIs_expert()) &&
                SharedPreference.getInstance().getLoggedInUser().getIs_expert().equals("1") || SharedPreference.getInstance().getString("is_admin").equals("1")) {
            showPopMenu();
        } else {
            Toast.makeText(activity, "You have no permission for Student Management.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Replaces whatever is in frame_profile and adds no back-stack entry.
     */
    private void loadFragment(Fragment fragment) {
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_profile, fragment).commit();
    }

    //ON MENU CLICK (POP MENU)
    private void showPopMenu() {
        // The menu is anchored to the toolbar menu button.
        PopupMenu pm = new PopupMenu(activity, toolbarMenuBtn);
        pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.editIM:
                        // The edit fragment takes the same StudentModel that this profile shows.
                        loadFragment(new StudentUpdateProfileFragment(studentData));
                        return true;
                    case R.id.addToAnotherBatch:
                        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflated with no parent because the dialog becomes its container in
                        // setContentView.
                        final View view = inflater.inflate(R.layout.dialog_add_to_batch, null, false);

                        final Dialog addToAnotherBatchDialog = new Dialog(activity);
                        // The window background is made transparent, so only the inflated layout
                        // is drawn.
                        addToAnotherBatchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // requestWindowFeature has to run before setContentView, or Android
                        // throws.
                        addToAnotherBatchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // Touches outside do not dismiss the dialog; the close icon or the back
                        // key do.
                        addToAnotherBatchDialog.setCanceledOnTouchOutside(false);
                        addToAnotherBatchDialog.setContentView(view);
                        addToAnotherBatchDialog.show();

                        SearchView searchView = view.findViewById(R.id.searchView);
                        ImageView closeIV = view.findViewById(R.id.closeIV);
                        RecyclerView batchListRV = view.findViewById(R.id.batchListRV);

                        searchView.setVisibility(View.GONE);
                        // The dialog is already on screen; the list is filled from batchList as it
                        // is at this moment.
                        InitBatchAdapter(batchListRV, addToAnotherBatchDialog);
                        closeIV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addToAnotherBatchDialog.dismiss();
                            }
                        });
                        return true;
                        // The item title was set to "Inactive" or "Active" below, so the prompt
                        // reads, for example, "are you sure Inactive <name> ?".
                        case R.id.inactiveIM:
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(getString(R.string.alert)).setMessage(
                                    getString(R.string.are_you_sure) + " " + item.getTitle() + " " + studentData.getName() + " ?")
                                    .setCancelable(true)
                                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            // Toggles the status: "1" becomes "0", and any other
                                            // value, including "0", becomes "1".
                                            String status = studentData.getStatus().equals("1") ? "0" : "1";
                                            callDeleteInactiveStudentApi("inactive", status);
                                        }
                                    })
                                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                            builder.create().show();
                            return true;
                        case R.id.deleteIM:
                            AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(activity);
                            deleteBuilder.setTitle(getString(R.string.alert)).setMessage(
                                    getString(R.string.deleteThisStudent) + " " + studentData.getName() + " ?")
                                    .setCancelable(true)
                                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            // Delete sends status code "2", which the response
                                            // handler treats as a deletion.
                                            callDeleteInactiveStudentApi("delete", "2");
                                        }
                                    })
                                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                            deleteBuilder.create().show();
                            return true;
                }
                // Items with other ids are not consumed.
                return false;
            }
        });
        // The menu must be inflated before findItem, or findItem returns null.
        pm.inflate(R.menu.student_profile_menu);
        // The title names the action, not the current state: an active student (status "1") is
        // offered "Inactive".
        pm.getMenu().findItem(R.id.inactiveIM).setTitle(studentData.getStatus().equals("1") ? "Inactive" : "Active");
        pm.show();
    }

    /**
     * Sends the student id, the batch id and statusCode; the outcome is decided by statusCode
     * alone.
     */
    private void callDeleteInactiveStudentApi(final String status, String statusCode) {

        if (Helper.isNetworkConnected(activity)) {
            mProgress.show();
            AppController.getRetrofitInstance()
                    .create(WebInterface.class)
                    .API_ACTIVE_INACTIVE_STUDENT(studentData.getStudentId(), studentData.getBatchId(), statusCode)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            mProgress.hide();
                            if (response.body() != null) {
                                JsonObject jsonObject = response.body();
                                try {
                                    JSONObject jsonObj = new JSONObject(jsonObject.toString());
                                    boolean is_success = jsonObj.optString("status").equals("true");
                                    if (is_success) {
                                        // Maps the code to a word for the toast: "0" gives "
                                        // inactive", "1" gives " active" and anything else gives "
                                        // delete", so code "2" shows "<name> delete successfully".
                                        String statusName = statusCode.equals("0") ? " inactive" : statusCode.equals("1") ? " active" : " delete";
                                        // any code other than inactive/active means the student was deleted
                                        if (!statusCode.equals("0") && !statusCode.equals("1")) {
                                            // The stored student_count goes down by one, for
                                            // example from 10 to 9.
                                            int studentCount = SharedPreference.getInstance().getInt("student_count");
                                            SharedPreference.getInstance().putInt("student_count", studentCount - 1);
                                        }
                                        Toast.makeText(activity, studentData.getName() + statusName + " successfully", Toast.LENGTH_SHORT).show();
                                        // The host activity closes after any success, so this
                                        // profile is never redrawn with the new status.
                                        activity.finish();
                                    } else {
                                        // Same failure handling as the batch list request: show
                                        // the message and pass on auth_code.
                                        Toast.makeText(activity, jsonObj.optString("message"), Toast.LENGTH_SHORT).show();
                                        RetrofitResponse.GetApiData(activity, jsonObj.optString("auth_code"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            mProgress.hide();
                            Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.toolbarBackBtn)
    public void OnBackClick() {
        activity.onBackPressed();
    }

    @OnClick(R.id.studentCallBtn)
    public void OnClickStudentCallBtn() {
        // Uses the displayed text, trimmed, not the model value.
        makeCall(studentMobileET.getText().toString().trim());
    }

    @OnClick(R.id.studentChatBtn)
    public void OnClickStudentChatBtn() {
        makeSMS(studentMobileET.getText().toString().trim());
    }

    @OnClick(R.id.emailIV)
    public void OnClickStudentEmailBtn() {
        // When there is no email the field holds only a hint, so the text passed here is empty.
        makeEmail(emailIdET.getText().toString().trim());
    }

    @OnClick(R.id.parentChatBtn)
    public void OnClickParentChatBtn() {
        makeSMS(parentMobileTv.getText().toString().trim());
    }

    @OnClick(R.id.parentCallBtn)
    public void OnClickParentCallBtn() {
        makeCall(parentMobileTv.getText().toString().trim());
    }

    private void makeEmail(String emailId) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // A mailto: URI with ACTION_SENDTO opens an email app with the address filled in.
        intent.setData(Uri.parse("mailto:" + emailId));
        startActivity(intent);
    }

    private void makeSMS(String number) {
        // smsto: with ACTION_SENDTO opens a messaging app addressed to the number.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        // The body starts empty.
        smsIntent.putExtra("sms_body", "");
        activity.startActivity(smsIntent);
    }

    private void makeCall(String mobile) {
        // ACTION_CALL dials directly and needs the CALL_PHONE permission. Without it, the
        // permission is asked for instead, and the call is placed on the next tap.
        ArrayList<AppPermissionsRunTime.MyPermissionConstants> permissions = new ArrayList<>();
        permissions.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_CALL_PHONE);
        if (!AppPermissionsRunTime.checkPermission(activity, permissions, REQUEST_CODE_CALL_PHONE)) {
            return;
        }
        // ACTION_CALL with a tel: URI starts the call at once rather than opening the dialer.
        Intent phoneIntent = new Intent(Intent.ACTION_CALL);
        phoneIntent.setData(Uri.parse("tel:" + mobile));
        startActivity(phoneIntent);
    }
}
