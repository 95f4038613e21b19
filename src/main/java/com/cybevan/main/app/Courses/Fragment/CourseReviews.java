/*
 * Shows paged reviews of a course or of its instructor and lets the user add, edit or delete their
 * own. onViewCreated settles targetId, in instructor mode by fetching the course info first to
 * find the instructor id. reload then clears the state, and loadPage asks for the reviews after
 * the last id shown. The scroll listener keeps asking near the end until a page comes back empty
 * or a request fails. Each page is scanned for the user's own review, which switches the button
 * and dialog to edit mode, and every save or delete ends in reload, rebuilding the list from the
 * first page.
 */
package com.cybevan.main.app.Courses.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Model.Courses.SingleCourseData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Reviews of a course (frag_type " Reviews") or of its instructor (" Instr_Reviews"), loaded page
 * by page with the id of the last review shown. The user writes a review, or edits or deletes
 * their own, from the button on top.
 */
public class CourseReviews extends MainFragment {

    /**
     * Compared by equals with its leading space; any other frag_type, including null, means course
     * reviews.
     */
    private static final String INSTRUCTOR_REVIEWS = " Instr_Reviews";

    private String fragType;
    private SingleCourseData course;
    /** Course id, or the instructor id once it is known. */
    private String targetId = "";

    /**
     * Raw review objects in load order; the last one's id is the cursor for the next page.
     */
    private final ArrayList<JSONObject> reviews = new ArrayList<>();
    /**
     * Set when any loaded page holds a review whose user_id matches the logged-in user; it decides
     * between add and edit mode.
     */
    private JSONObject ownReview;
    /**
     * True while a page request is out, so scrolling cannot send a second request at the same
     * time.
     */
    private boolean loading;
    /**
     * Once true, scrolling stops asking for more until reload resets it.
     */
    private boolean lastPage;

    private RecyclerView reviewsRV;
    private TextView emptyTV;
    private Button writeBtn;
    private ReviewAdapter adapter;

    public static CourseReviews newInstance(String fragType, SingleCourseData course) {
        CourseReviews fragment = new CourseReviews();
        Bundle args = new Bundle();
        args.putString("frag_type", fragType);
        args.putSerializable("course_des", course);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragType = getArguments().getString("frag_type");
            course = (SingleCourseData) getArguments().getSerializable("course_des");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_reviews, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reviewsRV = view.findViewById(R.id.reviewsRV);
        emptyTV = view.findViewById(R.id.reviewsEmptyTV);
        writeBtn = view.findViewById(R.id.reviewsWriteBtn);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        reviewsRV.setLayoutManager(layoutManager);
        adapter = new ReviewAdapter();
        reviewsRV.setAdapter(adapter);
        // For example with 20 reviews, scrolling down until item 18 is visible asks for the next
        // page; upward or sideways scrolls, where dy is not above 0, never do.
        reviewsRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !loading && !lastPage
                        && layoutManager.findLastVisibleItemPosition() >= reviews.size() - 2) {
                    loadPage();
                }
            }
        });
        writeBtn.setOnClickListener(v -> showReviewDialog());
        // Stays disabled until a page loads or an error occurs with a known target, so the dialog
        // cannot open before targetId is set.
        writeBtn.setEnabled(false);

        if (course == null) {
            showEmpty(getString(R.string.no_data_found));
        } else if (isInstructor()) {
            // The instructor id is not in the passed course data, so it is read from the course
            // info response before any reviews are requested.
            CourseApiCall.enqueue(this, api().API_SINGLE_COURSE_INFO_RAW(userId(), course.getId()), response -> {
                targetId = CourseApiCall.instructorIdOf(response.getJSONObject("data"));
                // With no instructor id, targetId stays empty, so showEmpty keeps the button
                // disabled.
                if (targetId.isEmpty()) {
                    showEmpty("No instructor details for this course.");
                } else {
                    reload();
                }
            }, this::showEmpty);
        } else {
            targetId = course.getId();
            reload();
        }
    }

    private boolean isInstructor() {
        return INSTRUCTOR_REVIEWS.equals(fragType);
    }

    private static WebInterface api() {
        return AppController.getRetrofitInstance().create(WebInterface.class);
    }

    private static String userId() {
        return SharedPreference.getInstance().getLoggedInUser().getId();
    }

    /**
     * Clearing first makes the next request send an empty last id, and dropping ownReview lets the
     * button return to write mode when the review is gone.
     */
    private void reload() {
        reviews.clear();
        ownReview = null;
        lastPage = false;
        adapter.notifyDataSetChanged();
        loadPage();
    }

    /** Next page after the last review shown; an empty page ends the list. */
    private void loadPage() {
        // With no reviews the last id is sent empty, which asks for the first page.
        String lastId = reviews.isEmpty() ? "" : reviews.get(reviews.size() - 1).optString("id");
        Call<JsonObject> call = isInstructor()
                ? api().API_GET_INSTRUCTOR_REVIEW_LIST(userId(), targetId, lastId)
                : api().API_GET_COURSE_REVIEW_LIST(userId(), targetId, lastId);
        loading = true;
        CourseApiCall.enqueue(this, call, response -> {
            loading = false;
            JSONArray array = response.optJSONArray("data");
            // An empty or missing page marks the end; a non-empty page leaves lastPage false, so
            // the scroll listener may ask again.
            if (array == null || array.length() == 0) {
                lastPage = true;
            }
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject review = array.optJSONObject(i);
                if (review == null) continue;
                // Each review's user_id is checked against the logged-in id; when several match
                // across pages, the last one loaded is kept.
                if (userId().equals(review.optString("user_id"))) {
                    ownReview = review;
                }
                reviews.add(review);
            }
            showList();
        }, message -> {
            loading = false;
            lastPage = true;
            if (reviews.isEmpty()) {
                showEmpty(message);
            }
        });
    }

    /**
     * Enables the button once a page has answered and labels it by ownReview; the empty text is
     * set even while hidden so it is ready if the list is empty.
     */
    private void showList() {
        writeBtn.setEnabled(true);
        writeBtn.setText(ownReview == null ? "Write a review" : "Edit your review");
        adapter.notifyDataSetChanged();
        boolean empty = reviews.isEmpty();
        emptyTV.setVisibility(empty ? View.VISIBLE : View.GONE);
        emptyTV.setText("No reviews yet. Be the first to write one.");
        reviewsRV.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * After an error the button stays usable when a target is known, so the user can still write
     * the first review.
     */
    private void showEmpty(String message) {
        writeBtn.setEnabled(!targetId.isEmpty());
        emptyTV.setVisibility(View.VISIBLE);
        emptyTV.setText(message);
        reviewsRV.setVisibility(View.GONE);
    }

    /** Add, or edit/delete when the user already has a review here. */
    private void showReviewDialog() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels by the screen density, for example 32 px at density 2.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, 0);
        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(ratingBar, wrap);
        final EditText textET = new EditText(activity);
        textET.setHint("Share your experience");
        textET.setMinLines(3);
        layout.addView(textET, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Fixed when the dialog opens, so its buttons keep add or edit mode even if ownReview
        // changes before the user presses one.
        final boolean editing = ownReview != null;
        if (editing) {
            ratingBar.setRating(parseRating(ownReview.optString("rating")));
            textET.setText(ownReview.optString("text"));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(editing ? "Edit your review" : "Write a review")
                .setView(layout)
                .setPositiveButton(editing ? "Update" : "Submit", (dialog, which) -> {
                    // The step size of 1 makes the rating a whole star count; a zero rating shows
                    // a toast and sends nothing, while the dialog still closes.
                    int rating = Math.round(ratingBar.getRating());
                    String text = textET.getText().toString().trim();
                    if (rating == 0) {
                        Toast.makeText(activity, "Please give a rating", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    submitReview(editing, String.valueOf(rating), text);
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        if (editing) {
            // The Delete button exists only in edit mode, that is, when the user already has a
            // review loaded.
            builder.setNeutralButton("Delete", (dialog, which) -> deleteReview());
        }
        builder.show();
    }

    /**
     * Chooses among four endpoints by target type and mode, each sent the user id, target id,
     * rating as text and review text; success toasts the server's message, or "Review saved" when
     * none is given, then reloads.
     */
    private void submitReview(boolean editing, String rating, String text) {
        Call<JsonObject> call;
        if (isInstructor()) {
            call = editing ? api().API_EDIT_USER_INSTRUCTOR_REVIEWS(userId(), targetId, rating, text)
                    : api().API_ADD_INSTRUCTOR_REVIEW_COURSE(userId(), targetId, rating, text);
        } else {
            call = editing ? api().API_EDIT_USER_COURSE_REVIEWS(userId(), targetId, rating, text)
                    : api().API_ADD_REVIEW_COURSE(userId(), targetId, rating, text);
        }
        CourseApiCall.enqueue(this, call, response -> {
            Toast.makeText(activity, response.optString("message", "Review saved"), Toast.LENGTH_SHORT).show();
            reload();
        }, message -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
    }

    /**
     * Deletes by user and target id alone, with no review id; success reloads, and a failure only
     * shows the message.
     */
    private void deleteReview() {
        Call<JsonObject> call = isInstructor()
                ? api().API_DELETE_USER_INSTRUCTOR_REVIEWS(userId(), targetId)
                : api().API_DELETE_USER_COURSE_REVIEWS(userId(), targetId);
        CourseApiCall.enqueue(this, call, response -> reload(),
                message -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
    }

    /**
     * Empty or non-numeric text gives 0; for example "4.5" gives 4.5, and "" gives 0.
     */
    private static float parseRating(String rating) {
        try {
            return Float.parseFloat(rating);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    private final class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewHolder> {

        @NonNull
        @Override
        public ReviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ReviewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_review, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ReviewHolder holder, int position) {
            JSONObject review = reviews.get(position);
            holder.nameTV.setText(review.optString("name"));
            holder.textTV.setText(review.optString("text"));
            holder.ratingBar.setRating(parseRating(review.optString("rating")));
            String time = review.optString("creation_time");
            // The empty check matters because isDigitsOnly accepts an empty string; digit values
            // under 100000000000 are taken as seconds and scaled, so 1700000000 becomes
            // 1700000000000 ms before being shown as relative time.
            if (TextUtils.isDigitsOnly(time) && !time.isEmpty()) {
                long millis = Long.parseLong(time);
                if (millis < 100000000000L) millis *= 1000;
                time = DateUtils.getRelativeTimeSpanString(millis).toString();
            }
            // Times that are not pure digits are shown exactly as the server sent them.
            holder.timeTV.setText(time);
            String photo = review.optString("profile_picture");
            // A missing photo shows the grey profile drawable, which also serves as Glide's
            // placeholder and error image.
            if (TextUtils.isEmpty(photo)) {
                holder.photoIV.setImageResource(R.drawable.profile_grey);
            } else {
                Glide.with(activity).load(photo).placeholder(R.drawable.profile_grey).error(R.drawable.profile_grey).into(holder.photoIV);
            }
        }

        @Override
        public int getItemCount() {
            return reviews.size();
        }

        final class ReviewHolder extends RecyclerView.ViewHolder {
            final ImageView photoIV;
            final TextView nameTV, textTV, timeTV;
            final RatingBar ratingBar;

            ReviewHolder(@NonNull View itemView) {
                super(itemView);
                photoIV = itemView.findViewById(R.id.reviewProfileIV);
                nameTV = itemView.findViewById(R.id.reviewNameTV);
                textTV = itemView.findViewById(R.id.reviewTextTV);
                timeTV = itemView.findViewById(R.id.reviewTimeTV);
                ratingBar = itemView.findViewById(R.id.reviewRatingBar);
            }
        }
    }
}
