/*
 * Shows the units or chapters of a course passed in by the caller, and loads the course's basic
 * data to decide whether to show a buy or add-to-courses bar. onCreate reads the arguments,
 * onCreateView inflates the layout, and onViewCreated binds the views and fills the list before it
 * sets the toolbar title and starts the request. The request's callback stores singleStudy and
 * sets the button label, and onClick reads both to choose between a free enrollment call and the
 * invoice screen. The pending request is kept in basicCourseCall so onDestroyView can cancel it.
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
import com.cybevan.main.app.Feeds.Adapter.SimpleChapterAdapter;
import com.cybevan.main.app.Model.Courses.SinglestudyModel;
import com.cybevan.main.app.Practice.Modal.Chapter;
import com.cybevan.main.app.Practice.Modal.TopicData;
import com.cybevan.main.app.Practice.Modal.UnitData;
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

public class MultiExamPrepLayer1 extends MainFragment implements View.OnClickListener {
    Activity activity;
    /**
     * Units handed over through the fragment arguments; onCreate replaces this empty default with
     * the deserialized list, and getNavData reads each unit's chapters from it.
     */
    ArrayList<UnitData> unitData = new ArrayList<>();
    ArrayList<Chapter> Chapter = new ArrayList<>();
    public String main_id;
    public String contentType;
    public String title;
    TextView titleExamPrep;
    RelativeLayout parentLL;
    MyListAdapter listAdapter;
    ListView listView;
    SimpleChapterAdapter chapterAdapter;
    SinglestudyModel singleStudy;
    RelativeLayout buttonLow;
    Button buyNowBtn;
    /**
     * Only "1" (any case) selects the flattened chapter list in getNavData; any other value,
     * including this empty default, shows the unit list.
     */
    String skip_unit = "";
    /**
     * Kept in a field so onDestroyView can cancel the request if the view goes away before it
     * answers.
     */
    Call<JsonObject> basicCourseCall;

    /**
     * Flat list of every chapter across all units, filled only when skip_unit is "1".
     */
    ArrayList<Chapter> chapterList = new ArrayList<>();
    List<TopicData> expandableListTitle;

    /**
     * Packs the arguments into a Bundle so they survive when the system re-creates the fragment;
     * the keys must match the ones onCreate reads.
     */
    public static MultiExamPrepLayer1 newInstance(ArrayList<UnitData> unitData,
                                                  String title, String skip_unit) {
        MultiExamPrepLayer1 fragment = new MultiExamPrepLayer1();
        Bundle bundle = new Bundle();
        bundle.putSerializable("unit_data", unitData);
        bundle.putString("title", title);
        bundle.putString("skip_unit", skip_unit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (getArguments() != null) {
            skip_unit = getArguments().getString("skip_unit");
            title = getArguments().getString("title");
            // Unchecked cast: the value is the ArrayList that newInstance stored under the same
            // key.
            unitData = (ArrayList<UnitData>) getArguments().getSerializable("unit_data");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the request and the listener below, because both the callback and
        // setOnClickListener use buyNowBtn and buttonLow.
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
        return inflater.inflate(R.layout.fragment_multi_exam_prep_layer1, container, false);
    }

    /**
     * Sends the logged-in user id, the stored "id" preference and Constants.ISCONCEPT, and on a
     * "true" status parses the "data" field into singleStudy.
     */
    private void API_GET_BASIC_COURSE() {
        if (Helper.isNetworkConnected(activity)) {
            WebInterface apiInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            basicCourseCall = apiInterface.API_GET_BASIC_COURSE(SharedPreference.getInstance().getLoggedInUser().getId(),
                    SharedPreference.getInstance().getString("id"), Constants.ISCONCEPT);
            basicCourseCall.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.body() != null) {
                                JsonObject jsonObject = response.body();
                                try {
                                    // Turns the Gson tree into an org.json object so optString can
                                    // be used; a missing "status" reads as "" and so takes the
                                    // error branch.
                                    JSONObject mainObject = new JSONObject(jsonObject.toString());
                                    Gson gson1 = new Gson();
                                    Log.e("TAG", mainObject.toString());
                                    if (mainObject.optString("status").equals("true")) {
                                        singleStudy = gson1.fromJson(mainObject.optString("data"), SinglestudyModel.class);
                                        // A price of "0" relabels the button, and onClick later
                                        // compares against this label to send the user to the free
                                        // transaction instead of the invoice.
                                        if (singleStudy.getBasic().getMrp().equals("0")) {
                                            buyNowBtn.setText(getString(R.string.add_my_courses));
                                        }
                                        // "0" means not purchased yet: keep the buy button visible
                                        if (singleStudy.getIs_purchased().equals("0")) {
                                            // The static flag and the "single_study" preference
                                            // are both set from the same is_purchased value, so
                                            // the two always change together here.
                                            Constants.IS_PURCHASED = "1";
                                            buttonLow.setVisibility(View.VISIBLE);
                                            SharedPreference.getInstance().putBoolean("single_study", false);
                                        } else {
                                            Constants.IS_PURCHASED = "0";
                                            buttonLow.setVisibility(View.GONE);
                                            SharedPreference.getInstance().putBoolean("single_study", true);
                                        }

                                    } else {
                                        // The auth code goes to RetrofitResponse.GetApiData, then
                                        // the message goes to ErrorCallBack, which does nothing in
                                        // this class.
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
                            // A cancel from onDestroyView also arrives here; returning early stops
                            // a toast from showing for a screen that has already closed.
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

    @Override
    public void onDestroyView() {
        // Cancelling first keeps the callback from touching buyNowBtn or buttonLow after their
        // views are gone.
        if (basicCourseCall != null) {
            basicCourseCall.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Records a free enrollment with the user id, "0", the stored course id and an empty string;
     * the progress shown here is hidden again on every path.
     */
    private void API_MAKE_FREE_COURSE_TRANSACTION() {
        if (Helper.isNetworkConnected(activity)) {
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
                                        // On success only the buy bar is hidden; singleStudy and
                                        // the stored purchase flags are left as they were.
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
        if (skip_unit.equalsIgnoreCase("1")) {
            // Clearing first keeps a second call from adding the same chapters twice.
            chapterList.clear();
            // For example, units holding 3 and 2 chapters give a list of 5 entries, the first
            // unit's chapters coming first.
            for (int u = 0; u < unitData.size(); u++) {
                for (int p = 0; p < unitData.get(u).getChapter().size(); p++) {
                    // Only the id, name and image of each chapter are copied into new Chapter
                    // objects.
                    chapterList.add(new Chapter(unitData.get(u).getChapter().get(p).getId(),
                            unitData.get(u).getChapter().get(p).getName(),
                            unitData.get(u).getChapter().get(p).getImage()));
                }
            }
            chapterAdapter = new SimpleChapterAdapter(getActivity(), chapterList) {
                @Override
                public void OnTextClick(String value, int position) {

                }
            };
            listView.setAdapter(chapterAdapter);
        } else {
            listAdapter = new MyListAdapter(activity, unitData) {
                @Override
                public void OnTextClick(String value, int position) {

                }
            };

            listView.setAdapter(listAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buyNowBtn) {
            // The label set in the course response is the only thing that tells a free course from
            // a paid one here.
            if (buyNowBtn.getText().equals(getString(R.string.add_my_courses))) {
                API_MAKE_FREE_COURSE_TRANSACTION();
            } else {
                // The invoice screen opens only when the course has at least one tile, and gets
                // the whole singleStudy model as an extra.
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
     * Left empty: the message and the endpoint passed in are ignored.
     */
    public void ErrorCallBack(String message, String type) {

    }
}
