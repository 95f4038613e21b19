/*
 * Shows one chapter of a course: its file sections, the learner's practice progress and a button
 * that opens the practice. The curriculum and course arrive through the arguments; onViewCreated
 * splits the curriculum's files by type into four lists, reveals a counted row for each non-empty
 * one, loads the course cover image and registers the learner. onResume fetches the practice
 * status each time the screen returns, animating the progress bar and choosing the button label. A
 * click on a row replaces the study container with the matching child fragment on the back stack,
 * and the button opens QuizWebView for the practice.
 */
package com.cybevan.main.app.Study.Fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amulyakhare.textdrawable.TextDrawable;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.CustomViews.QuizWebView;
import com.cybevan.main.app.Model.Courses.Course;
import com.cybevan.main.app.Model.Courses.Curriculam;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Study.Activity.StudyActivtiy;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudyDetailFragment extends MainFragment implements View.OnClickListener{

    /**
     * Both are assigned from the arguments in getBundleData and stay null when their key holds
     * nothing.
     */
    private Curriculam curriculam;
    private Course course;
    RelativeLayout frag_study_concept_LL , frag_study_videos_LL , frag_study_quiz_LL ,
            frag_study_question_LL , conceptIconRL;
    TextView main_titleTV, study_detail_questionsTV, study_detail_quizTV , videosTV ,
            conceptsTV , subTitleTV , coveredTV, lesson_name , progressTV;
    CircleImageView lessson_logo;
    ProgressBar progressSB;
    ImageView imageIV;
    /**
     * This field is static, so every instance shares it. The three-argument newInstance overwrites
     * it; the two-argument one leaves the last value set. onViewCreated and onResume read the
     * "title" argument and fall back to this field only when the argument is absent.
     */
    static String title;

    /**
     * One list per section, filled by file type in onViewCreated and passed to the child fragment
     * a click opens.
     */
    ArrayList<Curriculam.File_meta> conceptsList ;
    ArrayList<Curriculam.File_meta> quizList ;
    ArrayList<Curriculam.File_meta> videosList ;
    ArrayList<Curriculam.File_meta> questionsList ;

    /**
     * Puts the curriculum and course under the keys getBundleData reads, with no "title" entry.
     */
    public static StudyDetailFragment newInstance(Curriculam mCurriculam , Course mCourse) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("curriculum", mCurriculam);
        mBundle.putSerializable("course_data", mCourse);
        StudyDetailFragment mFrag = new StudyDetailFragment();
        mFrag.setArguments(mBundle);
        return mFrag;
    }
    public static StudyDetailFragment newInstance(Curriculam mCurriculam, Course mCourse,String title) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("curriculum", mCurriculam);
        mBundle.putSerializable("course_data", mCourse);
        mBundle.putString("title", title);
        StudyDetailFragment.title=title;
        StudyDetailFragment mFrag = new StudyDetailFragment();
        mFrag.setArguments(mBundle);
        return mFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.ibt_fragment_study_detail, container, false);
        getBundleData();
        initView(mView);
        return mView;
    }

    private void getBundleData() {
        if(getArguments().getSerializable("curriculum")!=null) {
            curriculam = (Curriculam) getArguments().getSerializable("curriculum");
        }
        if(getArguments().getSerializable("course_data")!=null) {
            course = (Course) getArguments().getSerializable("course_data");
        }

    }

    Button startPracticeBTN;
    LinearLayout upperBGLL;
    private void initView(View mView) {
        main_titleTV = mView.findViewById(R.id.study_detail_titleTV);
        coveredTV = mView.findViewById(R.id.coveredTV);
        subTitleTV = mView.findViewById(R.id.subTitleTV);
        imageIV = mView.findViewById(R.id.study_detail_IV);
        conceptIconRL = mView.findViewById(R.id.conceptIconRL);
        startPracticeBTN = mView.findViewById(R.id.study_detail_start_practiceBTN);
        progressTV = mView.findViewById(R.id.study_detail_progressTV);
        progressSB = mView.findViewById(R.id.study_detail_progressSB);
        conceptsTV = mView.findViewById(R.id.study_detail_conceptsTV);
        videosTV = mView.findViewById(R.id.study_detail_videosTV);
        lesson_name = mView.findViewById(R.id.lesson_name);
        lessson_logo = mView.findViewById(R.id.lessson_logo);
        study_detail_quizTV = mView.findViewById(R.id.study_detail_quizTV);
        study_detail_questionsTV = mView.findViewById(R.id.study_detail_questionsTV);
        frag_study_concept_LL = mView.findViewById(R.id.frag_study_concept_LL);
        upperBGLL = mView.findViewById(R.id.upperBGLL);
        frag_study_videos_LL = mView.findViewById(R.id.frag_study_videos_LL);
        frag_study_quiz_LL = mView.findViewById(R.id.frag_study_quiz_LL);
        frag_study_question_LL = mView.findViewById(R.id.frag_study_question_LL);

        // New lists are created each time the view is inflated, including on return from the back
        // stack, so the sort in onViewCreated starts from empty and never adds duplicates.
        videosList = new ArrayList<>();
        conceptsList = new ArrayList<>();
        questionsList = new ArrayList<>();
        quizList = new ArrayList<>();

    }
    int primaryColor;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((StudyActivtiy)activity).toolbar.setTitle(getArguments().getString("title", title));
        // Resolves the theme's appTintColor attribute, passes the resolved data to
        // obtainStyledAttributes and reads the color at index 0; -1, opaque white as an ARGB int,
        // is the default when no color is found.
        TypedValue tv = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.appTintColor, tv, true);
        TypedArray arr = getActivity().obtainStyledAttributes(tv.data,new int[] { R.attr.appTintColor });
        primaryColor = arr.getColor(0, -1);
        // A TypedArray must be recycled after use so the framework can reuse it.
        arr.recycle();
        ((StudyActivtiy)activity).toolbar.setBackgroundColor(primaryColor);


        // A round drawable with empty text, filled white with a border width of 2, becomes the
        // concept icon's background.
        TextDrawable myDrawable = TextDrawable.builder().beginConfig()
                .withBorder(2)
                .endConfig()
                .buildRound("", activity.getResources().getColor(R.color.white));
        conceptIconRL.setBackground(myDrawable);

        // The fragment itself listens to every click; onClick tells the sources apart by object
        // identity.
        frag_study_question_LL.setOnClickListener(this);
        frag_study_quiz_LL.setOnClickListener(this);
        frag_study_videos_LL.setOnClickListener(this);
        frag_study_concept_LL.setOnClickListener(this);
        startPracticeBTN.setOnClickListener(this);



        // Sections, counts and the cover image are set only when the curriculum has files;
        // otherwise the rows keep the visibility defined by the layout.
        if(curriculam.getFile_meta()!=null && curriculam.getFile_meta().size()>0) {

            ArrayList<Curriculam.File_meta> mAllFilesList = curriculam.getFile_meta();

            // Sort the curriculum files into their sections by file type
            for (int k = 0; k < mAllFilesList.size(); k++) {

                // Matching is case-insensitive: "video" goes to videos, "concept" to concepts,
                // "pdf" to the question sets and "test" to quizzes; any other type lands in no
                // section.
                if (mAllFilesList.get(k).getFile().equalsIgnoreCase("video")) {
                    videosList.add(mAllFilesList.get(k));
                } else if (mAllFilesList.get(k).getFile().equalsIgnoreCase("concept")) {
                    conceptsList.add(mAllFilesList.get(k));
                } else if (mAllFilesList.get(k).getFile().equalsIgnoreCase("pdf")) {
                    questionsList.add(mAllFilesList.get(k));
                } else if (mAllFilesList.get(k).getFile().equalsIgnoreCase("test")) {
                    quizList.add(mAllFilesList.get(k));
                }
            }

            // The cover is fetched asynchronously with Ion; the callback sets the logo only when
            // there is no exception and a bitmap arrived, so a failed load leaves the logo
            // unchanged.
            if (!TextUtils.isEmpty(course.getCover_image())) {
                Ion.with(activity)
                        .load(course.getCover_image())
                        .withBitmap()
                        .placeholder(R.drawable.landscape_placeholder)
                        .error(R.drawable.landscape_placeholder)
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                if (e == null && result != null) {
                                    lessson_logo.setImageBitmap(result);
                                }
                            }
                        });
            } else {
                // Without a cover URL the placeholder image is set directly.
                lessson_logo.setImageResource(R.drawable.landscape_placeholder);
            }

            // Each row becomes visible only for a non-empty list, labelled with its string
            // resource and the count in brackets; three concept files, for example, give the
            // concepts label followed by " [3]".
            if(conceptsList.size() > 0) {
                frag_study_concept_LL.setVisibility(View.VISIBLE);
                conceptsTV.setText(activity.getResources().getString(R.string.concepts) + " [" + conceptsList.size() + "]");

            }
            if(videosList.size() > 0) {
                frag_study_videos_LL.setVisibility(View.VISIBLE);
                videosTV.setText(activity.getResources().getString(R.string.videos) + " [" + videosList.size() + "]");
            }
            if(quizList.size() > 0) {
                frag_study_quiz_LL.setVisibility(View.VISIBLE);
                study_detail_quizTV.setText(activity.getResources().getString(R.string.quizes) + " [" + quizList.size() + "]");
            }
            if(questionsList.size() > 0) {
                frag_study_question_LL.setVisibility(View.VISIBLE);
                study_detail_questionsTV.setText(activity.getResources().getString(R.string.prev_years) + " [" + questionsList.size() + "]");
            }
        }

        ((StudyActivtiy)activity).toolbar.setBackgroundColor(primaryColor);

        // Learner registration needs both ids, so it is skipped when either argument was missing.
        if (course != null && curriculam != null) {
            MAKE_LEARNER();
        }
        // The status call's percentage is shown on this 0 to 100 scale.
        progressSB.setMax(100);
    }
    /**
     * Last percentage from the status call, truncated to a whole number.
     */
    int percentage;
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so progress and the button label refresh
        // after returning from the practice or a child screen; the title and color are then
        // reapplied because other fragments in the same activity change the shared toolbar.
        API_GET_PRACTICE_STATUS();
        ((StudyActivtiy)activity).toolbar.setTitle(getArguments().getString("title", title));
        ((StudyActivtiy)activity).toolbar.setBackgroundColor(primaryColor);
    }
    private void MAKE_LEARNER() {
        // Offline, registration is not attempted and a long retry toast appears; both callbacks
        // are empty, so nothing on screen depends on this call's result.
        if(Helper.isNetworkConnected(activity)) {
            AppController.getRetrofitInstance().create(WebInterface.class).MAKE_LEARNER(
                    SharedPreference.getInstance().getLoggedInUser().getId(), "1",
                    course.getId(), curriculam.getTopic_id()
            ).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                }
            });
        }else{
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Strings from the status response, parsed as integers to choose the button label.
     */
    String attemptedQ,totalQ;
    private void API_GET_PRACTICE_STATUS() {
        if(Helper.isNetworkConnected(activity)) {
            // The status is requested by the course's practice id, with no curriculum value, so
            // every chapter of one course asks for the same practice status.
            AppController.getRetrofitInstance().create(WebInterface.class)
                    .API_GET_PRACTICE_STATUS(SharedPreference.getInstance().getLoggedInUser().getId(),
                            course.getPractice_id()
                    )
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.body() != null) {
                                JsonObject jsonObject = response.body();
                                try {
                                    JSONObject mainJO = new JSONObject(jsonObject.toString());
                                    // optBoolean accepts a JSON true or the string "true" in any
                                    // case, while the inner check passes only when the value reads
                                    // exactly "true" as text; when it fails nothing on screen
                                    // changes.
                                    if (mainJO.optBoolean("status")) {
                                        if (mainJO.optString("status").equals("true")) {
                                            JSONObject dataJO = mainJO.optJSONObject("data");
                                            // Parsed as a double and then truncated, so "66.7"
                                            // becomes 66; a missing data object or an empty value
                                            // throws, skipping every update below.
                                            percentage = (int) Double.parseDouble(dataJO.optString("percentage"));
                                            attemptedQ = dataJO.optString("attempt");
                                            totalQ = dataJO.optString("total_questions");


                                            // Shows attempted over total followed by the questions
                                            // label, for example "4/10 " and then that label.
                                            main_titleTV.setText(String.format("%s/%s %s",
                                                    dataJO.optString("attempt"),
                                                    dataJO.optString("total_questions"),
                                                    getString(R.string.questions))
                                            );
                                            // Resetting to 0 first makes the bar animate up from
                                            // empty to the percentage over 2.5 seconds on every
                                            // refresh.
                                            progressSB.setProgress(0);
                                            ObjectAnimator.ofInt(progressSB, "progress", percentage).setDuration(2500).start();
                                            // The %% prints a literal percent sign, so 66 shows as
                                            // "66%".
                                            progressTV.setText(String.format("%s%%", percentage));

                                            // With 10 of 10 attempted the label is view, with 4 of
                                            // 10 resume, with 0 of 10 start; a practice with 0 of
                                            // 0 counts as complete and also gives view.
                                            if (Integer.parseInt(attemptedQ) == Integer.parseInt(totalQ)) {
                                                startPracticeBTN.setText(activity.getString(R.string.view_practice));
                                            } else if (Integer.parseInt(attemptedQ) > 0) {
                                                startPracticeBTN.setText(activity.getString(R.string.resume_practice));
                                            } else {
                                                startPracticeBTN.setText(activity.getString(R.string.start_practice));
                                            }
                                        }
                                    } else {
                                        // A false status passes the auth_code to
                                        // RetrofitResponse.GetApiData before the message goes to
                                        // ErrorCallBack.
                                        RetrofitResponse.GetApiData(activity,mainJO.optString("auth_code"));
                                        ErrorCallBack(mainJO.optString("message"), "https://admin.learnhub.example/index.php/data_model/courses/Course/get_all_file_info");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                        }
                    });
        }else{
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    public void ErrorCallBack(String message, String url) {

    }

    @Override
    public void onClick(View view) {
        // Each section row replaces the study container with its child fragment and adds the
        // transaction to the back stack, so back returns here; an empty list shows a no-data toast
        // instead.
        if (view == frag_study_concept_LL) {
            if(conceptsList.size() > 0) {
                ((StudyActivtiy) activity).getSupportFragmentManager().beginTransaction().replace(R.id.container_study,
                        ConceptsFragment.newInstance(conceptsList)).addToBackStack("study_videos").commit();
            }else{
                Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
            }
        } else if (view == frag_study_videos_LL ) {
            // The videos screen is also given the curriculum title.
            if(videosList.size() > 0) {
                ((StudyActivtiy) activity).getSupportFragmentManager().beginTransaction().replace(R.id.container_study,
                        StudyVideosFragment.newInstance(videosList, curriculam.getTitle())).addToBackStack("study_videos").commit();
            }else{
                Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
            }
        } else if (view == frag_study_quiz_LL) {
            if(quizList.size() > 0) {
                ((StudyActivtiy) activity).getSupportFragmentManager().beginTransaction().replace(R.id.container_study,
                        StudyQuizFragment.newInstance(quizList)).addToBackStack("study_quiz").commit();
            }else{
                Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
            }
        } else if (view == frag_study_question_LL) {
            if(questionsList.size() > 0) {
                ((StudyActivtiy) activity).getSupportFragmentManager().beginTransaction().replace(R.id.container_study,
                        StudyQuestionsFragment.newInstance(questionsList)).addToBackStack("Question Set").commit();
            }else{
                Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
            }
        }else if(view ==startPracticeBTN ){
            // The practice opens as a separate activity with the practice id and status false;
            // coming back from it triggers onResume, which refreshes the progress.
            Intent intent = new Intent(activity, QuizWebView.class);
            intent.putExtra("id", course.getPractice_id());
            intent.putExtra("status", false);
            activity.startActivity(intent);
        }
    }
}
