/*
 * Shows one topic's exam-prep content in a RecyclerView inside a CourseActivity, loading it from
 * the server by content kind. A factory packs the topic, kind, title and study model into
 * arguments. onCreate unpacks them, and onViewCreated sets the toolbar title and starts one loader
 * chosen by the kind. Test, video and pdf loaders fill a list and call InitTestAdapter, which
 * picks the adapter by the host activity's own contentType; on Android 6 and later, pdf may first
 * go through a storage-permission round trip that ends in onSuccessPermission. The concept loader
 * opens a new CourseActivity with the parsed files instead, and onResume reloads tests when the
 * shared Constants.REFRESHPAGE flag is "true".
 */
package com.cybevan.main.app.Practice.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.cybevan.main.app.Model.Courses.ExamPrepItem;
import com.cybevan.main.app.Model.Courses.Lists;
import com.cybevan.main.app.Model.Courses.SinglestudyModel;
import com.cybevan.main.app.Model.Courses.Total;
import com.cybevan.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.cybevan.main.app.Model.FileMeta;
import com.cybevan.main.app.Model.PostMCQ;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.Practice.Adapter.ExamPrepLayer3Adapter;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamPrepLayer2 extends MainFragment {


    /**
     * examPrepItem is filled only by the practice loader from the response data; prevexamPrepItem
     * holds the item passed in under the "examprep" argument.
     */
    private ExamPrepItem examPrepItem , prevexamPrepItem;
    /**
     * Rebuilt by InitTestAdapter and onSuccessPermission. When the pdf branch lacks permission, it
     * keeps its previous value, which is null before the first build.
     */
    private ExamPrepLayer3Adapter examPrepLayer3Adapter;
    /**
     * Test rows. The test loader appends to this list, so onResume clears it before reloading so
     * that old rows are not shown beside the new ones.
     */
    private ArrayList<Quiz_Basic_Info> quizBasicInfoArrayList;
    /**
     * Shared by the video and pdf loaders, which append to it, and handed to the adapter for both
     * kinds.
     */
    private ArrayList<Video> videoArrayList;
    /**
     * Built fresh by each successful concept load and sent to the new activity rather than shown
     * in this fragment.
     */
    private ArrayList<FileMeta> fileMetaArrayList;
    /**
     * Captured in onCreate and used for network checks, toasts and the adapter. It is also cast to
     * CourseActivity, and in the pdf paths to BaseABNoNavActivity, so the host must be of those
     * types.
     */
    private Activity activity;

    /**
     * Read from the "content_type" argument. onViewCreated calls equals on it and RefreshDataList
     * switches on it, so it must not be null; the handled values are video, test, practice,
     * concept and pdf.
     */
    public String contentType;

    /**
     * Toolbar title for kinds other than video and concept, applied only when it is non-empty.
     */
    public String title;
    private TextView titleExamPrep;
    private RelativeLayout parentLL;
    /**
     * Topic whose id, title, main id and Total list feed the request parameters and the test
     * heading.
     */
    private Lists list;
    /**
     * Set only when the "test_type" argument is present, which only the six-parameter factory
     * supplies.
     */
    private Total total;
    private SinglestudyModel singleStudy;
    public String main_id;
    String  totalStr;
    public int types;
    private RecyclerView examPrepLayerRV;

    /**
     * Also stores a Total under "test_type". The test loader prefers it over the list's first
     * Total, and the practice loader reads it directly.
     */
    public static ExamPrepLayer2 newInstance(ExamPrepItem examPrepItem,Lists list, String contentType, String title,Total total,SinglestudyModel singlestudyModel) {

        ExamPrepLayer2 f = new ExamPrepLayer2();
        Bundle args = new Bundle();
        args.putSerializable("examprep", examPrepItem);
        args.putSerializable("list",list);
        args.putSerializable("test_type",total);
        args.putString("title",title);
        args.putSerializable("single_study", singlestudyModel);
        args.putString("content_type", contentType);
        f.setArguments(args);
        return f;


    }
    /**
     * Leaves out the Total, so total stays null. The test loader then falls back to the list's
     * first Total, while the practice loader calls total.getId() and so needs the other overload.
     */
    public static ExamPrepLayer2 newInstance(ExamPrepItem examPrepItem,Lists list, String contentType, String title,SinglestudyModel singlestudyModel) {

        ExamPrepLayer2 f = new ExamPrepLayer2();
        Bundle args = new Bundle();
        args.putSerializable("examprep", examPrepItem);
        args.putSerializable("list",list);
        args.putString("title",title);
        args.putSerializable("single_study", singlestudyModel);
        args.putString("content_type", contentType);
        f.setArguments(args);
        return f;


    }



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain titleExamPrep, parentLL and examPrepLayerRV, which initView
        // looks up by id.
        return inflater.inflate(R.layout.fragment_exam_prep_layer2, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Both lists exist before any loader runs, so the callbacks can append at once;
        // fileMetaArrayList stays null until a concept load succeeds.
        quizBasicInfoArrayList = new ArrayList<>();
        videoArrayList = new ArrayList<>();
        if (getArguments() != null) {
            list = (Lists) getArguments().getSerializable("list");
            // Checked first because the five-parameter factory never stores a Total.
            if (getArguments().getSerializable("test_type") != null){

                total = (Total) getArguments().getSerializable(("test_type"));
            }
            contentType = getArguments().getString("content_type");
            title = getArguments().getString("title");
            prevexamPrepItem = (ExamPrepItem) getArguments().getSerializable("examprep");
            singleStudy = (SinglestudyModel) getArguments().getSerializable("single_study");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Concept keeps the current toolbar title, video uses the topic's title, and any other
        // kind uses the title argument only if it is non-empty.
        if (!contentType.equals("concept")) {
            if (contentType.equals("video")) {

                ((CourseActivity) activity).setToolbarTitle(list.getTitle());
            } else
            if (!TextUtils.isEmpty(title)) {
                ((CourseActivity) activity).setToolbarTitle(title);
            }
        }

        // The views must be found before a loader runs, because its callback writes into them.
        initView(view);
    }
    private void initView(View view) {
        titleExamPrep = view.findViewById(R.id.titleExamPrep);
        parentLL = view.findViewById(R.id.parentLL);
        examPrepLayerRV = view.findViewById(R.id.examPrepLayerRV);
        RefreshDataList();
    }

    /**
     * Starts one request per view creation. A kind outside the five cases starts none and leaves
     * parentLL in its layout state.
     */
    private void RefreshDataList() {
        switch (contentType) {
            case "video":
                API_GET_VIDEO_DATA_FIRST();
                break;
            case "test":
                API_GET_TEST_DATA_FIRST();
                break;
            case "practice":
                API_GET_PRACTICE_DATA_FIRST();
                break;
            case "concept":
                API_GET_CONCEPT_DATA_FIRST();
                break;
            case "pdf":
                API_GET_PDF_DATA_FIRST();
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The flag is a shared string in Constants. Setting it to "false" before the request means
        // one raise gives one reload. The reload always uses the test endpoint, whatever
        // contentType this fragment holds.
        if (Constants.REFRESHPAGE.equals("true")) {
            quizBasicInfoArrayList.clear();
            quizBasicInfoArrayList = new ArrayList<>();
            Constants.REFRESHPAGE = "false";
            API_GET_TEST_DATA_FIRST();
        }
    }

    /**
     * Asks for the topic's tests, parses each entry of data.list into a Quiz_Basic_Info, appends
     * it, then builds the list. Without a network it only shows a toast, and a null body only
     * hides the progress.
     */
    private void API_GET_TEST_DATA_FIRST() {
        if (Helper.isNetworkConnected(activity)) {
            // Each showProgress is matched by hideProgress at the start of both callbacks, so a
            // parse error afterwards leaves no spinner showing.
            showProgress();
            PostMCQ.getInstance();
            // list.getId() is passed for two parameters. The last argument is the kind handed over,
            // else the first Total of the list, so that list must be non-empty.
            Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_GET_TEST_DATA_FIRST(SharedPreference.getInstance().getLoggedInUser().getId(), SharedPreference.getInstance().getString("id"),"3", list.getId(), list.getId(), total != null ? total.getId() : list.getTotal().get(0).getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            Gson gson = new Gson();
                            Log.e("TAG", jsonObject1.toString());
                            // A missing status reads as an empty string and takes the error
                            // branch. There, getString("message") throws if the key is absent, and
                            // the catch below only prints it.
                            if (jsonObject1.optString("status").equals("true")) {
                                JSONObject data = jsonObject1.getJSONObject("data");
                                // If data has no list array, getJSONArray throws before any row is
                                // added, and InitTestAdapter is not reached.
                                for (int i = 0; i < data.getJSONArray("list").length(); i++) {
                                    Quiz_Basic_Info quiz_basic_info = gson.fromJson(data.optJSONArray("list").get(i).toString(), Quiz_Basic_Info.class);
                                    quizBasicInfoArrayList.add(quiz_basic_info);
                                }
                                InitTestAdapter();
                            } else {
                                // The auth_code goes to RetrofitResponse.GetApiData before
                                // ErrorCallBack, which has an empty body in this class.
                                RetrofitResponse.GetApiData(activity,jsonObject1.optString("auth_code"));
                                ErrorCallBack(jsonObject1.getString("message"), "https://admin.coursehub.example/index.php/data_model/courses/exam/get_test_data");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    // A transport failure only hides the progress and shows the throwable's
                    // message; the row list is left as it was.
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Same shape as the test loader, but it sends Constants.ISCONCEPT as the last parameter,
     * parses data.list entries as Video and appends them to videoArrayList.
     */
    private void API_GET_PDF_DATA_FIRST() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            PostMCQ.getInstance();
            Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_GET_PDF_DATA_FIRST1(SharedPreference.getInstance().getLoggedInUser().getId(), SharedPreference.getInstance().getString("id"), "3", list.getId(), Constants.ISCONCEPT);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            Gson gson = new Gson();
                            Log.e("TAG", jsonObject1.toString());
                            if (jsonObject1.optString("status").equals("true")) {
                                JSONObject data = jsonObject1.getJSONObject("data");
                                if(videoArrayList == null)
                                    videoArrayList = new ArrayList<>();
                                for (int i = 0; i < data.getJSONArray("list").length(); i++) {
                                    Video video = gson.fromJson(data.optJSONArray("list").get(i).toString(), Video.class);
                                    videoArrayList.add(video);
                                }
                                // InitTestAdapter branches on the activity's contentType, not this
                                // fragment's, so these rows are shown as pdf only if the activity
                                // also holds "pdf".
                                InitTestAdapter();
                            } else {
                                RetrofitResponse.GetApiData(activity,jsonObject1.optString("auth_code"));
                                ErrorCallBack(jsonObject1.getString("message"), "https://admin.coursehub.example/index.php/data_model/courses/exam/get_video_data");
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
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Unlike the other loaders, success only stores the parsed ExamPrepItem. No list is built and
     * parentLL is not made visible. The request uses the stored "main_id" preference and
     * list.getMain_id() rather than list.getId(), and it needs total to be non-null.
     */
    private void API_GET_PRACTICE_DATA_FIRST() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            PostMCQ.getInstance();
            Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_GET_PRACTICE_DATA_FIRST(SharedPreference.getInstance().getLoggedInUser().getId(),
                    SharedPreference.getInstance().getString("id"), "3",SharedPreference.getInstance().getString("main_id"), list.getMain_id() ,total.getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            Gson gson = new Gson();
                            Log.e("TAG", jsonObject1.toString());
                            if (jsonObject1.optString("status").equals("true")) {
                                // data is taken as a string with optString and parsed by Gson as
                                // one ExamPrepItem object.
                                examPrepItem = gson.fromJson(jsonObject1.optString("data"), ExamPrepItem.class);
                            } else {
                                RetrofitResponse.GetApiData(activity, jsonObject1.optString("auth_code"));
                                ErrorCallBack(jsonObject1.getString("message"), "https://admin.coursehub.example/index.php/data_model/courses/exam/get_practice");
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
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Sends the topic id list.getId(), parses data.list entries as Video, appends them to
     * videoArrayList and builds the list.
     */
    private void API_GET_VIDEO_DATA_FIRST() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            // These log lines print the user id, stored id and topic id that the request below
            // sends.
            Log.e("USER_ID", "" + SharedPreference.getInstance().getLoggedInUser().getId());
            Log.e("ID",""+SharedPreference.getInstance().getString("id"));
            Log.e("TOPIC_ID_REQUIRED",""+list.getId());
            PostMCQ.getInstance();
            Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_GET_VIDEO_DATA_FIRST1(SharedPreference.getInstance().getLoggedInUser().getId(), SharedPreference.getInstance().getString("id"), "3", list.getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            Gson gson = new Gson();
                            Log.e("TAG", jsonObject1.toString());
                            if (jsonObject1.optString("status").equals("true")) {
                                JSONObject data = jsonObject1.getJSONObject("data");
                                if(videoArrayList == null)
                                    videoArrayList = new ArrayList<>();
                                for (int i = 0; i < data.getJSONArray("list").length(); i++) {
                                    Video video = gson.fromJson(data.optJSONArray("list").get(i).toString(), Video.class);
                                    videoArrayList.add(video);
                                }
                                InitTestAdapter();
                            } else {
                                RetrofitResponse.GetApiData(activity,jsonObject1.optString("auth_code"));
                                ErrorCallBack(jsonObject1.getString("message"), "https://admin.coursehub.example/index.php/data_model/courses/exam/get_video_data");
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
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Builds no adapter. A successful concept load starts a new CourseActivity carrying the file
     * list as "study_concept" and "concepts" as frag_type.
     */
    private void API_GET_CONCEPT_DATA_FIRST() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_GET_CONCEPT_DATA_FIRST1(SharedPreference.getInstance().getLoggedInUser().getId(),SharedPreference.getInstance().getString("id"), "3",list.getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            Gson gson = new Gson();
                            Log.e("TAG", jsonObject1.toString());
                            if (jsonObject1.optString("status").equals("true")) {
                                // A fresh list for each success, so each launched activity gets
                                // only this response's files.
                                fileMetaArrayList = new ArrayList<>();
                                JSONObject data = jsonObject1.getJSONObject("data");
                                for (int i = 0; i < data.getJSONArray("list").length(); i++) {
                                    FileMeta fileMeta = gson.fromJson(data.optJSONArray("list").get(i).toString(), FileMeta.class);
                                    fileMetaArrayList.add(fileMeta);
                                }
                                Intent i = new Intent(activity, CourseActivity.class);
                                i.putExtra("study_concept",fileMetaArrayList);
                                i.putExtra("frag_type","concepts");
                                activity.startActivity(i);
                            } else {
                                RetrofitResponse.GetApiData(activity,jsonObject1.optString("auth_code"));
                                ErrorCallBack(jsonObject1.getString("message"), "https://admin.coursehub.example/index.php/data_model/courses/exam/get_concept");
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
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called by the test, video and pdf loaders after a successful parse. It reveals parentLL,
     * then picks rows and adapter by the host activity's contentType: video and pdf share
     * videoArrayList with the four-argument adapter, and test uses quizBasicInfoArrayList with the
     * three-argument one. Any other value builds no adapter, so the setAdapter call at the end
     * reuses whatever examPrepLayer3Adapter already held.
     */
    private void InitTestAdapter() {
        if (parentLL.getVisibility() == View.GONE)
            parentLL.setVisibility(View.VISIBLE);
        if (((CourseActivity)activity).contentType.equals("video")) {
            titleExamPrep.setVisibility(View.GONE);
            examPrepLayerRV.setLayoutManager(new LinearLayoutManager(activity));
            examPrepLayer3Adapter = new ExamPrepLayer3Adapter(activity, videoArrayList, ((CourseActivity)activity).contentType,singleStudy);
        } else if (((CourseActivity)activity).contentType.equals("pdf")) {


            try {
                // From Android 6 (API 23) storage access needs a runtime check; below that level
                // the adapter is built at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    ((BaseABNoNavActivity) activity).myPermissionConstantsArrayList = new ArrayList<>();
                    ((BaseABNoNavActivity) activity).myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_READ_EXTERNAL_STORAGE);
                    ((BaseABNoNavActivity) activity).myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_WRITE_EXTERNAL_STORAGE);
                    // When this returns false, no adapter is built here. onSuccessPermission
                    // builds and sets it once onRequestPermissionsResult finds every result
                    // granted for REQUEST_CODE_PERMISSION_MULTIPLE.
                    if (AppPermissionsRunTime.checkPermission(activity, ((BaseABNoNavActivity) activity).myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE)) {

                        titleExamPrep.setVisibility(View.GONE);
                        examPrepLayerRV.setLayoutManager(new LinearLayoutManager(activity));
                        examPrepLayer3Adapter = new ExamPrepLayer3Adapter(activity, videoArrayList, ((CourseActivity)activity).contentType,singleStudy);
                    }
                } else {

                    titleExamPrep.setVisibility(View.GONE);
                    examPrepLayerRV.setLayoutManager(new LinearLayoutManager(activity));
                    examPrepLayer3Adapter = new ExamPrepLayer3Adapter(activity, videoArrayList, ((CourseActivity)activity).contentType,singleStudy);

                }
            } catch (Exception e) {
                // An exception in the pdf branch, such as a failed cast of the activity, is
                // printed, and the code still reaches setAdapter below.
                e.printStackTrace();
            }


        } else if (((CourseActivity)activity).contentType.equals("test")) {
            // The title is shown again first because an earlier video or pdf build may have hidden
            // it. It is hidden once more when the topic title is null or empty.
            if (titleExamPrep.getVisibility() == View.GONE)
                titleExamPrep.setVisibility(View.VISIBLE);
            if (list.getTitle() != null && !TextUtils.isEmpty(list.getTitle()))
                titleExamPrep.setText(list.getTitle());
            else titleExamPrep.setVisibility(View.GONE);

            examPrepLayerRV.setLayoutManager(new LinearLayoutManager(activity));
            examPrepLayer3Adapter = new ExamPrepLayer3Adapter(activity, quizBasicInfoArrayList,singleStudy);
        }
        examPrepLayerRV.setAdapter(examPrepLayer3Adapter);
    }

    /**
     * Request code used by the checkPermission calls and matched in onRequestPermissionsResult;
     * results with any other code go to the superclass.
     */
    public final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;
    /**
     * Counts request rounds that held a denial and is never reset in this class; once it reaches
     * 2, the denial dialog is shown instead of asking again.
     */
    public int multiplePermissionCounter = 0;
    public ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionConstantsArrayList;

    /**
     * Empty here, so a server error shows no message from this class, although each loader passes
     * the server message and the endpoint address.
     */
    public void ErrorCallBack(String msg, String url) {}


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The flag is set as soon as one result is not granted, and the loop stops there. The
        // counter records how many request rounds contained a denial. An empty grantResults array
        // sets the flag too, so that case counts as a denial.
        if (requestCode == REQUEST_CODE_PERMISSION_MULTIPLE) {
            boolean isAllPermissionsGranted = grantResults.length == 0;
            if (isAllPermissionsGranted) multiplePermissionCounter++;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != 0) {//0 is Permission_granted
                    multiplePermissionCounter++;
                    isAllPermissionsGranted = true;
                    break;
                }
            }
            if (isAllPermissionsGranted) {
                // Worked example: the first round with a denial makes the counter 1 and asks
                // again. A second denied round makes it 2 and shows
                // Helper.aDialogOnPermissionDenied. An empty result array also adds one.
                if (multiplePermissionCounter >= 2) {
                    Helper.aDialogOnPermissionDenied(activity);
                } else {
                    // At least one permission denied.
                    AppPermissionsRunTime.checkPermission(activity,
                            ((BaseABNoNavActivity) activity).myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
                }
            } else {
                // All permissions are granted.
                onSuccessPermission();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Repeats the pdf build from InitTestAdapter with the rows already in videoArrayList. It sets
     * the adapter itself, because InitTestAdapter's own setAdapter call ran before permission was
     * granted.
     */
    public void onSuccessPermission() {
        titleExamPrep.setVisibility(View.GONE);
        examPrepLayerRV.setLayoutManager(new LinearLayoutManager(activity));
        examPrepLayer3Adapter = new ExamPrepLayer3Adapter(activity, videoArrayList, ((CourseActivity)activity).contentType,singleStudy);
        examPrepLayerRV.setAdapter(examPrepLayer3Adapter);

    }


}
