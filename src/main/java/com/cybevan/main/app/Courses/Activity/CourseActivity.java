/*
 * Hosts one of many course and practice fragments inside a single activity. initViews copies the
 * launching intent's extras into fields, shows or hides the search view, and decides whether
 * test_type is a String or a Total. getFragment then switches on frag_type, builds the fragment
 * from those fields and sets the toolbar title. Because getFragment reads the fields that
 * initViews fills, initViews must run first. onActivityResult passes results on only to a
 * CourseInvoice in the fragment container.
 */
package com.cybevan.main.app.Courses.Activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cybevan.main.app.Common.BaseABNoNavActivity;
import com.cybevan.main.app.Common.CommonWebViewFragment;
import com.cybevan.main.app.Courses.Fragment.CommonFragForList;
import com.cybevan.main.app.Courses.Fragment.CourseInvoice;
import com.cybevan.main.app.Courses.Fragment.CourseReviews;
import com.cybevan.main.app.Courses.Fragment.Curriculum;
import com.cybevan.main.app.Courses.Fragment.InstructorFragment;
import com.cybevan.main.app.Courses.Fragment.SingleCourse;
import com.cybevan.main.app.Courses.documentViewers.PdfViewer;
import com.cybevan.main.app.Model.Courselist;
import com.cybevan.main.app.Model.Courses.Course;
import com.cybevan.main.app.Model.Courses.CourseCategory;
import com.cybevan.main.app.Model.Courses.ExamPrepItem;
import com.cybevan.main.app.Model.Courses.Lists;
import com.cybevan.main.app.Model.Courses.Reviews;
import com.cybevan.main.app.Model.Courses.SingleCourseData;
import com.cybevan.main.app.Model.Courses.SinglestudyModel;
import com.cybevan.main.app.Model.Courses.Total;
import com.cybevan.main.app.Model.FileMeta;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.Practice.Fragment.ConceptsExamPrep;
import com.cybevan.main.app.Practice.Fragment.CourseDetailFragment;
import com.cybevan.main.app.Practice.Fragment.ExamPrepLayer1;
import com.cybevan.main.app.Practice.Fragment.ExamPrepLayer2;
import com.cybevan.main.app.Practice.Fragment.MultiExamPrepLayer1;
import com.cybevan.main.app.Practice.Fragment.MultiExamPrepLayer2;
import com.cybevan.main.app.Practice.Fragment.MultipleStudy;
import com.cybevan.main.app.Practice.Fragment.SingleStudy;
import com.cybevan.main.app.Practice.Fragment.VideoExamPrep;
import com.cybevan.main.app.Practice.Modal.TopicData;
import com.cybevan.main.app.Practice.Modal.UnitData;
import com.cybevan.main.app.R;

import java.util.ArrayList;

public class CourseActivity extends BaseABNoNavActivity {
    /**
     * The test list id as a String. It is set only when content_type is test and test_type is not
     * a Total; in every other case totals is set instead.
     */
    public String total;
    public Total totals;
    /**
     * Read from test_third; Bundle.getBoolean gives false when the key is absent.
     */
    public boolean testThird = false;
    public String contentType;
    public boolean isPurchased;
    public Courselist courselist;
    public Lists lists;
    public String main_id;
    public ExamPrepItem examPrepItem;
    public String title;
    ArrayList<FileMeta> fileMetaArrayList;
    Reviews[] reviews;
    ArrayList<UnitData> unitData;
    ArrayList<TopicData> topicData;
    ArrayList<Video> videoArrayList;
    /**
     * Read from the position extra (0 when absent) and passed on to VideoExamPrep.
     */
    int position;
    /**
     * These empty defaults hold only when the intent has no extras. When extras exist but a key is
     * missing, getString stores null.
     */
    String skip_unit = "";
    String image = "";
    private String frag_type = "";
    private String path = "";
    SingleCourseData singleCourseData;
    Course course;
    private SinglestudyModel singleStudy;
    CourseCategory courseCategory;
    /**
     * Read from an extra whose key is the same fixed string CommonWebViewFragment uses for its URL
     * argument.
     */
    private String strUrl="";


    @Override
    protected void initViews() {

        // With no extras, every field keeps its default, and frag_type stays empty.
        if (getIntent().getExtras() != null) {

            frag_type = getIntent().getExtras().getString("frag_type");
            skip_unit = getIntent().getExtras().getString("skip_unit");
            image = getIntent().getExtras().getString("image");
            // type is not declared in this class, so it is inherited from BaseABNoNavActivity.
            type = getIntent().getExtras().getString("type");
            courseCategory = (CourseCategory) getIntent().getExtras().getSerializable("course_categry");
            course = (Course) getIntent().getExtras().getSerializable("Courses");
            testThird = getIntent().getExtras().getBoolean("test_third");
            contentType = getIntent().getExtras().getString("content_type");
            courselist = (Courselist) getIntent().getExtras().getSerializable("courseList");
            lists = (Lists) getIntent().getExtras().getSerializable("list");
            singleCourseData = (SingleCourseData) getIntent().getExtras().getSerializable("course_des");
            singleStudy = (SinglestudyModel) getIntent().getExtras().getSerializable("single_study");
            // The key starts with a space. The " Reviews" and " Instr_Reviews" cases below do too,
            // so callers must send those exact strings.
            reviews = (Reviews[]) getIntent().getExtras().getSerializable(" Reviews");
            main_id = getIntent().getExtras().getString("main_id");
            title = getIntent().getExtras().getString("title");
            examPrepItem = (ExamPrepItem) getIntent().getExtras().getSerializable("examprep");
            path = getIntent().getExtras().getString("path");
            // These generic casts are unchecked: only the ArrayList type is checked here, and the
            // element types are checked only when elements are read.
            fileMetaArrayList = (ArrayList<FileMeta>) getIntent().getExtras().getSerializable("study_concept");
            unitData = (ArrayList<UnitData>) getIntent().getExtras().getSerializable("unit_data");
            topicData = (ArrayList<TopicData>) getIntent().getExtras().getSerializable("topic_data");
            videoArrayList = (ArrayList<Video>) getIntent().getExtras().getSerializable("data");
            position = getIntent().getExtras().getInt("position");
            strUrl = getIntent().getExtras().getString("http://emedicoz.com/production_dams/privacy_policy.php");
            Log.e("PRIVACY_POLICY_URL",""+strUrl);
        }
        // frag_type must be non-null at this point. Only the two course-list types show the search
        // view.
        if (frag_type.equals("seeall_course_list") || frag_type.equals("All Courses")) {
            searchView.setVisibility(View.VISIBLE);
        } else {
            searchView.setVisibility(View.GONE);
        }

        // test_type holds a Total (a kind of the list), or for the test rows of SingleStudyAdapter
        // a String (the list's id).
        if (contentType != null || !TextUtils.isEmpty(contentType)) {

            // The match ignores case, so "Test" also counts. Example: with content_type "test" and
            // test_type "42" stored as a String, total becomes "42" and totals stays null.
            if (contentType.equalsIgnoreCase("test") && !(getIntent().getExtras().getSerializable("test_type") instanceof Total)) {
                total = getIntent().getExtras().getString("test_type");
            } else {
                // For any other content type, or for a test sent with a Total, test_type is cast
                // to Total; a missing key gives null.
                totals = (Total) getIntent().getExtras().getSerializable("test_type");
            }

        }
    }

    /**
     * Each case builds its fragment from the fields filled in initViews and returns straight away.
     * A frag_type that matches no case returns null.
     */
    @Override
    protected Fragment getFragment() {
        Fragment fragment = null;
        switch (frag_type) {

            // Unlike the cases after it, this case sets no toolbar title.
            case "seeall_course_list":
                fragment = CommonFragForList.newInstance(frag_type, courseCategory);
                return fragment;

            case "All Courses":
                setToolbarTitle(getString(R.string.mycourse));
                fragment = CommonFragForList.newInstance(frag_type, courseCategory);
                return fragment;

            case "My Scorecard":
                setToolbarTitle("My Scorecard");
                fragment = CommonFragForList.newInstance(frag_type, courseCategory);
                return fragment;

            case "My Courses":
                setToolbarTitle(getString(R.string.mycourse));
                fragment = CommonFragForList.newInstance(frag_type, courseCategory);
                return fragment;

            // The FAQ list gets the Course from the Courses extra, not the category.
            case "faq":
                setToolbarTitle(getString(R.string.faq_title));
                fragment = CommonFragForList.newInstance(frag_type, course);
                return fragment;

            // Callers must send this exact spelling for the single course screen to be chosen.
            case "singel_course":
                fragment = SingleCourse.newInstance(course);
                return fragment;

            case " Reviews":
                setToolbarTitle("All Reviews");
                fragment = CourseReviews.newInstance(frag_type, singleCourseData);
                return fragment;

            case " Instr_Reviews":
                setToolbarTitle("All Reviews");
                fragment = CourseReviews.newInstance(frag_type, singleCourseData);
                return fragment;

            case "instructor":
                setToolbarTitle(getString(R.string.instructor));
                fragment = InstructorFragment.newInstance(singleCourseData);
                return fragment;

            case "curriculum":
                setToolbarTitle(getString(R.string.curriculum));
                fragment = Curriculum.newInstance(singleCourseData);
                return fragment;

            // Passes the path extra to the viewer as the document location.
            case "pdf":
                fragment = PdfViewer.newInstance(frag_type, path);
                return fragment;

            case "course_invoice":
                setToolbarTitle(getString(R.string.Invoice));
                fragment = CourseInvoice.newInstance(singleStudy);
                return fragment;

            // This fragment receives none of the intent's fields.
            case "single_study":
                fragment = com.cybevan.main.app.Practice.Fragment.SingleStudy.newInstance();
                return fragment;

            case "multiple_study":
                // skip_unit and image come straight from the extras and may be null.
                fragment = MultipleStudy.newInstance(skip_unit, image);
                return fragment;

            case "unit_chepter":
                fragment = MultiExamPrepLayer1.newInstance(unitData, title, skip_unit);
                return fragment;

            case "topic_subtopic":
                fragment = MultiExamPrepLayer2.newInstance(topicData, title);
                return fragment;

            case "course_detail":
                fragment = CourseDetailFragment.newInstance(title);
                return fragment;

            // singleStudy comes from the single_study extra.
            case "examprep":
                fragment = ExamPrepLayer1.newInstance(examPrepItem, lists, contentType, title, singleStudy);

                return fragment;

            // contentType must be non-null here. A test list handed over without a Total uses the
            // overload without totals.
            case "exampreplast":
                // Example: content_type "test" with a String test_type leaves totals null, so the
                // overload without totals runs. A Total, or any non-test type, takes the overload
                // that receives totals, which may be null.
                if (contentType.equalsIgnoreCase("test") && totals == null) {
                    fragment = ExamPrepLayer2.newInstance(examPrepItem, lists, contentType, title, singleStudy);

                } else {
                    fragment = ExamPrepLayer2.newInstance(examPrepItem, lists, contentType, title, totals, singleStudy);
                }
                return fragment;

            case "concepts":
                fragment = ConceptsExamPrep.newInstance(fileMetaArrayList);
                return fragment;

            case "videoexamprep":
                fragment = VideoExamPrep.newInstance(videoArrayList, position);
                return fragment;

            // The localized privacy title is passed as the page type. CommonWebViewFragment
            // compares against that same string to choose the privacy text over the terms text.
            case "privacy_policy":
                setToolbarTitle(getString(R.string.privacy_policy));
                fragment = CommonWebViewFragment.newInstance(strUrl,getString(R.string.privacy_policy));
                return fragment;

        }

        return fragment;
    }

    @Override
    protected boolean addBackButton() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("CourseActivity", "request code " + requestCode + " resultcode " + resultCode);
        // Looks up whichever fragment currently sits in fragment_container.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Only a CourseInvoice gets the result forwarded from here; other fragments do not receive
        // it through this method.
        if (fragment instanceof CourseInvoice) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }

}
