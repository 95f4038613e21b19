/*
 * Shows one course's page and routes to its sub-screens. The incoming Course needs only a
 * non-empty id. onViewCreated requests the full record, and the success callback keeps it both as
 * SingleCourseData and as raw JSON; bind uses them to fill the title, description, banner, price
 * and button. Every navigation except FAQ waits for that record, because openCourseScreen and
 * enroll return early while singleCourseData is null. onResume repeats the request after a payment
 * so the button can switch to the enrolled state.
 */
package com.cybevan.main.app.Courses.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Model.Courses.Course;
import com.cybevan.main.app.Model.Courses.SingleCourseData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Course page (CourseActivity "singel_course"). The Course passed in may carry only its id (for
 * example from a notification), so the full course is loaded with API_SINGLE_COURSE_INFO_RAW. From
 * here the user opens the curriculum, instructor, reviews and FAQ, and enrols: a purchased course
 * opens its curriculum, any other opens the course's study page, which holds the buy and free
 * enrolment flow.
 */
public class SingleCourse extends MainFragment {

    /**
     * The course as passed in, possibly holding only an id; it is also the source of the banner
     * fallback and the FAQ extra.
     */
    private Course course;
    /**
     * The full record from the last successful request. It is null until then, which keeps the
     * navigation buttons inert.
     */
    private SingleCourseData singleCourseData;

    private ImageView bannerIV;
    private TextView titleTV, priceTV, descriptionTV, errorTV;
    private Button enrollBtn;
    private View contentLL;

    public static SingleCourse newInstance(Course course) {
        SingleCourse fragment = new SingleCourse();
        Bundle args = new Bundle();
        args.putSerializable("Courses", course);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            course = (Course) getArguments().getSerializable("Courses");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single_course, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentLL = view.findViewById(R.id.singleCourseContentLL);
        bannerIV = view.findViewById(R.id.singleCourseBannerIV);
        titleTV = view.findViewById(R.id.singleCourseTitleTV);
        priceTV = view.findViewById(R.id.singleCoursePriceTV);
        descriptionTV = view.findViewById(R.id.singleCourseDescTV);
        errorTV = view.findViewById(R.id.singleCourseErrorTV);
        enrollBtn = view.findViewById(R.id.singleCourseEnrollBtn);

        view.findViewById(R.id.singleCourseCurriculumBtn).setOnClickListener(v -> openCourseScreen("curriculum"));
        view.findViewById(R.id.singleCourseInstructorBtn).setOnClickListener(v -> openCourseScreen("instructor"));
        // The review screen's frag_type carries a leading space, as CourseActivity reads it.
        view.findViewById(R.id.singleCourseReviewsBtn).setOnClickListener(v -> openCourseScreen(" Reviews"));
        // FAQ hands over the incoming Course under "Courses", not the loaded record, so it opens
        // even before the request returns.
        view.findViewById(R.id.singleCourseFaqBtn).setOnClickListener(v -> {
            Intent intent = new Intent(activity, CourseActivity.class);
            intent.putExtra("frag_type", "faq");
            intent.putExtra("Courses", course);
            startActivity(intent);
        });
        enrollBtn.setOnClickListener(v -> enroll());

        contentLL.setVisibility(View.GONE);
        // Without an id there is nothing to request, so the error text shows at once.
        if (course == null || TextUtils.isEmpty(course.getId())) {
            showError(getString(R.string.no_data_found));
        } else {
            API_SINGLE_COURSE_INFO_RAW();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back after a purchase: reload so the button shows the enrolled state.
        if (singleCourseData != null && SharedPreference.getInstance().getBoolean("is_payment_done")) {
            // This fragment only reads the flag, so each resume while it stays true reloads the
            // course; the singleCourseData check limits this to a page that has loaded once.
            API_SINGLE_COURSE_INFO_RAW();
        }
    }

    private void API_SINGLE_COURSE_INFO_RAW() {
        CourseApiCall.enqueue(this,
                AppController.getRetrofitInstance().create(WebInterface.class)
                        .API_SINGLE_COURSE_INFO_RAW(SharedPreference.getInstance().getLoggedInUser().getId(), course.getId()),
                response -> {
                    // Gson fills the typed fields, while the raw object is kept for mrp and
                    // course_sp, which bind reads directly. singleCourseData must be set before
                    // bind, because bind reads it.
                    JSONObject data = response.getJSONObject("data");
                    singleCourseData = new Gson().fromJson(data.toString(), SingleCourseData.class);
                    bind(data);
                },
                this::showError);
    }

    private void bind(JSONObject data) {
        errorTV.setVisibility(View.GONE);
        contentLL.setVisibility(View.VISIBLE);
        // The toolbar title is set only when the host is a CourseActivity.
        if (activity instanceof CourseActivity) {
            ((CourseActivity) activity).setToolbarTitle(singleCourseData.getTitle());
        }
        titleTV.setText(singleCourseData.getTitle());
        descriptionTV.setText(TextUtils.isEmpty(singleCourseData.getDescription()) ? ""
                : Html.fromHtml(singleCourseData.getDescription()).toString().trim());
        // An empty header image falls back to the cover image of the incoming Course.
        String image = TextUtils.isEmpty(singleCourseData.getDesc_header_image())
                ? course.getCover_image() : singleCourseData.getDesc_header_image();
        Glide.with(activity).load(image).placeholder(R.mipmap.courses_blue).error(R.mipmap.courses_blue).into(bannerIV);

        String mrp = data.optString("mrp");
        // The selling price falls back to mrp when course_sp is absent. For example, mrp "999"
        // with course_sp "499" shows the rs string then 499, and mrp "999" alone shows 999. A
        // course_sp of "0", or no price at all, shows the free string; only the exact text "0"
        // counts as free.
        String sp = data.optString("course_sp", mrp);
        if (TextUtils.isEmpty(sp) || sp.equals("0")) {
            priceTV.setText(getString(R.string.free));
        } else {
            priceTV.setText(String.format("%s %s", getString(R.string.rs), sp));
        }
        enrollBtn.setText(isPurchased() ? "Go to course" : "Enroll now");
    }

    private boolean isPurchased() {
        // Counts as purchased only when is_purchased is exactly the text "1".
        return singleCourseData != null && "1".equals(singleCourseData.getIs_purchased());
    }

    /**
     * A purchased course opens its curriculum. Any other course opens the study page, which
     * receives the course id and the free_course flag through SharedPreference rather than Intent
     * extras.
     */
    private void enroll() {
        if (singleCourseData == null) return;
        if (isPurchased()) {
            openCourseScreen("curriculum");
        } else {
            Intent intent = new Intent(activity, CourseActivity.class);
            intent.putExtra("frag_type", "single_study");
            SharedPreference.getInstance().putBoolean("free_course", false);
            SharedPreference.getInstance().putString("id", singleCourseData.getId());
            startActivity(intent);
        }
    }

    /** Opens a CourseActivity screen that takes the loaded course under "course_des". */
    private void openCourseScreen(String fragType) {
        // Buttons pressed before the course loads do nothing.
        if (singleCourseData == null) return;
        Intent intent = new Intent(activity, CourseActivity.class);
        intent.putExtra("frag_type", fragType);
        intent.putExtra("course_des", singleCourseData);
        startActivity(intent);
    }

    /**
     * Hides the content so a failed reload does not leave the earlier course on show.
     */
    private void showError(String message) {
        contentLL.setVisibility(View.GONE);
        errorTV.setVisibility(View.VISIBLE);
        errorTV.setText(message);
    }
}
