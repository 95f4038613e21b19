/*
 * Shows one course's study content in a RecyclerView and drives the buy bar beneath it. Once
 * storage permissions pass, it loads the course's basic data. The first tile's type then picks a
 * follow-up request (test, video, practice, concept, pdf or all-data) or the book view. Most
 * results reach an InitTestAdapter or InitBookAdapter overload, which either builds a new
 * SingleStudyAdapter and sets the purchase state or, after a tile title has been tapped, updates
 * the existing adapter in place. The course is read from the "id" preference and the user from the
 * logged-in user. The buy button records a free enrollment or opens the invoice screen.
 */
package com.cybevan.main.app.Practice.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.BaseABNoNavActivity;
import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Model.Courselist;
import com.cybevan.main.app.Model.Courses.ExamPrepItem;
import com.cybevan.main.app.Model.Courses.SinglestudyModel;
import com.cybevan.main.app.Practice.Adapter.SingleStudyAdapter;
import com.cybevan.main.app.Practice.Adapter.SingleStudyForVideoAdapter;
import com.cybevan.main.app.Practice.Modal.ExamPrepAllData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.AppPermissionsRunTime;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click callback for both adapters through onTitleClicked and as the click listener
 * for the buy button. The host activity is cast to BaseABNoNavActivity in the permission code and
 * to CourseActivity in the adapter setup, so it must be a subtype of both.
 */
public class SingleStudy extends MainFragment implements SingleStudyAdapter.onButtonClicked, SingleStudyForVideoAdapter.onButtonClicked, View.OnClickListener {
    public final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;
    Activity activity;
    /**
     * Counts denied permission rounds: the first denial asks again, and the second and later ones
     * show the denial dialog instead.
     */
    public int multiplePermissionCounter = 0;
    public ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionConstantsArrayList = new ArrayList<>();
    /**
     * Course data from the basic-course request; callForData, the adapter setup methods and the
     * buy button all read it, so it must be set before they run.
     */
    SinglestudyModel singleStudy;
    /**
     * Holds the latest single-type result; the book path also hands it to the adapter when
     * refreshing.
     */
    ExamPrepItem examPrepItem;
    /**
     * Rebuilt on each all-data response and cleared by onResume before a forced reload.
     */
    ArrayList<ExamPrepAllData> examPrepAllDataArrayList = new ArrayList<>();
    ExamPrepAllData examPrepAllData;
    RecyclerView studyCourseRV;
    LinearLayoutManager linearLayoutManager;
    SingleStudyAdapter singleStudyAdapter;
    /**
     * False means the next adapter setup builds a new adapter and applies the purchase state;
     * onTitleClicked sets it true, so later results only swap data into the current adapter.
     * Nothing in this class resets it to false once set.
     */
    boolean refreshing = false;
    Button buyNowBtn;
    RelativeLayout buttonLow;
    Courselist courselist;
    public int types;
    SingleStudyForVideoAdapter singleStudyForVideoAdapter;

    public SingleStudy() {
    }

    public static SingleStudy newInstance() {
        return new SingleStudy();
    }

    /**
     * Only this fragment's request code is handled here; any other code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_MULTIPLE:
                // An empty result array, which comes back when the request is interrupted, counts
                // as a denial and bumps the counter once here; the loop then does nothing.
                boolean isPermissionDenied = grantResults.length == 0;
                if (isPermissionDenied) ++multiplePermissionCounter;
                int length = grantResults.length;
                // Stops at the first refused permission, so one round adds at most 1 to the
                // counter. For example, if both storage permissions are refused twice, the counter
                // reads 1 and then 2, and the second round shows the dialog.
                for (int i = 0; i < length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        ++multiplePermissionCounter;
                        isPermissionDenied = true;
                        break;
                    }
                }

                if (isPermissionDenied) {
                    if (multiplePermissionCounter >= 2) {
                        Helper.aDialogOnPermissionDenied(activity);
                    } else {
                        // Asks again using the host activity's permission list, which
                        // onViewCreated filled with the two storage permissions.
                        AppPermissionsRunTime.checkPermission(activity, ((BaseABNoNavActivity) activity).myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
                    }
                } else {
                    onSuccessPermission();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Runs the same setup as the granted branch of onViewCreated, once permissions arrive through
     * the result callback.
     */
    public void onSuccessPermission() {
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        studyCourseRV.setLayoutManager(linearLayoutManager);
        // Drops the stored "single_study" flag before the fetch; the adapter setup methods write
        // it again once the purchase state is known.
        SharedPreference.getInstance().remove("single_study");
        API_GET_BASIC_COURSE();
        buyNowBtn.setOnClickListener(this);
    }

    /**
     * Finds the views first, because the setup below and every later callback use studyCourseRV,
     * buyNowBtn and buttonLow.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        studyCourseRV = view.findViewById(R.id.studyCourseRV);
        buyNowBtn = view.findViewById(R.id.buyNowBtn);
        buttonLow = view.findViewById(R.id.buttonLow);
        try {
            // Runtime permissions apply only from API 23. Below that, the setup runs at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((BaseABNoNavActivity) activity).myPermissionConstantsArrayList = new ArrayList<>();
                ((BaseABNoNavActivity) activity).myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_READ_EXTERNAL_STORAGE);
                ((BaseABNoNavActivity) activity).myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_WRITE_EXTERNAL_STORAGE);

                // If checkPermission returns false, the setup is skipped here and left to
                // onRequestPermissionsResult, which calls onSuccessPermission once both
                // permissions are granted.
                if (AppPermissionsRunTime.checkPermission(activity, ((BaseABNoNavActivity) activity).myPermissionConstantsArrayList, ((BaseABNoNavActivity) activity).REQUEST_CODE_PERMISSION_MULTIPLE)) {
                    linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
                    studyCourseRV.setLayoutManager(linearLayoutManager);
                    SharedPreference.getInstance().remove("single_study");
                    API_GET_BASIC_COURSE();
                    buyNowBtn.setOnClickListener(this);
                }
            } else {
                linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
                studyCourseRV.setLayoutManager(linearLayoutManager);
                SharedPreference.getInstance().remove("single_study");
                API_GET_BASIC_COURSE();
                buyNowBtn.setOnClickListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caches the host activity for every later callback, toast and cast; the network callbacks
        // use this reference rather than calling getActivity again.
        activity = getActivity();
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_single_study, container, false);
    }


    /**
     * Gets the course's basic data and, on success, chains into callForData. Without a connection
     * it shows only a toast, and no progress indicator is started.
     */
    private void API_GET_BASIC_COURSE() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            Log.e("USER_ID", "" + SharedPreference.getInstance().getLoggedInUser().getId());
            Log.e("ID", "" + SharedPreference.getInstance().getString("id"));
            WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> basicDataCall = wi.API_GET_BASIC_COURSE(SharedPreference.getInstance().getLoggedInUser().getId(), SharedPreference.getInstance().getString("id"), Constants.ISCONCEPT);
            basicDataCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject data1 = response.body();
                        try {
                            JSONObject loginObject1 = new JSONObject(data1.toString());
                            Gson gson = new Gson();
                            // Clears "url_notification_course_id" after any response, whether the
                            // status is true or false.
                            if (!TextUtils.isEmpty(SharedPreference.getInstance().getString("url_notification_course_id"))) {
                                SharedPreference.getInstance().putString("url_notification_course_id", "");
                            }
                            // The status is compared as the string "true", so a missing status
                            // counts as failure and goes to the error branch.
                            if (loginObject1.optString("status").equals("true")) {
                                singleStudy = gson.fromJson(loginObject1.optString("data"), SinglestudyModel.class);
                                // The roll-number dialog does not block: callForData runs right
                                // after it opens, so content loads while the dialog is showing.
                                if (singleStudy.getBasic().getRoll_no_required() != 0) {
                                    sendRollNoPopup(singleStudy.getBasic().getRoll_no_required());
                                }
                                callForData();
                            } else {
                                // Passes the auth code to RetrofitResponse first, then hands the
                                // message to ErrorCallBack. getString throws if "message" is
                                // absent, and that exception is caught below.
                                RetrofitResponse.GetApiData(activity, loginObject1.optString("auth_code"));
                                ErrorCallBack(loginObject1.getString("message"), "https://admin.learning.example/index.php/data_model/courses/exam/get_basic_data");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reuses the coupon dialog layout, retitled for a roll number. The int passed in is forwarded
     * unchanged as the third argument of the roll-number post.
     */
    private void sendRollNoPopup(int campaignId) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(R.layout.dialog_coupon, null, false);

        final Dialog couponDialog = new Dialog(getActivity());
        couponDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        couponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        couponDialog.setCanceledOnTouchOutside(true);
        couponDialog.setContentView(dialogLayout);
        couponDialog.show();
        Button btnSend, btnCancel;
        EditText couponCodeET;
        couponCodeET = dialogLayout.findViewById(R.id.writeCouponET);
        btnSend = dialogLayout.findViewById(R.id.btn_submit);
        btnCancel = dialogLayout.findViewById(R.id.btn_cancel);
        couponCodeET.setPadding(10, 0, 0, 30);
        // Looks up the same view id as couponCodeET, so rollNo and couponCodeET are one EditText;
        // the hint is set through one and the text is read through the other.
        EditText rollNo = dialogLayout.findViewById(R.id.writeCouponET);

        TextView tvTitle = dialogLayout.findViewById(R.id.profileName);

        rollNo.setHint(getString(R.string.enter_roll_no));
        tvTitle.setText(getString(R.string.update_roll_no_));
        btnSend.setTag(R.id.questions, couponDialog);
        btnSend.setTag(R.id.optionsAns, dialogLayout);
        btnCancel.setTag(couponDialog);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input leaves the dialog open and shows a toast. Non-empty input closes the
                // dialog before the request is sent.
                if (!TextUtils.isEmpty(couponCodeET.getText().toString())) {
                    couponDialog.dismiss();

                    API_SEND_ROLL_NO_POST(campaignId, couponCodeET.getText().toString());
                } else {
                    Helper.showToast(getActivity(), "Enter roll no.", 1);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                couponDialog.dismiss();
            }
        });
    }

    /**
     * Posts the user id, roll number and int value. On success it only toasts the server message,
     * and nothing on screen is refreshed.
     */
    private void API_SEND_ROLL_NO_POST(int campaignId, String roll_no) {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> cartData = wi.API_SEND_ROLL_NO_POST(SharedPreference.getInstance().getLoggedInUser().getId(), roll_no, campaignId);
            cartData.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject data1 = response.body();
                        try {
                            JSONObject loginObject1 = new JSONObject(data1.toString());
                            Log.e("TAG", loginObject1.toString());
                            if (loginObject1.optString("status").equals("true")) {
                                Toast.makeText(activity, loginObject1.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                RetrofitResponse.GetApiData(activity, loginObject1.optString("auth_code"));
                                ErrorCallBack(loginObject1.getString("message"), "https://admin.learning.example/index.php/data_model/courses/exam/get_test_data");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Gets first-page pdf data for the course. Its result goes either into the list or into a
     * separate CourseActivity screen, depending on Constants.ISCONCEPT.
     */
    private void API_GET_PDF_DATA_FIRST() {

        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> pdfData = wi.API_GET_PDF_DATA_FIRST(SharedPreference.getInstance().getLoggedInUser().getId(), SharedPreference.getInstance().getString("id"), "1");
            pdfData.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject data1 = response.body();

                        try {
                            JSONObject loginObject1 = new JSONObject(data1.toString());
                            Gson gson = new Gson();
                            Log.e("TAG_NOTES", loginObject1.toString());
                            Log.e("USER_ID", "" + SharedPreference.getInstance().getLoggedInUser().getId());
                            Log.e("ID", "" + SharedPreference.getInstance().getString("id"));

                            if (loginObject1.optString("status").equals("true")) {
                                examPrepItem = gson.fromJson(loginObject1.optString("data"), ExamPrepItem.class);
                                // An empty ISCONCEPT shows the pdf data in this list. Otherwise a
                                // CourseActivity screen opens with the first list entry and its
                                // first total.
                                if (Constants.ISCONCEPT.isEmpty()) {
                                    InitTestAdapter(singleStudy, examPrepItem, "pdf");

                                } else {
                                    Intent intent = new Intent(activity, CourseActivity.class);
                                    intent.putExtra("examprep", examPrepItem);
                                    intent.putExtra("frag_type", "exampreplast");
                                    intent.putExtra("title", "Sample notes");
                                    intent.putExtra("content_type", "pdf");
                                    intent.putExtra("single_study", singleStudy);
                                    // Reads index 0 twice, so an empty list or an empty total
                                    // throws; the catch below prints it and no screen opens.
                                    intent.putExtra("test_type", (Serializable) examPrepItem.getList().get(0).getTotal().get(0));
                                    intent.putExtra("list", (Serializable) examPrepItem.getList().get(0));
                                    // Stores the first entry's id as "main_id" before the new
                                    // screen starts.
                                    SharedPreference.getInstance().putString("main_id", examPrepItem.getList().get(0).getId());
                                    activity.startActivity(intent);
                                }
                            } else {
                                RetrofitResponse.GetApiData(activity, loginObject1.optString("auth_code"));
                                ErrorCallBack(loginObject1.getString("message"), "https://admin.learning.example/index.php/data_model/courses/exam/get_test_data");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Gets first-page test data and shows it with content type "test", following the same request
     * and response shape as the other *_DATA_FIRST methods.
     */
    private void API_GET_TEST_DATA_FIRST() {

        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> testData = wi.API_GET_TEST_DATA_FIRST(SharedPreference.getInstance().getLoggedInUser().getId(), SharedPreference.getInstance().getString("id"), "1");
            testData.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject data1 = response.body();
                        try {
                            JSONObject loginObject1 = new JSONObject(data1.toString());
                            Gson gson = new Gson();
                            Log.e("TAG", loginObject1.toString());
                            if (loginObject1.optString("status").equals("true")) {
                                examPrepItem = gson.fromJson(loginObject1.optString("data"), ExamPrepItem.class);
                                InitTestAdapter(singleStudy, examPrepItem, "test");

                            } else {
                                RetrofitResponse.GetApiData(activity, loginObject1.optString("auth_code"));
                                ErrorCallBack(loginObject1.getString("message"), "https://admin.learning.example/index.php/data_model/courses/exam/get_test_data");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Gets first-page video data and shows it with content type "video".
     */
    private void API_GET_VIDEO_DATA_FIRST() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> videoData = wi.API_GET_VIDEO_DATA_FIRST(SharedPreference.getInstance().getLoggedInUser().getId(), SharedPreference.getInstance().getString("id"), "1");
            videoData.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject data1 = response.body();

                        try {
                            JSONObject loginObject1 = new JSONObject(data1.toString());
                            Gson gson = new Gson();
                            Log.e("TAG", loginObject1.toString());
                            if (loginObject1.optString("status").equals("true")) {
                                examPrepItem = gson.fromJson(loginObject1.optString("data"), ExamPrepItem.class);

                                InitTestAdapter(singleStudy, examPrepItem, "video");
                            } else {
                                RetrofitResponse.GetApiData(activity, loginObject1.optString("auth_code"));
                                ErrorCallBack(loginObject1.getString("message"), "https://admin.learning.example/index.php/data_model/courses/exam/get_video_data");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Calls API_GET_CONCEPT_DATA_FIRST1 and labels the result "concept"; callForData reaches it
     * for a "SubTopic" tile.
     */
    private void API_GET_CONCEPT_DATA_FIRST() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> conceptData = wi.API_GET_CONCEPT_DATA_FIRST1(SharedPreference.getInstance().getLoggedInUser().getId(), SharedPreference.getInstance().getString("id"), "1");
            conceptData.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject data1 = response.body();
                        try {
                            JSONObject loginObject1 = new JSONObject(data1.toString());
                            Gson gson = new Gson();
                            Log.e("TAG", loginObject1.toString());
                            if (loginObject1.optString("status").equals("true")) {
                                examPrepItem = gson.fromJson(loginObject1.optString("data"), ExamPrepItem.class);
                                InitTestAdapter(singleStudy, examPrepItem, "concept");

                            } else {
                                RetrofitResponse.GetApiData(activity, loginObject1.optString("auth_code"));
                                ErrorCallBack(loginObject1.getString("message"), "https://admin.learning.example/index.php/data_model/courses/exam/get_video_data");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Gets first-page practice data and shows it with content type "practice".
     */
    private void API_GET_PRACTICE_DATA_FIRST() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> practice = wi.API_GET_PRACTICE_DATA_FIRST(SharedPreference.getInstance().getLoggedInUser().getId(), SharedPreference.getInstance().getString("id"), "1");
            practice.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject data1 = response.body();

                        try {
                            JSONObject loginObject1 = new JSONObject(data1.toString());
                            Gson gson = new Gson();
                            Log.e("TAG", loginObject1.toString());
                            if (loginObject1.optString("status").equals("true")) {
                                examPrepItem = gson.fromJson(loginObject1.optString("data"), ExamPrepItem.class);
                                InitTestAdapter(singleStudy, examPrepItem, "practice");


                            } else {
                                // Unlike its sibling methods, this calls ErrorCallBack before
                                // RetrofitResponse.GetApiData.
                                ErrorCallBack(loginObject1.getString("message"), "https://admin.learning.example/index.php/data_model/courses/exam/get_practice");
                                RetrofitResponse.GetApiData(activity, loginObject1.optString("auth_code"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Enrolls the user in a free course and then leaves this screen. Here the no-network branch
     * also calls hideProgress, though no progress indicator was started.
     */
    private void API_MAKE_FREE_COURSE_TRANSACTION() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> freeTransaction = wi.API_MAKE_FREE_COURSE_TRANSACTION(SharedPreference.getInstance().getLoggedInUser().getId(), "0", SharedPreference.getInstance().getString("id"), "");
            freeTransaction.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject data1 = response.body();
                        try {
                            JSONObject loginObject1 = new JSONObject(data1.toString());
                            if (loginObject1.optString("status").equals("true")) {
                                buttonLow.setVisibility(View.GONE);
                                // Sets "is_payment_done" so that onResume hides the buy bar and
                                // marks "single_study" true on the next resume.
                                SharedPreference.getInstance().putBoolean("is_payment_done", true);
                                Intent intent = new Intent(activity, CourseActivity.class);
                                intent.putExtra("frag_type", "My Courses");
                                activity.startActivity(intent);
                                // Finishes the host activity after starting the My Courses screen,
                                // so back navigation does not return to this course.
                                activity.finish();
                            } else {
                                RetrofitResponse.GetApiData(activity, loginObject1.optString("auth_code"));
                                ErrorCallBack(loginObject1.getString("message"), "https://admin.learning.example/index.php/data_model/courses/Course/free_course_transaction");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            hideProgress();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The payment flag is consumed once: it is reset to false right after use, so only the first
     * resume after a payment takes that branch.
     */
    @Override
    public void onResume() {
        if (SharedPreference.getInstance().getBoolean("is_payment_done")) {
            buttonLow.setVisibility(View.GONE);
            SharedPreference.getInstance().putBoolean("single_study", true);
            SharedPreference.getInstance().putBoolean("is_payment_done", false);
        } else {
            // Constants.REFRESHPAGE is a global string flag that another screen may set to "true";
            // it is reset before the reload so the reload runs once. `refreshing` is left
            // unchanged, so the response builds a new adapter unless a tile title was tapped
            // earlier.
            if (Constants.REFRESHPAGE.equals("true")) {
                examPrepAllDataArrayList.clear();
                examPrepAllDataArrayList = new ArrayList<>();
                Constants.REFRESHPAGE = "false";
                API_GET_All_DATA_FIRST();
            }

        }
        super.onResume();
    }

    /**
     * Takes a message and an API key string. Only the all-data key shows a toast; every key, known
     * or not, still goes through the two message checks below.
     */
    public void ErrorCallBack(String message, String apiName) {
        switch (apiName) {
            case "https://admin.learning.example/index.php/data_model/courses/course/get_single_course_info_raw":
                break;
            case "data_model/courses/exam/get_course_raw":
                Helper.showToast(activity, message, 1);

                break;

        }

        // Compares the whole message, ignoring case, with the app's internet-error string.
        if (message.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
            Helper.showErrorLayoutForNoNav(apiName, activity, 1, 1);
        }

        // A substring match. If both checks matched, the error layout would be shown twice with
        // different last arguments.
        if (message.contains("Something went wrong")) {
            Helper.showErrorLayoutForNoNav(apiName, activity, 1, 2);
        }

    }

    /**
     * Dispatch uses only the first tile's type, compared without regard to case. For example, a
     * first tile of "video" calls API_GET_VIDEO_DATA_FIRST. A null or empty tile list, or an
     * unknown type, loads nothing more.
     */
    public void callForData() {
        if (singleStudy.getTiles() != null && singleStudy.getTiles().size() != 0) {
            if (singleStudy.getTiles().get(0).getType().equalsIgnoreCase("Test")) {
                API_GET_TEST_DATA_FIRST();
            } else if (singleStudy.getTiles().get(0).getType().equalsIgnoreCase("Video")) {
                API_GET_VIDEO_DATA_FIRST();
            } else if (singleStudy.getTiles().get(0).getType().equalsIgnoreCase("Practice")) {
                API_GET_PRACTICE_DATA_FIRST();
            } else if (singleStudy.getTiles().get(0).getType().equalsIgnoreCase("SubTopic")) {
                API_GET_CONCEPT_DATA_FIRST();
            } else if (singleStudy.getTiles().get(0).getType().equalsIgnoreCase("pdf")) {
                API_GET_PDF_DATA_FIRST();
            } else if (singleStudy.getTiles().get(0).getType().equalsIgnoreCase("Book")) {
                InitBookAdapter(singleStudy, "book");
            } else if (singleStudy.getTiles().get(0).getType().equalsIgnoreCase("raw")) {
                API_GET_All_DATA_FIRST();
            }
        }


    }

    /**
     * Book courses need no second request, so the adapter is built from singleStudy alone. When
     * refreshing, it is given whatever examPrepItem was last loaded.
     */
    private void InitBookAdapter(SinglestudyModel singleStudy, String type) {
        if (refreshing) {
            singleStudyAdapter.udateData(examPrepItem);
            singleStudyAdapter.contentType = type;

            singleStudyAdapter.notifyDataSetChanged();
        } else {
            refreshing = false;
            ((CourseActivity) activity).setToolbarTitle(singleStudy.getBasic().getTitle());
            // An MRP of exactly "0" relabels the button, and onClick uses that label to pick the
            // free-enrollment path.
            if (singleStudy.getBasic().getMrp().equals("0")) {
                buyNowBtn.setText(getString(R.string.add_my_courses));
            }
            singleStudyAdapter = new SingleStudyAdapter(activity, singleStudy, this);
            singleStudyAdapter.contentType = type;
            studyCourseRV.setAdapter(singleStudyAdapter);

            // The "free_course" preference takes priority over the server's purchase flag.
            // Constants.IS_PURCHASED is set to "1" only when the buy bar is shown, meaning not yet
            // bought, and to "0" otherwise.
            if (SharedPreference.getInstance().getBoolean("free_course")) {
                Constants.IS_PURCHASED = "0";
                buttonLow.setVisibility(View.GONE);
                SharedPreference.getInstance().putBoolean("single_study", true);
            } else if (singleStudy.getBasic().getIs_purchased().equals("0")) {
                Constants.IS_PURCHASED = "1";

                buttonLow.setVisibility(View.VISIBLE);
                SharedPreference.getInstance().putBoolean("single_study", false);
                // The expiry check runs only in this book path and only for unpurchased, non-free
                // courses.
                if (singleStudy.getBasic().getIs_expired().equalsIgnoreCase("1")) {
                    onReferCourse();
                }

            } else {
                Constants.IS_PURCHASED = "0";
                buttonLow.setVisibility(View.GONE);
                SharedPreference.getInstance().putBoolean("single_study", true);
            }
        }
    }

    /**
     * Shows a blocking dialog that cannot be dismissed by a back press or an outside tap; its only
     * button closes the host activity.
     */
    private void onReferCourse() {

        LayoutInflater inflater = activity.getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.dialog_refer_course, null, false);
        final Dialog couponDialog = new Dialog(activity);
        couponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        couponDialog.setCanceledOnTouchOutside(false);
        couponDialog.setCancelable(false);

        couponDialog.setContentView(dialogLayout);
        couponDialog.show();
        Button okBtn;
        okBtn = dialogLayout.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
                couponDialog.dismiss();
            }
        });
    }

    /**
     * Used for the all-data list. When refreshing, it swaps the list into the existing adapter.
     * Otherwise it sets the toolbar title, the button label and the purchase state the same way as
     * the other overload.
     */
    private void InitTestAdapter(SinglestudyModel singleStudy, ArrayList<ExamPrepAllData> examPrepAllDatas, String contentType) {
        if (refreshing) {
            singleStudyAdapter.udateAllData(examPrepAllDatas);
            singleStudyAdapter.contentType = contentType;
            singleStudyAdapter.notifyDataSetChanged();
        } else {
            refreshing = false;
            ((CourseActivity) activity).setToolbarTitle(singleStudy.getBasic().getTitle());
            if (singleStudy.getBasic().getMrp().equals("0")) {
                buyNowBtn.setText(getString(R.string.add_my_courses));
            }
            singleStudyAdapter = new SingleStudyAdapter(activity, singleStudy, examPrepAllDatas, this);
            singleStudyAdapter.contentType = contentType;
            studyCourseRV.setAdapter(singleStudyAdapter);

            if (SharedPreference.getInstance().getBoolean("free_course")) {
                Constants.IS_PURCHASED = "0";
                buttonLow.setVisibility(View.GONE);
                SharedPreference.getInstance().putBoolean("single_study", true);
            } else if (singleStudy.getBasic().getIs_purchased().equalsIgnoreCase("0")) {
                Constants.IS_PURCHASED = "1";
                buttonLow.setVisibility(View.VISIBLE);
                SharedPreference.getInstance().putBoolean("single_study", false);
            } else {
                Constants.IS_PURCHASED = "0";
                buttonLow.setVisibility(View.GONE);
                SharedPreference.getInstance().putBoolean("single_study", true);
            }
        }
    }

    /**
     * Used by the single-type requests. It differs from the list overload only in passing an
     * ExamPrepItem to the adapter.
     */
    private void InitTestAdapter(SinglestudyModel singleStudy, ExamPrepItem examPrepItem,
                                 String string) {

        if (refreshing) {
            singleStudyAdapter.udateData(examPrepItem);
            singleStudyAdapter.contentType = string;
            singleStudyAdapter.notifyDataSetChanged();
        } else {
            refreshing = false;
            ((CourseActivity) activity).setToolbarTitle(singleStudy.getBasic().getTitle());
            if (singleStudy.getBasic().getMrp().equals("0")) {
                buyNowBtn.setText(getString(R.string.add_my_courses));
            }
            singleStudyAdapter = new SingleStudyAdapter(activity, singleStudy, examPrepItem, this);
            singleStudyAdapter.contentType = string;
            studyCourseRV.setAdapter(singleStudyAdapter);

            if (SharedPreference.getInstance().getBoolean("free_course")) {
                Constants.IS_PURCHASED = "0";
                buttonLow.setVisibility(View.GONE);
                SharedPreference.getInstance().putBoolean("single_study", true);
            } else if (singleStudy.getBasic().getIs_purchased().equalsIgnoreCase("0")) {
                Constants.IS_PURCHASED = "1";
                buttonLow.setVisibility(View.VISIBLE);
                SharedPreference.getInstance().putBoolean("single_study", false);
            } else {
                Constants.IS_PURCHASED = "0";
                buttonLow.setVisibility(View.GONE);
                SharedPreference.getInstance().putBoolean("single_study", true);
            }
        }
    }


    /**
     * Called by the adapters with a content key. Each known key sets `refreshing` before its
     * request, so the response updates the current adapter rather than replacing it.
     */
    @Override
    public void onTitleClicked(String name) {
        switch (name) {
            case "video":
                refreshing = true;
                API_GET_VIDEO_DATA_FIRST();
                break;
            case "test":
                refreshing = true;
                API_GET_TEST_DATA_FIRST();
                break;
            case "practice":
                refreshing = true;
                API_GET_PRACTICE_DATA_FIRST();
                break;
            case "concept":
                refreshing = true;
                API_GET_CONCEPT_DATA_FIRST();
                break;
            case "pdf":
                refreshing = true;
                API_GET_PDF_DATA_FIRST();
                break;
            case "raw":
                refreshing = true;
                API_GET_All_DATA_FIRST();
                break;

            // "All Courses" only logs, and any key not listed here is ignored.
            case "All Courses":

                Log.e("ALLCOURSE", "");
                break;
        }
    }

    /**
     * Gets the combined course content, sending "1" for both of its last two arguments, and
     * rebuilds examPrepAllDataArrayList from the response's "data" array.
     */
    private void API_GET_All_DATA_FIRST() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
            Log.e("USER_ID", "" + SharedPreference.getInstance().getLoggedInUser().getId());
            Log.e("COURSE_ID", "" + SharedPreference.getInstance().getString("id"));
            Call<JsonObject> notesData = wi.API_GET_ALL_DATA_FIRST(SharedPreference.getInstance().getLoggedInUser().getId(),
                    SharedPreference.getInstance().getString("id"),
                    "1",
                    "1");
            notesData.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject data1 = response.body();
                        try {
                            JSONObject loginObject1 = new JSONObject(data1.toString());
                            Gson gson = new Gson();
                            Log.e("TAG_VERSION_NEW_API", loginObject1.toString());
                            if (loginObject1.optString("status").equals("true")) {
                                // A new list is made on every success, so an adapter built earlier
                                // keeps its own list until udateAllData passes it the new one.
                                examPrepAllDataArrayList = new ArrayList<>();
                                JSONArray jsonArray = loginObject1.optJSONArray("data");

                                // If "data" is missing or is not an array, optJSONArray returns
                                // null, length() throws, and the catch below leaves the screen
                                // unchanged.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    examPrepAllData = gson.fromJson(loginObject1.optJSONArray("data").get(i).toString(),
                                            ExamPrepAllData.class);
                                    examPrepAllDataArrayList.add(examPrepAllData);
                                }

                                InitTestAdapter(singleStudy, examPrepAllDataArrayList, "raw");
                            } else {
                                RetrofitResponse.GetApiData(activity, loginObject1.optString("auth_code"));
                                ErrorCallBack(loginObject1.getString("message"), "data_model/courses/exam/get_course_raw");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.buyNowBtn:
                // The label check ties this branch to the MRP "0" test in the adapter setup
                // methods: a free course is enrolled directly, and any other course opens the
                // invoice screen.
                if (buyNowBtn.getText().equals(getString(R.string.add_my_courses))) {
                    API_MAKE_FREE_COURSE_TRANSACTION();
                } else {
                    // The invoice screen opens only when the course has at least one tile;
                    // otherwise the tap does nothing.
                    if (singleStudy.getTiles() != null && singleStudy.getTiles().size() != 0) {
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("frag_type", "course_invoice");
                        intent.putExtra("single_study", singleStudy);
                        startActivity(intent);
                    }
                }
                break;

        }

    }
}
