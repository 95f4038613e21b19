/*
 * Shows the instructor of one course. onCreate takes the SingleCourseData from the arguments, and
 * onViewCreated finds the views, hides the content and starts two chained requests through
 * CourseApiCall. The course info request yields the instructor id, and the instructor request
 * yields the profile that bind writes into the views. A missing course or any failure along the
 * way ends in showError, which swaps the content for the error text. Both callbacks use the view
 * fields, so they depend on onViewCreated having run first.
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
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Model.Courses.SingleCourseData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;

import org.json.JSONObject;

/**
 * The instructor of a course (CourseActivity "instructor"): photo, name, rating and profile text,
 * with a link to the instructor's reviews. The instructor id comes from the course's
 * get_single_course_info_raw data, then the profile from API_GET_INSTRUCTOR_DATA.
 */
public class InstructorFragment extends MainFragment {

    /**
     * Read from the "course_des" argument; it stays null when no arguments were set, which leads
     * straight to the error text.
     */
    private SingleCourseData course;

    private View contentLL;
    private ImageView photoIV;
    private TextView nameTV, headlineTV, aboutTV, errorTV;
    private RatingBar ratingBar;
    private Button reviewsBtn;

    public static InstructorFragment newInstance(SingleCourseData course) {
        InstructorFragment fragment = new InstructorFragment();
        Bundle args = new Bundle();
        args.putSerializable("course_des", course);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            course = (SingleCourseData) getArguments().getSerializable("course_des");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_instructor, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentLL = view.findViewById(R.id.instructorContentLL);
        photoIV = view.findViewById(R.id.instructorPhotoIV);
        nameTV = view.findViewById(R.id.instructorNameTV);
        headlineTV = view.findViewById(R.id.instructorHeadlineTV);
        aboutTV = view.findViewById(R.id.instructorAboutTV);
        errorTV = view.findViewById(R.id.instructorErrorTV);
        ratingBar = view.findViewById(R.id.instructorRatingBar);
        reviewsBtn = view.findViewById(R.id.instructorReviewsBtn);
        // The reviews screen receives the same course under "course_des", the key this fragment
        // itself reads.
        reviewsBtn.setOnClickListener(v -> {
            Intent intent = new Intent(activity, CourseActivity.class);
            intent.putExtra("frag_type", " Instr_Reviews");
            intent.putExtra("course_des", course);
            startActivity(intent);
        });
        // Content stays hidden until bind succeeds, so a failed or pending load never shows empty
        // fields.
        contentLL.setVisibility(View.GONE);
        if (course == null) {
            showError(getString(R.string.no_data_found));
        } else {
            API_SINGLE_COURSE_INFO_RAW();
        }
    }

    private String userId() {
        return SharedPreference.getInstance().getLoggedInUser().getId();
    }

    private void API_SINGLE_COURSE_INFO_RAW() {
        CourseApiCall.enqueue(this,
                AppController.getRetrofitInstance().create(WebInterface.class).API_SINGLE_COURSE_INFO_RAW(userId(), course.getId()),
                response -> {
                    // An empty id from instructorIdOf ends the chain with a message instead of a
                    // second request.
                    String instructorId = CourseApiCall.instructorIdOf(response.getJSONObject("data"));
                    if (instructorId.isEmpty()) {
                        showError("No instructor details for this course.");
                    } else {
                        API_GET_INSTRUCTOR_DATA(instructorId);
                    }
                },
                this::showError);
    }

    private void API_GET_INSTRUCTOR_DATA(String instructorId) {
        CourseApiCall.enqueue(this,
                AppController.getRetrofitInstance().create(WebInterface.class).API_GET_INSTRUCTOR_DATA(userId(), instructorId),
                response -> bind(response.getJSONObject("data")),
                this::showError);
    }

    private void bind(JSONObject instructor) {
        errorTV.setVisibility(View.GONE);
        contentLL.setVisibility(View.VISIBLE);
        nameTV.setText(instructor.optString("name"));
        // optString uses the fallback only when the key is absent, so
        // {"designation":"","title":"Tutor"} gives an empty headline, which is then hidden.
        String headline = instructor.optString("designation", instructor.optString("title"));
        headlineTV.setVisibility(TextUtils.isEmpty(headline) ? View.GONE : View.VISIBLE);
        headlineTV.setText(headline);
        String about = instructor.optString("description", instructor.optString("about"));
        // Html.fromHtml turns the HTML profile into plain text, and trim drops the blank lines it
        // leaves after the last block.
        aboutTV.setText(TextUtils.isEmpty(about) ? "" : Html.fromHtml(about).toString().trim());
        try {
            // The rating is read as text and then parsed, so both "4.5" and the JSON number 4
            // (text "4") work. A missing key gives "0", and text such as "n/a" falls to 0 through
            // the catch.
            ratingBar.setRating(Float.parseFloat(instructor.optString("rating", "0")));
        } catch (NumberFormatException e) {
            ratingBar.setRating(0f);
        }
        String photo = instructor.optString("profile_picture");
        if (TextUtils.isEmpty(photo)) {
            photoIV.setImageResource(R.drawable.profile_grey);
        } else {
            // The grey profile image shows while loading and stays if the download fails.
            Glide.with(activity).load(photo).placeholder(R.drawable.profile_grey).error(R.drawable.profile_grey).into(photoIV);
        }
    }

    /**
     * Used for every failure; it hides the content so data from an earlier bind is not left on
     * show.
     */
    private void showError(String message) {
        contentLL.setVisibility(View.GONE);
        errorTV.setVisibility(View.VISIBLE);
        errorTV.setText(message);
    }
}
