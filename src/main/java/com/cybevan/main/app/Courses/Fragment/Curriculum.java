/*
 * Shows the curriculum of one course passed in through newInstance. onCreate reads the course and
 * caches the host activity; onViewCreated then finds the views and requests the course's file list
 * with the logged-in user's id. A successful reply is parsed with Gson into Curriculam objects,
 * which setAllDatatoView hands to CurriculumFileRecyclerAdapter after filling the title, a
 * collapsible description and the header image. Tapping a test row of a purchased course loads
 * that test series into a popup whose Start button opens QuizActivity. The delete icon asks for
 * confirmation, removes the course's offline data and reloads the list.
 */
package com.cybevan.main.app.Courses.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Courses.Activity.QuizActivity;
import com.cybevan.main.app.Courses.Adapter.CurriculumExpandableListAdapter;
import com.cybevan.main.app.Courses.Adapter.CurriculumFileRecyclerAdapter;
import com.cybevan.main.app.Courses.Adapter.CurriculumRecyclerAdapter;
import com.cybevan.main.app.CustomViews.NonScrollRecyclerView;
import com.cybevan.main.app.Model.Courses.Curriculam;
import com.cybevan.main.app.Model.Courses.File_Meta_Type;
import com.cybevan.main.app.Model.Courses.SingleCourseData;
import com.cybevan.main.app.Model.Courses.quiz.QuizModel;
import com.cybevan.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.OfflineData.EduSquadzDownloadManager;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the delete icon and the popup's Start button, so
 * onClick(View) tells them apart by view id.
 */
public class Curriculum extends MainFragment implements View.OnClickListener {

    /**
     * Cached in onCreate and used for network checks, inflation, dialogs, toasts and adapters,
     * including inside asynchronous callbacks.
     */
    Activity activity;
    TextView bannernameTV, coursenameTV, courseDescriptionTV, curriculumTextTV, descriptionnameTV, seeAllB, errorTV;
    Button faqB;
    ImageView bannerimageIV, deleteIV;
    LinearLayout mainLayout;
    CurriculumRecyclerAdapter curriculumRecyclerAdapter;
    CurriculumFileRecyclerAdapter curriculumFileRecyclerAdapter;
    LinearLayout reviewsLL, curriculumListLL, curriculumMainLL, subparentLL;
    ArrayList<Curriculam> curriculamArrayList;
    ArrayList<Curriculam.File_meta> fileMetaArrayList;
    ArrayList<File_Meta_Type> fileMetaTypeArrayList;
    ArrayList<String> fileMetaTypeTitle;

    private CurriculumExpandableListAdapter listAdapter;

    LinkedHashMap<String, ArrayList<Curriculam.File_meta>> listDataChild;
    CardView courseRatingCV;
    NonScrollRecyclerView curriculumExpListRV;
    /**
     * newInstance stores no "frag_type" key, so for fragments built there getString sets this to
     * null.
     */
    String frag_type = "";
    /**
     * Must be supplied under "course_des"; setAllDatatoView, both requests and the click handlers
     * dereference it without a null check.
     */
    SingleCourseData course;
    /**
     * Keeps the truncated description so the Read Less span can restore it after the full text has
     * been shown.
     */
    String des = "";
    /**
     * Character cutoff for the description: a 450-character description shows its first 300
     * characters plus "...", while one of exactly 300 characters is shown whole.
     */
    int Course_Description_Length = 300;

    /**
     * The two spans refer to each other: each one's onClick replaces the text and attaches the
     * other span, so the link toggles indefinitely.
     */
    ClickableSpan readmoreclick;
    ClickableSpan readlessclick;

    /**
     * The course goes under the "course_des" key, which onCreate reads back; the object must be
     * Serializable to fit in the Bundle.
     */
    public static Fragment newInstance(SingleCourseData course) {
        Curriculum fragment = new Curriculum();

        Bundle bundle = new Bundle();
        bundle.putSerializable("course_des", course);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_curriculum, container, false);

    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Views must be found before the request starts, because its callback writes straight into
        // them.
        initViews(v);
        // Runs on every view creation, so returning to this fragment requests the list again.
        API_GET_FILE_LIST_CURRICULUM();
    }


    private void initViews(View v) {
        bannernameTV = v.findViewById(R.id.bannernameTV);
        coursenameTV = v.findViewById(R.id.nameTV);
        courseDescriptionTV = v.findViewById(R.id.descriptionTV);
        bannerimageIV = v.findViewById(R.id.bannerimageIV);
        reviewsLL = v.findViewById(R.id.reviewsListLL);
        curriculumListLL = v.findViewById(R.id.curriculumListLL);
        curriculumMainLL = v.findViewById(R.id.curriculumLay);
        curriculumTextTV = v.findViewById(R.id.curriculumTextTV);
        curriculumExpListRV = v.findViewById(R.id.curriculumExpListLL);
        courseRatingCV = v.findViewById(R.id.courseRatingCV);
        descriptionnameTV = v.findViewById(R.id.courseDescriptionTV);
        seeAllB = v.findViewById(R.id.seeAllCurriculumBtn);
        faqB = v.findViewById(R.id.faqbtn);
        mainLayout = v.findViewById(R.id.mainLayout);
        errorTV = v.findViewById(R.id.errorTV);
        deleteIV = v.findViewById(R.id.deleteIV);
        curriculumExpListRV.setVisibility(View.VISIBLE);
        // The rating card, description header, see-all and FAQ controls are hidden only when the
        // layout shows the rating card.
        if (courseRatingCV.getVisibility() == View.VISIBLE) {
            courseRatingCV.setVisibility(View.GONE);
            descriptionnameTV.setVisibility(View.GONE);
            seeAllB.setVisibility(View.GONE);
            faqB.setVisibility(View.GONE);
        }
        // The delete icon uses this fragment's onClick, which opens a confirmation dialog.
        deleteIV.setOnClickListener(this);


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance so the response callback can clear and refill it
        // rather than replace it.
        curriculamArrayList = new ArrayList<>();
        if (getArguments() != null) {
            frag_type = getArguments().getString("frag_type");
            course = (SingleCourseData) getArguments().getSerializable("course_des");
        }
        activity = getActivity();

    }

    /**
     * Called only from a successful curriculum response, after the list has been refilled.
     */
    private void setAllDatatoView(ArrayList<Curriculam> curriculamArrayList) {
        // The main layout is revealed only once data exists, so a failed load never shows an empty
        // course page.
        if (mainLayout.getVisibility() == View.GONE) {
            mainLayout.setVisibility(View.VISIBLE);
        }
        bannernameTV.setText(Helper.CapitalizeText(course.getTitle()));
        coursenameTV.setText(Helper.CapitalizeText(course.getTitle()));

        des = course.getDescription();
        // setting description as show more and show less
        int des_length = des.length();
        // Example: a 450-character description becomes its first 300 characters plus "...",
        // followed by the Read More label.
        if (des_length > Course_Description_Length) {
            des = des.substring(0, Course_Description_Length) + "...";
            // Concatenating with a String turns the Html result into plain text, so only the words
            // Read More reach the TextView; Helper.makeLinks receives that same label to attach
            // the span.
            courseDescriptionTV.setText(des + Html.fromHtml("<font color='#33A2D9'> <u>Read More</u></font>"));
            readmoreclick = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Expands to the complete description from the course; String.format also
                    // converts the Html result to its plain text.
                    courseDescriptionTV.setText(String.format("%s %s", course.getDescription(), Html.fromHtml("<font color='#33A2D9'> <u>Read Less</u></font>")));
                    Helper.makeLinks(courseDescriptionTV, "Read Less", readlessclick);
                }
            };
            readlessclick = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Restores the truncated text kept in des instead of cutting the description
                    // again.
                    courseDescriptionTV.setText(String.format("%s %s", des, Html.fromHtml("<font color='#33A2D9'> <u>Read More</u></font>")));
                    Helper.makeLinks(courseDescriptionTV, "Read More", readmoreclick);
                }
            };
            // Attaches the first span; until this runs the Read More text cannot be clicked.
            Helper.makeLinks(courseDescriptionTV, "Read More", readmoreclick);
        } else {
            courseDescriptionTV.setText(des);
        }

        // The image loads asynchronously; on an error or a null bitmap the callback falls back to
        // the bundled course icon.
        Ion.with(this)
                .load(course.getDesc_header_image())
                .asBitmap()
                .setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {

                        if (e != null || result == null) {
                            bannerimageIV.setImageResource(R.mipmap.courses_blue);
                        } else
                            bannerimageIV.setImageBitmap(result);
                    }
                });
        // The layout manager is set before the adapter so the list can lay out its rows as soon as
        // it has data.
        curriculumExpListRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        for (int i = 0; i < curriculamArrayList.size(); i++) {

        }

        //passing data to adapter
        curriculumFileRecyclerAdapter = new CurriculumFileRecyclerAdapter(course, activity, curriculamArrayList);
        // Setting a new adapter on each call replaces the rows from an earlier load, such as the
        // one before a delete.
        curriculumExpListRV.setAdapter(curriculumFileRecyclerAdapter);
    }

    /**
     * Builds a curriculum section row and collects its files grouped by file type
     **/
    private LinearLayout initCurriculumViews(Curriculam curriculam) {
        // Stays -1 until an existing type group is found, then holds that group's position.
        int index = -1;
        LinearLayout subparentLL = (LinearLayout) View.inflate(activity, R.layout.single_row_curriculum, null);
        NonScrollRecyclerView curriculumExpListRV = subparentLL.findViewById(R.id.curriculumExpListLL);
        curriculumExpListRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        TextView curriculumTextTV = subparentLL.findViewById(R.id.curriculumTextTV);
        curriculumTextTV.setText(Helper.CapitalizeText(curriculam.getTitle()));
        Curriculam.File_meta file_meta;

        // These three lists are fragment fields and are replaced on every call, so they describe
        // only the most recent section passed in.
        fileMetaTypeArrayList = new ArrayList<>();
        fileMetaTypeTitle = new ArrayList<>();
        fileMetaArrayList = new ArrayList<>();

        // Groups files by their getFile type in order of first appearance; fileMetaTypeTitle runs
        // parallel to fileMetaTypeArrayList, so a title's index is also its group's index.
        for (int i = 0; i < curriculam.getFile_meta().size(); i++) {
            file_meta = curriculam.getFile_meta().get(i);
            // The first file always opens a new group, since there are no titles yet to compare
            // against.
            if (fileMetaTypeArrayList.size() == 0) {
                File_Meta_Type typeGroup = new File_Meta_Type();
                typeGroup.setFiletype(file_meta.getFile());
                typeGroup.addFileMetaType(file_meta);
                fileMetaTypeArrayList.add(typeGroup);
                fileMetaTypeTitle.add(typeGroup.getFiletype());
            } else if (fileMetaTypeArrayList.size() > 0) {
                // A linear search over the titles: for files of types video, pdf, video the groups
                // end as video with two files and pdf with one.
                if (fileMetaTypeTitle.contains(file_meta.getFile())) {
                    index = fileMetaTypeTitle.indexOf(file_meta.getFile());
                    fileMetaTypeArrayList.get(index).addFileMetaType(file_meta);
                } else {
                    File_Meta_Type typeGroup = new File_Meta_Type();
                    typeGroup.setFiletype(file_meta.getFile());
                    typeGroup.addFileMetaType(file_meta);
                    fileMetaTypeArrayList.add(typeGroup);
                    fileMetaTypeTitle.add(typeGroup.getFiletype());
                }
            }
        }

        // Flattens the groups back into one list ordered by type; the example above yields video,
        // video, pdf.
        for (int i = 0; i < fileMetaTypeTitle.size(); i++) {
            for (int j = 0; j < fileMetaTypeArrayList.get(i).getFileMetaArrayList().size(); j++) {
                fileMetaArrayList.add(fileMetaTypeArrayList.get(i).getFileMetaArrayList().get(j));
            }
        }
        // Returns the inflated row with only its title set; the grouped lists are left in the
        // fields.
        return subparentLL;
    }

    /**
     * Builds a single file row whose label and icon depend on the file type.
     */
    private LinearLayout initCurriculumSingleView(Curriculam.File_meta file_meta) {
        LinearLayout curriculumInfo = (LinearLayout) View.inflate(activity, R.layout.single_row_currciulum_item, null);
        TextView fileTypeTV = curriculumInfo.findViewById(R.id.fileTypeTV);
        ImageView itemTypeImageIV = curriculumInfo.findViewById(R.id.itemTypeimageIV);
        String fileType = file_meta.getFile();
        // getFile must not be null, since switching on a null String throws NullPointerException;
        // an unlisted type keeps the layout's default label and icon.
        switch (fileType) {
            case "video":
                fileTypeTV.setText("VIDEO");
                itemTypeImageIV.setImageResource(R.mipmap.play_);
                break;
            case "pdf":
                fileTypeTV.setText("PDF");
                itemTypeImageIV.setImageResource(R.mipmap.pdf);
                break;
            case "test":
                fileTypeTV.setText("Test");
                itemTypeImageIV.setImageResource(R.mipmap.test);
                break;
            case "epub":
                fileTypeTV.setText("EPUB");
                itemTypeImageIV.setImageResource(R.mipmap.epub);
                break;
            case "ppt":
                fileTypeTV.setText("PPT");
                itemTypeImageIV.setImageResource(R.mipmap.ppt);
                break;
            case "doc":
                fileTypeTV.setText("Doc");
                itemTypeImageIV.setImageResource(R.mipmap._doc_quiz);
                break;
        }
        // The tag carries the file to the shared listener, which reads it back with getTag.
        curriculumInfo.setTag(file_meta);
        curriculumInfo.setOnClickListener(onSingleCurriculumListener);

        return curriculumInfo;
    }

    /** The test of the row tapped last, whose questions API_GET_COMPLETE_INFO_TEST_SERIES loads. */
    private String testSeriesId = "";

    /**
     * Only test rows start work: the row's id is stored and the test series requested, provided
     * the course is purchased.
     */
    View.OnClickListener onSingleCurriculumListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Curriculam.File_meta currFile = (Curriculam.File_meta) v.getTag();
            switch (currFile.getFile()) {
                case "video":
                    break;
                case "test":
                    // The purchase flag is compared as the string "1"; any other value, including
                    // "0", shows the buy-first toast.
                    if (course.getIs_purchased().equals("1")) {
                        testSeriesId = currFile.getId();
                        API_GET_COMPLETE_INFO_TEST_SERIES();
                    }
                    else
                        Toast.makeText(activity, "Please buy course before start Test Series", Toast.LENGTH_SHORT).show();
                    break;
                case "pdf":
                case "epub":
                case "ppt":
                case "doc":
                    break;
            }
        }
    };

    /**
     * Builds the test-series summary dialog; tapping outside it cancels it.
     */
    private void showPopUp(QuizModel quizModel) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View vv = inflater.inflate(R.layout.popup_basicinfo_quiz, null, false);
        Dialog popupWindow = new Dialog(activity);
        popupWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupWindow.setCanceledOnTouchOutside(true);
        popupWindow.setContentView(vv);
        // The dialog is shown before its fields are filled; this works because the text views
        // belong to the view already set as its content.
        popupWindow.show();

        Quiz_Basic_Info quiz_basic_info = quizModel.getBasic_info();
        TextView quizTitleTV = vv.findViewById(R.id.quizTitleTV);
        TextView marksCorrectValueTV = vv.findViewById(R.id.marksCorrectValueTV);
        TextView marksWrongValueTV = vv.findViewById(R.id.marksWrongValueTV);
        TextView marksTextValueTV = vv.findViewById(R.id.marksTextValueTV);
        TextView numQuesValueTV = vv.findViewById(R.id.numQuesValueTV);
        TextView quizTimeValueTV = vv.findViewById(R.id.quizTimeValueTV);
        Button startQuizBtn = vv.findViewById(R.id.startQuizBtn);

        quizTitleTV.setText(quiz_basic_info.getTest_series_name());
        marksCorrectValueTV.setText(quiz_basic_info.getMarks_per_question());
        marksWrongValueTV.setText(quiz_basic_info.getNegative_marking());
        numQuesValueTV.setText(quiz_basic_info.getTotal_questions());
        marksTextValueTV.setText(quiz_basic_info.getTotal_marks());
        quizTimeValueTV.setText(quiz_basic_info.getTime_in_mins());

        // The tag carries the loaded model to onClick, which passes it on to QuizActivity.
        startQuizBtn.setTag(quizModel);
        startQuizBtn.setOnClickListener(this);

    }

    //curriculum api
    private void API_GET_FILE_LIST_CURRICULUM() {
        // With no network a long toast is shown and no request is made.
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            WebInterface request = AppController.getRetrofitInstance().create(WebInterface.class);
            // Requires a logged-in user, since the user id is read from shared preferences for
            // each request along with the course id.
            Call<JsonObject> API_REQUEST = request.API_GET_FILE_LIST_CURRICULUM(SharedPreference.getInstance().getLoggedInUser().getId(), course.getId());
            API_REQUEST.enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The progress indicator is hidden first so that it disappears on every
                    // response path, including a null body or a parse error.
                    hideProgress();
                    Gson gson = new Gson();
                    // Retrofit gives a null body for unsuccessful HTTP responses, and that case
                    // shows nothing to the user.
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            // Converts Gson's JsonObject to org.json by serialising it to a string
                            // and parsing it again.
                            JSONObject jsonObjectOfCurriculum = new JSONObject(jsonObject.toString());
                            // optString returns an empty string when "status" is missing, so a
                            // reply without it takes the failure branch.
                            String value = jsonObjectOfCurriculum.optString("status");
                            if (value.equals("true")) {
                                JSONArray jsonArray = jsonObjectOfCurriculum.getJSONArray("data");
                                // Clearing first keeps a reload, such as the one after deleting
                                // offline data, from appending duplicate sections.
                                if (curriculamArrayList.size() > 0) {
                                    curriculamArrayList.clear();

                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element of "data" is parsed separately into a
                                    // Curriculam with Gson.
                                    Curriculam singleCurr = gson.fromJson(jsonArray.getJSONObject(i).toString(), Curriculam.class);
                                    curriculamArrayList.add(singleCurr);
                                }
                                setAllDatatoView(curriculamArrayList);
                            } else {
                                // The auth_code goes to RetrofitResponse, and the message, keyed
                                // by the endpoint string, goes to ErrorCallBack; retryApis
                                // recognises that same string.
                                String errorcode = jsonObjectOfCurriculum.optString("auth_code");
                                RetrofitResponse.GetApiData(activity, errorcode);
                                ErrorCallBack(jsonObjectOfCurriculum.optString("message"), "https://admin.learnapp.example/index.php/data_model/courses/Course/get_all_file_info");
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged, leaving the main layout as it was.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    // Shows the transport error's message, for example a timeout or an unreachable
                    // host.
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // The offline branch also hides the progress indicator, so it is left hidden on this
            // path too.
            hideProgress();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    //quiz test series api
    private void API_GET_COMPLETE_INFO_TEST_SERIES() {
        // Follows the same network check, progress and parsing steps as the curriculum request,
        // but reads a single "data" object.
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            WebInterface request = AppController.getRetrofitInstance().create(WebInterface.class);
            //user_id
            Call<JsonObject> API_REQUEST = request.API_GET_COMPLETE_INFO_TEST_SERIES(SharedPreference.getInstance().getLoggedInUser().getId(), testSeriesId);
            API_REQUEST.enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            JSONObject jsonObjectOfTutorials = new JSONObject(jsonObject.toString());
                            String value = jsonObjectOfTutorials.optString("status");
                            if (value.equals("true")) {

                                JSONObject jsonObjectOfData = jsonObjectOfTutorials.getJSONObject("data");
                                // The whole "data" object becomes one QuizModel, whose basic info
                                // fills the popup.
                                QuizModel quizModel = gson.fromJson(jsonObjectOfData.toString(), QuizModel.class);

                                //to show the basic info which contains negative marks,time...
                                showPopUp(quizModel);

                            } else {
                                String errorcode = jsonObjectOfTutorials.optString("auth_code");
                                RetrofitResponse.GetApiData(activity, errorcode);
                                ErrorCallBack(jsonObjectOfTutorials.optString("message"), "https://admin.learnapp.example/index.php/data_model/courses/test_series/get_test_series_with_id");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unlike the curriculum request, a parse failure here is also shown to
                            // the user as a toast.
                            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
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
     * Maps an endpoint string back to the request that uses it; the strings must match those
     * passed to ErrorCallBack exactly, and an unknown string does nothing.
     */
    public void retryApis(String api_url) {
        switch (api_url) {
            case "https://admin.learnapp.example/index.php/data_model/courses/Course/get_all_file_info":
                API_GET_FILE_LIST_CURRICULUM();
                break;
            case "https://admin.learnapp.example/index.php/data_model/courses/test_series/get_test_series_with_id":
                API_GET_COMPLETE_INFO_TEST_SERIES();
                break;
        }
    }

    /**
     * Chooses the error layout from the server message; getResources requires the fragment to
     * still be attached when a response arrives.
     */
    public void ErrorCallBack(String errorString, String api_)
    {

        switch (api_)
        {
            case "https://admin.learnapp.example/index.php/data_model/courses/Course/get_all_file_info":
                break;

        }

        // show common error for 0 internet
        if (errorString.equalsIgnoreCase(getResources().getString(R.string.internet_error_message)))
        {
            Helper.showErrorLayoutForNoNav(api_,activity,1,1);
        }

        // clear error layout
        if (errorString.contains("Something went wrong"))
        {
            Helper.showErrorLayoutForNoNav(api_,activity,1,2);
        }
    }

    @Override
    public void onClick(View view) {
        // Views without an id case here are ignored.
        int id = view.getId();
        switch (id) {
            case R.id.deleteIV:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setTitle(activity.getString(R.string.app_name)).setMessage(activity.getString(R.string.deleteCourse))
                        .setCancelable(true)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                // The list is reloaded only when removing the offline data reports
                                // success.
                                if(EduSquadzDownloadManager.removeOfflineDataByCourse(course.getId(), activity))
                                    API_GET_FILE_LIST_CURRICULUM();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = alertDialog.create();
                alert.show();
                // The message view exists only after show(), which is why the font is applied
                // after the dialog is displayed.
                TextView textView = alert.findViewById(android.R.id.message);
                Typeface face = ResourcesCompat.getFont(activity, R.font.poppins_semibold);
                textView.setTypeface(face);

                break;
            case R.id.startQuizBtn:
                // The model comes from the tag set in showPopUp, so the Start button must have
                // been built there.
                QuizModel quizModel = (QuizModel) view.getTag();
                Intent intent = new Intent(activity, QuizActivity.class);
                // The quiz screen receives the model and the mode flags as extras under these
                // keys.
                intent.putExtra("frag_type", "test_series");
                intent.putExtra("test_series", quizModel);
                intent.putExtra("Practice", "Practice");
                activity.startActivity(intent);
                break;
        }
    }

    private void expandGroups(int groupCount) {
    }
}
