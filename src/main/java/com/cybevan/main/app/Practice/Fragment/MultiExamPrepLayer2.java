/*
 * Shows a list of topics passed in by the caller, together with a buy or add-to-courses bar whose
 * state comes from the course's basic data on the server. onCreate reads the title and topics,
 * onViewCreated binds the views and fills the list, then sets the title and starts the request.
 * The response fills singleStudy and sets the button label, and onClick uses both to make a free
 * enrollment or open the invoice screen. onResume reads a payment flag from shared preferences,
 * hides the bar, and clears the flag so it takes effect only once.
 */
package com.cybevan.main.app.Practice.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Feeds.Adapter.MyListAdapter;
import com.cybevan.main.app.Model.Courses.SinglestudyModel;
import com.cybevan.main.app.Practice.Adapter.IBTPracticeELVAdapter;
import com.cybevan.main.app.Practice.Modal.TopicData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MultiExamPrepLayer2 extends MainFragment implements View.OnClickListener {
    Activity activity;
    /**
     * Topics from the arguments; onCreate overwrites this empty default with the deserialized list
     * before getNavData passes it to the adapter.
     */
    ArrayList<TopicData> topicData = new ArrayList<>();
    public String main_id;
    public String contentType;
    public String title;
    TextView titleExamPrep;
    RelativeLayout parentLL;
    MyListAdapter listAdapter;
    ListView listView;
    IBTPracticeELVAdapter adapter4;
    SinglestudyModel singleStudy;
    RelativeLayout buttonLow;
    Button buyNowBtn;
    List<TopicData> expandableListTitle;

    /**
     * The list is stored under "topic_data" and the title under "title", the same keys onCreate
     * reads back.
     */
    public static MultiExamPrepLayer2 newInstance(ArrayList<TopicData> unitData, String title) {
        MultiExamPrepLayer2 fragment = new MultiExamPrepLayer2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic_data", unitData);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (getArguments() != null) {
            title = getArguments().getString("title");
            // Unchecked cast of the ArrayList that newInstance stored.
            topicData = (ArrayList<TopicData>) getArguments().getSerializable("topic_data");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the request and setOnClickListener, since both need buyNowBtn and buttonLow
        // to be bound.
        initView(view);
        if (!TextUtils.isEmpty(title)) {
            ((CourseActivity) activity).setToolbarTitle(title);
        }
        API_GET_BASIC_COURSE();
        buyNowBtn.setOnClickListener(this);
    }

    private void initView(View view) {
        titleExamPrep = view.findViewById(R.id.titleExamPrep);
        parentLL = view.findViewById(R.id.parentLL);
        listView = view.findViewById(R.id.navLV);
        buttonLow = view.findViewById(R.id.buttonLow);
        buyNowBtn = view.findViewById(R.id.buyNowBtn);
        getNavData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout as the unit screen, so the view ids looked up in initView all
        // come from it.
        return inflater.inflate(R.layout.fragment_multi_exam_prep_layer1, container, false);
    }

    /**
     * Sends the user id, the stored "id" preference and Constants.ISCONCEPT; the Call is not
     * stored in a field.
     */
    private void API_GET_BASIC_COURSE() {
        if (Helper.isNetworkConnected(activity)) {
            WebInterface apiInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            apiInterface.API_GET_BASIC_COURSE(SharedPreference.getInstance().getLoggedInUser().getId(),
                    SharedPreference.getInstance().getString("id"), Constants.ISCONCEPT)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.body() != null) {
                                JsonObject jsonObject = response.body();
                                try {
                                    // optString gives "" for a missing status, which goes to the
                                    // error branch.
                                    JSONObject mainObject = new JSONObject(jsonObject.toString());
                                    Gson gson1 = new Gson();
                                    Log.e("TAG", mainObject.toString());
                                    if (mainObject.optString("status").equals("true")) {
                                        singleStudy = gson1.fromJson(mainObject.optString("data"), SinglestudyModel.class);
                                        // A zero price switches the button to the add-to-courses
                                        // label, which onClick uses to choose the free
                                        // transaction.
                                        if (singleStudy.getBasic().getMrp().equals("0")) {
                                            buyNowBtn.setText(getString(R.string.add_my_courses));
                                        }
                                        // "0" means not purchased yet: keep the buy button visible
                                        if (singleStudy.getIs_purchased().equals("0")) {
                                            // The static flag and the "single_study" preference
                                            // are set together from is_purchased.
                                            Constants.IS_PURCHASED = "1";
                                            buttonLow.setVisibility(View.VISIBLE);
                                            SharedPreference.getInstance().putBoolean("single_study", false);
                                        } else {
                                            Constants.IS_PURCHASED = "0";
                                            buttonLow.setVisibility(View.GONE);
                                            SharedPreference.getInstance().putBoolean("single_study", true);
                                        }

                                    } else {
                                        // Passes the auth code on, then calls the empty
                                        // ErrorCallBack with the message and endpoint.
                                        RetrofitResponse.GetApiData(activity, mainObject.optString("auth_code"));
                                        ErrorCallBack(mainObject.getString("message"), "https://admin.courses.example/index.php/data_model/courses/exam/get_basic_data");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // Every failure, including a cancelled call, shows its message as a
                            // toast.
                            Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void API_MAKE_FREE_COURSE_TRANSACTION() {
        if (Helper.isNetworkConnected(activity)) {
            // Progress is shown before the check ends and is hidden in the response, in the
            // failure and in the offline branch.
            showProgress();
            WebInterface apiInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            apiInterface.API_MAKE_FREE_COURSE_TRANSACTION(SharedPreference.getInstance().getLoggedInUser().getId(),
                    "0", SharedPreference.getInstance().getString("id"), "")
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            hideProgress();
                            if (response.body() != null) {
                                JsonObject jsonObject = response.body();
                                try {
                                    JSONObject mainObject = new JSONObject(jsonObject.toString());
                                    if (mainObject.optString("status").equals("true")) {
                                        // On success only the buy bar is hidden; no stored flag is
                                        // changed.
                                        buttonLow.setVisibility(View.GONE);
                                    } else {
                                        RetrofitResponse.GetApiData(activity, mainObject.optString("auth_code"));
                                        ErrorCallBack(mainObject.getString("message"), "https://admin.courses.example/index.php/data_model/courses/Course/free_course_transaction");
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

    public void getNavData() {
        // Uses the adapter's three-argument constructor with true; the click callback is left
        // empty, so taps do nothing.
        listAdapter = new MyListAdapter(activity, topicData, true) {
            @Override
            public void OnTextClick(String value, int position) {

            }
        };
        listView.setAdapter(listAdapter);
    }

    @Override
    public void onResume() {
        // The flag is set back to false after use, so the bar is hidden and "single_study" set to
        // true once per flag.
        if (SharedPreference.getInstance().getBoolean("is_payment_done")) {
            buttonLow.setVisibility(View.GONE);
            SharedPreference.getInstance().putBoolean("single_study", true);
            SharedPreference.getInstance().putBoolean("is_payment_done", false);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buyNowBtn) {
            // The label set from the course's price decides which action runs.
            if (buyNowBtn.getText().equals(getString(R.string.add_my_courses))) {
                API_MAKE_FREE_COURSE_TRANSACTION();
            } else {
                // Opens the invoice only when the course has at least one tile, handing over the
                // full singleStudy model.
                if (singleStudy.getTiles() != null && singleStudy.getTiles().size() != 0) {
                    Intent intent = new Intent(activity, CourseActivity.class);
                    intent.putExtra("frag_type", "course_invoice");
                    intent.putExtra("single_study", singleStudy);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Left empty: the error message and endpoint are dropped.
     */
    public void ErrorCallBack(String message, String type) {

    }
}
