/*
 * Shows one course's subjects in a vertical list, with a bottom bar for buying or enrolling. When
 * the view is created it requests the course's basic data. The reply sets the button label,
 * whether the bottom bar shows, the global purchase flag and the "single_study" preference, and
 * then hands the subjects to the list adapter. The button either posts a free-course transaction
 * or, once course data with tiles has loaded, opens an invoice screen. onResume hides the bar
 * after a completed payment, and onDestroyView cancels the pending course request.
 */
package com.cybevan.main.app.Practice.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Model.Course_subject_master;
import com.cybevan.main.app.Model.Courses.SinglestudyModel;
import com.cybevan.main.app.Model.PostMCQ;
import com.cybevan.main.app.Practice.Adapter.MultipleStudyLayer1Adapter;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MultipleStudy extends MainFragment implements View.OnClickListener {

    RecyclerView studyCourseRV;
    Button buyNowBtn;
    Activity activity;
    MultipleStudyLayer1Adapter multipleStudyLayer1Adapter;
    LinearLayoutManager linearLayoutManager;
    boolean refreshing = false;
    /**
     * Copied from the arguments in onCreate and passed to the list adapter.
     */
    String skip_unit = "";
    String image = "";
    /**
     * The bottom purchase bar that holds buyNowBtn; each response and onResume toggle it.
     */
    RelativeLayout buttonLow;

    /**
     * Stays null until a basic-course reply with status "true" arrives, which is why onClick
     * checks it before using it.
     */
    SinglestudyModel singleStudy;
    /**
     * Kept only so onDestroyView can cancel the request if the view goes away before the reply
     * arrives.
     */
    Call<JsonObject> basicCourseCall;

    /**
     * Both strings travel in the arguments bundle rather than in fields, so they survive the
     * system recreating the fragment; onCreate reads them back.
     */
    public static MultipleStudy newInstance(String skip_unit, String image) {
        MultipleStudy fragment = new MultipleStudy();
        Bundle args = new Bundle();
        args.putString("skip_unit", skip_unit);
        args.putString("image", image);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_multple_study, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        studyCourseRV = view.findViewById(R.id.studyCourseRV);
        buyNowBtn = view.findViewById(R.id.buyNowBtn);
        buttonLow = view.findViewById(R.id.buttonLow);

        // activity is captured in onCreate, which always runs before onViewCreated, so it is set
        // by this point.
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        studyCourseRV.setLayoutManager(linearLayoutManager);

        // Runs each time the view is created, so coming back to this fragment from the back stack
        // fetches the course again.
        API_GET_BASIC_COURSE();

        buyNowBtn.setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Without arguments the fields keep their "" defaults; a missing key would make getString
        // return null instead.
        if (getArguments() != null) {
            skip_unit = getArguments().getString("skip_unit");
            image = getArguments().getString("image");
        }
    }

    /**
     * Fetches the course's basic data for the logged-in user and the course id held in shared
     * preferences, then drives the whole screen state from the reply. When there is no connection,
     * no request is made, singleStudy stays null and the purchase branch of onClick does nothing.
     */
    private void API_GET_BASIC_COURSE() {
        if (Helper.isNetworkConnected(activity)) {
            PostMCQ.getInstance();

            Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_GET_BASIC_COURSE(SharedPreference.getInstance().getLoggedInUser().getId(), SharedPreference.getInstance().getString("id"), Constants.ISCONCEPT);

            Log.e("USER_ID", "" + SharedPreference.getInstance().getLoggedInUser().getId());
            Log.e("ID", "" + (SharedPreference.getInstance().getString("id")));
            // Stored before enqueue so a cancel from onDestroyView can reach the call while it is
            // still in flight.
            basicCourseCall = call;
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // A null body, as with a non-2xx reply, is ignored without any message to the
                    // user.
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        try {
                            // The body is converted to org.json so that optString can be used. A
                            // JSON boolean true also comes back from optString as "true", so both
                            // forms pass the status check.
                            JSONObject jsonObject = new JSONObject(apiResponse.toString());
                            Gson gson = new Gson();
                            Log.e("TAG", jsonObject.toString());
                            if (jsonObject.optString("status").equals("true")) {

                                singleStudy = gson.fromJson(jsonObject.optString("data"), SinglestudyModel.class);

                                // A price of "0" swaps the label to add-my-courses, and onClick
                                // compares against that label to choose the free-enrolment path.
                                if (singleStudy.getBasic().getMrp().equals("0")) {
                                    buyNowBtn.setText(getString(R.string.add_my_courses));
                                }
                                // The "free_course" preference overrides the server's purchase
                                // state. It always hides the bar and marks "single_study" true.
                                if (SharedPreference.getInstance().getBoolean("free_course")) {

                                    Log.e("IS_PURCHASED", "" + singleStudy.getIs_purchased());
                                    Constants.IS_PURCHASED = "0";
                                    buttonLow.setVisibility(View.GONE);
                                    SharedPreference.getInstance().putBoolean("single_study", true);

                                } else {

                                    // Constants.IS_PURCHASED becomes "1" when the server reports
                                    // is_purchased "0" and "0" otherwise, so it holds the opposite
                                    // value of the server field. The bar shows only in the "0"
                                    // case.
                                    if (singleStudy.getBasic().getIs_purchased().equals("0")) {
                                        Log.e("IS_PURCHASED", "" + singleStudy.getIs_purchased());

                                        Constants.IS_PURCHASED = "1";
                                        buttonLow.setVisibility(View.VISIBLE);
                                        SharedPreference.getInstance().putBoolean("single_study", false);
                                    } else {

                                        Log.e("IS_PURCHASED", "" + singleStudy.getIs_purchased());
                                        Constants.IS_PURCHASED = "0";
                                        buttonLow.setVisibility(View.GONE);
                                        SharedPreference.getInstance().putBoolean("single_study", true);
                                    }
                                }

                                // With no subjects, the list stays empty and the toolbar title is
                                // not set, since both happen in InitTestAdapter.
                                if (singleStudy.getSubjects() != null) {

                                    ArrayList<Course_subject_master> allSubjects = singleStudy.getSubjects();
                                    refreshing = true;
                                    InitTestAdapter(allSubjects, skip_unit, singleStudy);
                                }

                                if (singleStudy.getBasic().getRoll_no_required() == 0) {
                                    Toast.makeText(activity, "RollNo not required", Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(activity, "RollNo required", Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                // getString throws JSONException when "message" is absent, and the
                                // catch below swallows it.
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                ErrorCallBack(jsonObject.getString("message"), "https://admin.learnhub.example/index.php/data_model/courses/exam/get_basic_data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A call cancelled by onDestroyView also lands here. It returns early so that
                    // no toast is raised for a view that is already gone.
                    if (call.isCanceled()) {
                        return;
                    }
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Enrols the user in a free course with the same stored course id. On success it only hides
     * the bottom bar; the button label and singleStudy are left as they were.
     */
    private void API_MAKE_FREE_COURSE_TRANSACTION() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();

            Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_MAKE_FREE_COURSE_TRANSACTION(SharedPreference.getInstance().getLoggedInUser().getId(), "0", SharedPreference.getInstance().getString("id"), "");

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The progress indicator is hidden first, so it is cleared whatever the reply
                    // contains.
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(apiResponse.toString());
                            if (jsonObject.optString("status").equals("true")) {

                                buttonLow.setVisibility(View.GONE);

                            } else {
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                ErrorCallBack(jsonObject.getString("message"), "https://admin.learnhub.example/index.php/data_model/courses/Course/free_course_transaction");
                            }
                        } catch (JSONException e) {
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
     * Cancelling before super means that onFailure sees isCanceled and returns early. The
     * free-transaction call is not stored, so it is not cancelled here.
     */
    @Override
    public void onDestroyView() {
        if (basicCourseCall != null) {
            basicCourseCall.cancel();
        }
        super.onDestroyView();
    }

    public void ErrorCallBack(String message, String url) {

    }

    @Override
    public void onResume() {

        // "is_payment_done" is used only once: the bar is hidden, "single_study" is set true, and
        // the flag is reset so that later resumes skip this block.
        if (SharedPreference.getInstance().getBoolean("is_payment_done")) {
            buttonLow.setVisibility(View.GONE);
            SharedPreference.getInstance().putBoolean("single_study", true);
            SharedPreference.getInstance().putBoolean("is_payment_done", false);
        }
        super.onResume();
    }

    /**
     * The host must be a CourseActivity, or the cast throws ClassCastException. The adapter also
     * receives the image from the arguments and the course title.
     */
    private void InitTestAdapter(ArrayList<Course_subject_master> allsubjects, String skip_unit, SinglestudyModel singleStudy) {
        ((CourseActivity) activity).setToolbarTitle(singleStudy.getBasic().getTitle());

        multipleStudyLayer1Adapter = new MultipleStudyLayer1Adapter(activity, allsubjects, skip_unit, singleStudy, image, singleStudy.getBasic().getTitle());
        studyCourseRV.setAdapter(multipleStudyLayer1Adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buyNowBtn:
                // The label becomes this string only after a loaded course reports mrp "0", so in
                // that state the button enrols the user instead of opening the invoice.
                if (buyNowBtn.getText().equals(getString(R.string.add_my_courses))) {
                    API_MAKE_FREE_COURSE_TRANSACTION();
                } else {
                    // course data is only available once the basic course request has returned
                    if (singleStudy != null && singleStudy.getTiles() != null && singleStudy.getTiles().size() != 0) {
                        // Opens a new CourseActivity on the invoice screen and passes the whole
                        // loaded model as an extra, so the model type must be Serializable or
                        // Parcelable.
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
