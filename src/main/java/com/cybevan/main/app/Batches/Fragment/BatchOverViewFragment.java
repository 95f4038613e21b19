/*
 * Shows one batch's summary (name, code, course, timings, student total) and, for expert or admin
 * users, the count of pending join requests. onCreateView binds the views with ButterKnife, then
 * onViewCreated calls initView, which loads batchData from SharedPreference and fills the labels.
 * onResume and the network request both read batchData, so initView must run before either of
 * them. SHOW_STUDENT_BATCH_REQUEST fetches the batch's join requests with Retrofit and updates the
 * request labels. Returning from SeeJoinRequestActivity with RESULT_OK replaces that list and its
 * count. The student, study-link and attendance buttons only show a toast, and the chat button
 * opens ChatFragment as a dialog.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Batches.Activity.SeeJoinRequestActivity;
import com.cybevan.main.app.Batches.Adapter.ShowBatchTimingAdapter;
import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Batches.Model.StudentModel;
import com.cybevan.main.app.Batches.Model.TimingData;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BatchOverViewFragment extends MainFragment {

    @BindView(R.id.seeJoinRequestTV)
    TextView seeJoinRequestTV;
    @BindView(R.id.requestCountTV)
    TextView requestCountTV;
    @BindView(R.id.batchNameTV)
    TextView batchNameTV;
    @BindView(R.id.courseTV)
    TextView courseTV;
    @BindView(R.id.studentCountTV)
    TextView studentCountTV;
    private ShowBatchTimingAdapter showBatchTimingAdapter;
    @BindView(R.id.totalStudentTV)
    TextView totalStudentTV;
    @BindView(R.id.batchTimingRV)
    RecyclerView batchTimingRV;
    @BindView(R.id.batchTimingsTV)
    TextView batchTimingsTV;

    @BindView(R.id.batchCodeTV)
    TextView batchCodeTV;
    @BindView(R.id.imageLL)
    LinearLayout imageLL;
    @BindView(R.id.studentLL)
    RelativeLayout studentLL;
    @BindView(R.id.chatBtn)
    FloatingActionButton chatBtn;
    /**
     * Holds each timing's subject, start and end joined into one string. It is only tested for
     * emptiness, to choose between the timing list and the "timing not set" text.
     */
    private String timeValue = "";
    /**
     * Pending join requests for this batch. initView creates the list, the network response
     * refills it, and the result from SeeJoinRequestActivity replaces it.
     */
    private List<StudentModel> studentList;
    private List<TimingData> batchtimings;
    /**
     * Loaded in initView. onResume, initStudentImage and the network request all dereference it,
     * so they need initView to have run first.
     */
    private BatchListModel batchData;
    /**
     * Request code that lets onActivityResult recognise the result coming back from
     * SeeJoinRequestActivity.
     */
    private static final int JOIN_REQUEST = 111;

    public static BatchOverViewFragment newInstance() {
        return new BatchOverViewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the message as a short toast. screenName is not read.
     */
    public void ErrorCallBack(String errorMessage, String screenName) {
        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the join-request count each time the fragment comes to the front, including
        // the first time after initView.
        SHOW_STUDENT_BATCH_REQUEST();

        // The total adds the batch's server count to the stored "student_count", e.g. "12" plus 3
        // shows "15 Students". A non-numeric count makes parseInt throw here, and nothing catches
        // it.
        int Before_count =  Integer.parseInt(batchData.getStudentCount());
        int selected_count = SharedPreference.getInstance().getInt("student_count");
        totalStudentTV.setText((Before_count+selected_count)+" Students");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_batch_overview, container, false);
        ButterKnife.bind(this, view);

        // Stores the host activity in the field that the toasts, the adapter, the network check
        // and the progress calls use.
        activity = getActivity();
        return view;
    }

    /**
     * Runs from onViewCreated, so every bound view exists by the time it sets text and visibility
     * on them.
     */
    private void initView(View view) {
        batchData = SharedPreference.getInstance().getBatchDetailData();
        batchNameTV.setText(batchData.getName());
        studentList = new ArrayList<>();
        batchCodeTV.setText(batchData.getCode());
        courseTV.setText(batchData.getCourse());

        batchtimings = new ArrayList<>();
        // Copies each timing into batchtimings, the list the adapter shows, and builds timeValue
        // from it along the way.
        for (TimingData batchTiming : batchData.getBatchTimeDetail()) {
            timeValue += batchTiming.getSubjectName() + batchTiming.getBatchFrom() + batchTiming.getBatchTo();
            batchtimings.add(batchTiming);
        }
        // With no timings, timeValue stays empty and the fallback text replaces the list.
        if (TextUtils.isEmpty(timeValue)) {
            batchTimingRV.setVisibility(View.GONE);
            batchTimingsTV.setVisibility(View.VISIBLE);
            batchTimingsTV.setText(getResources().getString(R.string.timing_not_set));

        } else {
            batchTimingsTV.setVisibility(View.GONE);
            batchTimingRV.setVisibility(View.VISIBLE);
            showBatchTimingAdapter = new ShowBatchTimingAdapter(activity, batchtimings);
            // A vertical manager whose canScrollVertically returns false, so the timing list does
            // not scroll vertically on its own.
            batchTimingRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            batchTimingRV.setAdapter(showBatchTimingAdapter);
        }

        // Requests the join requests once batchData is set, since the request needs its id.
        SHOW_STUDENT_BATCH_REQUEST();
    }

    /**
     * Draws up to three overlapping default avatars into studentLL and sets studentCountTV to the
     * number not shown. Any exception, such as a non-numeric count, is caught and printed, leaving
     * the views as they were when it occurred.
     */
    private void initStudentImage() {

        try {
            if (Integer.parseInt(batchData.getStudentCount()) > 0 && batchData.getStudentCount() != null) {
                studentLL.setVisibility(View.VISIBLE);
                // Clears earlier avatars so that calling this again does not stack new ones on
                // top.
                studentLL.removeAllViews();

                int studentSize = Integer.parseInt(batchData.getStudentCount());

                CircleImageView[] circleImageViewsArray = new CircleImageView[studentSize];

                for (int i = 0; i < 3; i++) {
                    circleImageViewsArray[i] = new CircleImageView(activity);
                    circleImageViewsArray[i].setImageResource(R.drawable.default_image);
                    circleImageViewsArray[i].setMinimumHeight(70);
                    circleImageViewsArray[i].setMinimumWidth(70);
                    circleImageViewsArray[i].setBorderWidth(2);
                    circleImageViewsArray[i].setBorderColor(Color.WHITE);
                    // The avatars get ids 0, 1 and 2 in order.
                    circleImageViewsArray[i].setId(i);

                    if (i != 0) {
                        // Overlap the avatars horizontally
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(70, 70);
                        if (i == 1) {
                            // Each avatar is 70 wide: the second starts at 10+30=40 and the third
                            // at 20+60=80, so each overlaps the one before it. The first is added
                            // without explicit layout params.
                            layoutParams.setMargins(10 + (i * 30), 0, 0, 0);
                        } else {
                            layoutParams.setMargins(20 + (i * 30), 0, 0, 0);
                        }
                        studentLL.addView(circleImageViewsArray[i], layoutParams);
                    } else {
                        studentLL.addView(circleImageViewsArray[i]);
                    }

                    // Shows the count left after the avatars drawn so far. With 5 students the
                    // loop writes +4, +3 and finally "+2 Students". With exactly 3, the last pass
                    // reaches 0 and shows "3 Students".
                    int remainingStudents = Integer.parseInt(batchData.getStudentCount()) - i;
                    remainingStudents -= 1;
                    if (remainingStudents == 0) {
                        studentCountTV.setText(batchData.getStudentCount() + " Students");
                    } else {
                        studentCountTV.setText("+" + remainingStudents + " Students");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // initView needs the bound views, so it runs here rather than in onCreateView.
        initView(v);
    }

    @OnClick(R.id.addStudentsBtn)
    void onAddStudentClick() {
        Toast.makeText(activity, "Student", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.addStudyLinkBtn)
    void onAddStudyLinkClick() {
        Toast.makeText(activity, "Study", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.markAttendanceBtn)
    void onMarkAttendanceClick() {
        Toast.makeText(activity, "Attendance", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.newRequestBtn)
    public void OnClickSeeJoinRequestTV() {
        Intent intent = new Intent(activity, SeeJoinRequestActivity.class);
        // Whatever SeeJoinRequestActivity returns arrives in onActivityResult tagged with
        // JOIN_REQUEST.
        startActivityForResult(intent, JOIN_REQUEST);
    }

    @OnClick(R.id.chatBtn)
    public void OnClickChatBtn(){
        ChatFragment fragment = new ChatFragment();
        // requireNonNull throws if the fragment is no longer attached to an activity.
        FragmentManager manager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        fragment.show(manager, "dialog");
    }

    public void showAttendance() {

        Toast.makeText(activity, "Attendance", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == JOIN_REQUEST && resultCode == Activity.RESULT_OK) {
            // Replaces the list with the "student_list" extra the activity sent back. Unlike the
            // network path, it shows the count without checking expert or admin status.
            studentList= (List<StudentModel>) data.getSerializableExtra("student_list");
            if (studentList.size() > 0) {
                seeJoinRequestTV.setVisibility(View.VISIBLE);
                requestCountTV.setVisibility(View.VISIBLE);
                requestCountTV.setText(studentList.size() + " New Requests");
            } else {
                seeJoinRequestTV.setVisibility(View.GONE);
                requestCountTV.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    //======================================================================================================================================

    //  STUDENT LIST IN BATCH  REQUEST

    //======================================================================================================================================

    private void SHOW_STUDENT_BATCH_REQUEST() {
        // When offline, only a long retry toast appears and the request labels stay unchanged.
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            // Asks for the join requests of batchData's id. Retrofit delivers both callbacks on
            // the Android main thread, so they may touch views directly.
            webInterface.API_ADD_STUDENT_BATCH_REQUEST(batchData.getId()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();

                    // A null body, as on a non-success HTTP code, hides the progress and changes
                    // nothing else.
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            JSONObject mainObject = new JSONObject(jsonObject.toString());
                            String status = mainObject.optString("status");
                            // The server sends status as the string "true". Any other value hands
                            // auth_code to RetrofitResponse.GetApiData.
                            if (status.equals("true")) {
                                JSONArray jsonArray = mainObject.getJSONArray("data");

                                // An empty data array keeps the previous list and labels as they
                                // were.
                                if (jsonArray.length() > 0) {
                                    studentList.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        StudentModel studentModel = gson.fromJson(object.toString(), StudentModel.class);
                                        studentList.add(studentModel);
                                    }
                                    // The labels appear only when the logged-in user's is_expert
                                    // is "1" or the stored is_admin is "1", and at least one
                                    // request exists.
                                    if (((!TextUtils.isEmpty(SharedPreference.getInstance().getLoggedInUser().getIs_expert()) && SharedPreference.getInstance().getLoggedInUser().getIs_expert().equals("1")) || SharedPreference.getInstance().getString("is_admin").equals("1")) && studentList.size() > 0) {
                                        seeJoinRequestTV.setVisibility(View.VISIBLE);
                                        requestCountTV.setVisibility(View.VISIBLE);
                                        requestCountTV.setText(studentList.size() + " New Requests");
                                    } else {
                                        seeJoinRequestTV.setVisibility(View.GONE);
                                        requestCountTV.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                RetrofitResponse.GetApiData(activity, mainObject.optString("auth_code"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // On a transport failure the progress is hidden and the throwable's message is
                    // shown as a toast.
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


}
