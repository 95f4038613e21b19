/*
 * Shows a course section's content tiles and, when a tile is chosen, fetches that tile's first
 * item and opens it in a new CourseActivity. Once the view exists, the basic-course request sends
 * the logged-in user id plus the id, subject_id, unit_id, chapter_id, topic_id and sub_topic_id
 * strings stored in shared preferences. The response is parsed into singleStudy plus video and
 * quiz lists, which feed CourseDetailAdapter. The adapter gets this fragment as its listener.
 * onTitleClicked maps a tile type to one of four requests of the same shape, and each successful
 * one passes the parsed ExamPrepItem and singleStudy to addFragement.
 */
package com.cybevan.main.app.Practice.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Model.Course_Data;
import com.cybevan.main.app.Model.Courses.ExamPrepItem;
import com.cybevan.main.app.Model.Courses.SinglestudyModel;
import com.cybevan.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.cybevan.main.app.Model.PostMCQ;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.Practice.Adapter.CourseDetailAdapter;
import com.cybevan.main.app.Practice.Interface.OnItemClickListener;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for views, the adapter's onButtonClicked callback and
 * OnItemClickListener. Only onTitleClicked does any work.
 */
public class CourseDetailFragment extends MainFragment implements View.OnClickListener, CourseDetailAdapter.onButtonClicked, OnItemClickListener {
    RecyclerView subRecyclerView;
    /**
     * Holds the dialog of the most recent tile request. It is replaced on every tile request, and
     * each callback dismisses whatever it holds at that moment.
     */
    Progress progress;
    /**
     * Set by a successful basic-course response and forwarded unchanged to every item opened
     * through addFragement.
     */
    public SinglestudyModel singleStudy;
    /**
     * Overwritten by each successful tile request just before it is passed to addFragement.
     */
    ExamPrepItem examPrepItem;
    CourseDetailAdapter courseDetailAdapter;
    /**
     * Defaults to an empty string, so the toolbar title is empty when no arguments were supplied.
     */
    String title = "";

    /**
     * Created in onCreateView and appended to by each successful basic-course response. Only
     * onCreateView gives it a fresh list.
     */
    ArrayList<Video> videoArrayList;
    ArrayList<Quiz_Basic_Info> quizBasicInfoArrayList;

    public CourseDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the toolbar title in the arguments under "title", where getBundleData reads it back.
     */
    public static CourseDetailFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        CourseDetailFragment fragment = new CourseDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_course_detail, container, false);
        // Created before the request starts, so the response callback can append to them.
        videoArrayList = new ArrayList<>();
        quizBasicInfoArrayList = new ArrayList<>();
        getBundleData();
        initView(v);
        return v;
    }

    private void getBundleData() {
        // With no arguments, title keeps its empty default.
        if (getArguments() != null)
            title = getArguments().getString("title");
    }

    private void initView(View v) {
        // The tile list lives in the view with id navRV.
        subRecyclerView = v.findViewById(R.id.navRV);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((CourseActivity) activity).setToolbarTitle(title);
        // The request is sent every time the view is created, so returning to this fragment with a
        // new view loads the tiles again.
        API_GET_BASIC_COURSE();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Loads the section's tiles. It shows the inherited progress indicator, sends the request
     * asynchronously and builds the adapter from the response. When offline it only shows a toast.
     */
    private void API_GET_BASIC_COURSE() {
        if (Helper.isNetworkConnected(activity)) {

            showProgress();
            PostMCQ.getInstance();
            WebInterface api = AppController.getRetrofitInstance().create(WebInterface.class);
            // Argument order: user id, then the stored id, subject_id, unit_id, chapter_id,
            // topic_id and sub_topic_id, then the fixed string "1". The four tile requests send
            // exactly the same arguments.
            Call<JsonObject> call = api.API_GET_BASIC_COURSE(
                    SharedPreference.getInstance().getLoggedInUser().getId(),
                    SharedPreference.getInstance().getString("id"),
                    SharedPreference.getInstance().getString("subject_id"),
                    SharedPreference.getInstance().getString("unit_id"),
                    SharedPreference.getInstance().getString("chapter_id"),
                    SharedPreference.getInstance().getString("topic_id"),
                    SharedPreference.getInstance().getString("sub_topic_id"),
                    "1");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Hidden first, so the indicator closes on every response, including ones that
                    // fail to parse.
                    hideProgress();
                    // A null body leaves the screen without tiles and shows no message.
                    if (response.body() != null) {
                        JsonObject responseBody = response.body();
                        try {
                            JSONObject responseObj = new JSONObject(responseBody.toString());
                            Gson gson = new Gson();
                            Log.e("TAG", responseObj.toString());
                            // "" + true is the string "true". A JSON boolean true and the string
                            // "true" both pass, while any other value, or a missing status, takes
                            // the error branch.
                            if (responseObj.optString("status").equals("" + true)) {
                                // The same "data" object is read twice: Gson maps it into the
                                // model the adapter receives, and the org.json copy below drives
                                // the tile loop.
                                singleStudy = gson.fromJson(responseObj.optString("data"), SinglestudyModel.class);
                                JSONObject dataObj = responseObj.getJSONObject("data");

                                // onCreateView already creates these lists; the checks only matter
                                // if the callback runs when they are null.
                                if(videoArrayList == null){
                                    videoArrayList = new ArrayList<>();
                                }

                                if(quizBasicInfoArrayList == null){
                                    quizBasicInfoArrayList = new ArrayList<>();
                                }
                                // iterating found data
                                for (int j = 0; j < dataObj.getJSONArray("tiles").length(); j++) {
                                    // Each tile is one section. Its "list" array is mapped into
                                    // Video or Quiz_Basic_Info depending on "type".
                                    JSONObject tiles = dataObj.optJSONArray("tiles").getJSONObject(j);
                                    // Tiles whose count is the string "0" are skipped entirely. A
                                    // missing count reads as "" and is processed. For example,
                                    // counts "3", "0" and "2" process the first and third tiles.
                                    if (!tiles.optString("count").equalsIgnoreCase("0")) {
                                        // The type match ignores case. Tiles of any type other
                                        // than video or test add nothing to the lists but still
                                        // reach the adapter setup below.
                                        if (tiles.optString("type").equalsIgnoreCase("video")) {
                                            for (int g = 0; g < tiles.getJSONArray("list").length(); g++) {
                                                Video video = gson.fromJson(tiles.optJSONArray("list").get(g).toString(), Video.class);
                                                videoArrayList.add(video);
                                            }

                                        } else if (tiles.optString("type").equalsIgnoreCase("test")) {
                                            for (int g = 0; g < tiles.getJSONArray("list").length(); g++) {
                                                Quiz_Basic_Info quiz_basic_info = gson.fromJson(tiles.optJSONArray("list").get(g).toString(), Quiz_Basic_Info.class);
                                                quizBasicInfoArrayList.add(quiz_basic_info);
                                            }
                                        }
                                        // Runs for every processed tile, replacing the layout
                                        // manager and adapter each time, so the adapter set after
                                        // the last processed tile is the one shown. If every tile
                                        // has count "0", no adapter is set and the list stays
                                        // empty.
                                        subRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                                        // Gets the whole tile list from singleStudy, including
                                        // tiles skipped above, plus the accumulated video and quiz
                                        // lists. The adapter reports clicks back to this fragment.
                                        courseDetailAdapter = new CourseDetailAdapter(getActivity(), singleStudy.getTiles(), videoArrayList, quizBasicInfoArrayList, CourseDetailFragment.this) {
                                        };
                                        // Nested scrolling is turned off, so the list does not
                                        // take part in nested scrolling with an enclosing
                                        // scrolling parent.
                                        subRecyclerView.setNestedScrollingEnabled(false);
                                        subRecyclerView.setAdapter(courseDetailAdapter);
                                    }
                                }
                            } else {
                                // On a failed status, the auth_code is passed on first, and then
                                // the server message is shown as a toast. If "message" is absent,
                                // getString throws. The catch below takes it and shows the
                                // parse error as a toast.
                                RetrofitResponse.GetApiData(activity, responseObj.optString("auth_code"));
                                // The second argument is a fixed address string; ErrorCallBack
                                // only shows the message.
                                ErrorCallBack(responseObj.getString("message"), "https://admin.learning-portal.example/index.php/data_model/courses/exam/get_basic_data");

                            }
                        } catch (JSONException e) {
                            // Any JSON error from the parsing above is shown to the user as a
                            // toast with its message.
                            e.printStackTrace();
                            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    // Network or conversion failures show the throwable's message as a short
                    // toast.
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Offline: nothing is sent and no progress is shown.
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Fetches the first item of the "test" tile and opens it through addFragement. The video,
     * concept and practice requests below follow the same steps and differ only in the endpoint
     * and the content type they pass on.
     */
    private void API_GET_TEST_DATA_FIRST() {
        if (Helper.isNetworkConnected(activity)) {
            // A new dialog is created for each tile request and stored in the shared field. Both
            // callbacks dismiss whatever dialog the field holds when they run.
            progress = new Progress(activity);
            progress.show();
            PostMCQ.getInstance();
            WebInterface api = AppController.getRetrofitInstance().create(WebInterface.class);
            // Same argument list as the basic-course request; only the endpoint differs.
            Call<JsonObject> call = api.API_GET_TEST_DATA_FIRST(
                    SharedPreference.getInstance().getLoggedInUser().getId(),
                    SharedPreference.getInstance().getString("id"),
                    SharedPreference.getInstance().getString("subject_id"),
                    SharedPreference.getInstance().getString("unit_id"),
                    SharedPreference.getInstance().getString("chapter_id"),
                    SharedPreference.getInstance().getString("topic_id"),
                    SharedPreference.getInstance().getString("sub_topic_id"),
                    "1");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The dialog is dismissed before parsing, so it closes even when parsing throws.
                    progress.dismiss();
                    if (response.body() != null) {
                        JsonObject responseBody = response.body();
                        try {
                            JSONObject responseObj = new JSONObject(responseBody.toString());
                            Gson gson = new Gson();
                            Log.e("TAG", responseObj.toString());
                            if (responseObj.optString("status").equals("" + true)) {
                                // The whole "data" object becomes an ExamPrepItem, whose first
                                // list entry addFragement reads.
                                examPrepItem = gson.fromJson(responseObj.optString("data"), ExamPrepItem.class);
                                // "test" becomes the content_type extra of the launched activity.
                                addFragement(singleStudy, examPrepItem, "test");
                            } else {
                                RetrofitResponse.GetApiData(activity, responseObj.optString("auth_code"));
                                // A missing "message" makes getString throw; the catch below then
                                // only logs the error.
                                ErrorCallBack(responseObj.getString("message"), "https://admin.learning-portal.example/index.php/data_model/courses/exam/get_basic_data");

                            }
                        } catch (JSONException e) {
                            // Unlike the basic-course request, a parse error here is only logged
                            // and shows nothing to the user.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progress.dismiss();
                    // The dialog is closed before the toast, so a failed call never leaves it on
                    // screen.
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Same steps as the test request, against the video endpoint, launching with content type
     * "video".
     */
    private void API_GET_VIDEO_DATA_FIRST() {
        if (Helper.isNetworkConnected(activity)) {
            progress = new Progress(activity);
            progress.show();
            PostMCQ.getInstance();
            WebInterface api = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = api.API_GET_VIDEO_DATA_FIRST(
                    SharedPreference.getInstance().getLoggedInUser().getId(),
                    SharedPreference.getInstance().getString("id"),
                    SharedPreference.getInstance().getString("subject_id"),
                    SharedPreference.getInstance().getString("unit_id"),
                    SharedPreference.getInstance().getString("chapter_id"),
                    SharedPreference.getInstance().getString("topic_id"),
                    SharedPreference.getInstance().getString("sub_topic_id"),
                    "1");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progress.dismiss();
                    if (response.body() != null) {
                        JsonObject responseBody = response.body();
                        try {
                            JSONObject responseObj = new JSONObject(responseBody.toString());
                            Gson gson = new Gson();
                            Log.e("TAG", responseObj.toString());
                            if (responseObj.optString("status").equals("" + true)) {
                                examPrepItem = gson.fromJson(responseObj.optString("data"), ExamPrepItem.class);
                                // Passes "video" as the content type.
                                addFragement(singleStudy, examPrepItem, "video");
                            } else {
                                RetrofitResponse.GetApiData(activity, responseObj.optString("auth_code"));
                                ErrorCallBack(responseObj.getString("message"), "https://admin.learning-portal.example/index.php/data_model/courses/exam/get_basic_data");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progress.dismiss();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Same steps as the test request, against the concept endpoint, launching with content type
     * "concept".
     */
    private void API_GET_CONCEPT_DATA_FIRST() {
        if (Helper.isNetworkConnected(activity)) {
            progress = new Progress(activity);
            progress.show();
            PostMCQ.getInstance();
            WebInterface api = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = api.API_GET_CONCEPT_DATA_FIRST(
                    SharedPreference.getInstance().getLoggedInUser().getId(),
                    SharedPreference.getInstance().getString("id"),
                    SharedPreference.getInstance().getString("subject_id"),
                    SharedPreference.getInstance().getString("unit_id"),
                    SharedPreference.getInstance().getString("chapter_id"),
                    SharedPreference.getInstance().getString("topic_id"),
                    SharedPreference.getInstance().getString("sub_topic_id"),
                    "1");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progress.dismiss();
                    if (response.body() != null) {
                        JsonObject responseBody = response.body();
                        try {
                            JSONObject responseObj = new JSONObject(responseBody.toString());
                            Gson gson = new Gson();
                            Log.e("TAG", responseObj.toString());
                            if (responseObj.optString("status").equals("" + true)) {
                                examPrepItem = gson.fromJson(responseObj.optString("data"), ExamPrepItem.class);
                                // Passes "concept" as the content type.
                                addFragement(singleStudy,examPrepItem,"concept");

                            } else {
                                RetrofitResponse.GetApiData(activity, responseObj.optString("auth_code"));
                                ErrorCallBack(responseObj.getString("message"), "https://admin.learning-portal.example/index.php/data_model/courses/exam/get_basic_data");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progress.dismiss();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Same steps as the test request, against the practice endpoint, launching with content type
     * "practice".
     */
    private void API_GET_PRACTICE_DATA_FIRST() {
        if (Helper.isNetworkConnected(activity)) {
            progress = new Progress(activity);
            progress.show();
            PostMCQ.getInstance();
            WebInterface api = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = api.API_GET_PRACTICE_DATA_FIRST(
                    SharedPreference.getInstance().getLoggedInUser().getId(),
                    SharedPreference.getInstance().getString("id"),
                    SharedPreference.getInstance().getString("subject_id"),
                    SharedPreference.getInstance().getString("unit_id"),
                    SharedPreference.getInstance().getString("chapter_id"),
                    SharedPreference.getInstance().getString("topic_id"),
                    SharedPreference.getInstance().getString("sub_topic_id"),
                    "1");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progress.dismiss();
                    if (response.body() != null) {
                        JsonObject responseBody = response.body();
                        try {
                            JSONObject responseObj = new JSONObject(responseBody.toString());
                            Gson gson = new Gson();
                            Log.e("TAG", responseObj.toString());
                            if (responseObj.optString("status").equals("" + true)) {
                                examPrepItem = gson.fromJson(responseObj.optString("data"), ExamPrepItem.class);
                                // Passes "practice" as the content type.
                                addFragement(singleStudy,examPrepItem,"practice");

                            } else {
                                RetrofitResponse.GetApiData(activity, responseObj.optString("auth_code"));
                                ErrorCallBack(responseObj.getString("message"), "https://admin.learning-portal.example/index.php/data_model/courses/exam/get_basic_data");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progress.dismiss();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Opens a new CourseActivity for the first entry of examPrepItem's list, with frag_type
     * "exampreplast". The list needs at least one entry, and that entry's total list needs at
     * least one too; each get(0) throws otherwise.
     */
    private void addFragement(SinglestudyModel singleStudy, ExamPrepItem examPrepItem, String contentType) {
        Intent intent = new Intent(activity, CourseActivity.class);
        intent.putExtra("examprep", examPrepItem);
        intent.putExtra("frag_type", "exampreplast");
        intent.putExtra("title", examPrepItem.getList().get(0).getTitle());
        intent.putExtra("content_type", contentType);
        // Only the first element of the first entry's total list is passed, cast to Serializable.
        intent.putExtra("test_type", (Serializable) examPrepItem.getList().get(0).getTotal().get(0));
        intent.putExtra("list", (Serializable) examPrepItem.getList().get(0));
        intent.putExtra("single_study", singleStudy);
        // Stored before the activity starts, so "main_id" in shared preferences already holds this
        // entry's id when it launches.
        SharedPreference.getInstance().putString("main_id", examPrepItem.getList().get(0).getId());
        activity.startActivity(intent);
    }

    @Override
    public void onItemClick(String id, Course_Data data) {


    }

    /**
     * Shows msg as a short toast and nothing else.
     */
    public void ErrorCallBack(String msg, String url) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTitleClicked(String title) {
        // Switching on a String throws if title is null. Any value other than the four cases does
        // nothing, and each case sends exactly one request.
        switch (title) {
            case "video":
                API_GET_VIDEO_DATA_FIRST();
                break;

            case "concept":
                API_GET_CONCEPT_DATA_FIRST();
                break;

            case "practice":
                API_GET_PRACTICE_DATA_FIRST();
                break;

            case "test":
                API_GET_TEST_DATA_FIRST();
                break;
        }
    }

    @Override
    public void onItemClick(String tile, String key, Course_Data data) {

    }
}
