/*
 * Shows one of five list screens chosen by the frag_type argument, loading its data through
 * CourseApiCall and turning each answer into something the RecyclerView can draw. Category
 * courses, searched courses, scorecard tests and FAQs become Row objects in allRows. filter then
 * copies the matching rows into shownRows, which RowAdapter draws, so allRows must be refilled
 * before showRows runs. The enrolled-courses screen instead parses Courselist objects and hands
 * them to IBTPracticeViewAllAdapter, bypassing rows and filtering. Request errors, the offline
 * case and an unknown frag_type all end in showEmpty, which hides the list behind a message.
 */
package com.cybevan.main.app.Courses.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Courses.Activity.QuizActivity;
import com.cybevan.main.app.Model.Courselist;
import com.cybevan.main.app.Model.Courses.Course;
import com.cybevan.main.app.Model.Courses.CourseCategory;
import com.cybevan.main.app.Practice.Adapter.IBTPracticeViewAllAdapter;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;

/**
 * The list screens of CourseActivity, by frag_type:
 * <ul>
 * <li>"seeall_course_list": the courses of a category (filter box filters the loaded list);</li>
 * <li>"All Courses": course search (empty text lists everything; the search key asks again);</li>
 * <li>"My Courses": the user's enrolled courses;</li>
 * <li>"My Scorecard": the tests the user has taken, each opening its result;</li>
 * <li>"faq": the questions of one course, a tap shows the answer.</li>
 * </ul>
 */
public class CommonFragForList extends MainFragment {

    /**
     * These are the frag_type values that loadList switches on; any other value only shows the
     * no-data message.
     */
    private static final String MY_COURSES = "My Courses";
    private static final String ALL_COURSES = "All Courses";
    private static final String SEE_ALL = "seeall_course_list";
    private static final String SCORECARD = "My Scorecard";
    private static final String FAQ = "faq";

    /**
     * Defaults to empty so the equals checks and the switch work when no arguments were set; empty
     * falls to the default case.
     */
    private String fragType = "";
    /**
     * Set only by the category factory and read only by the category request, which sends an empty
     * id while it is null.
     */
    private CourseCategory courseCategory;
    private Course course;

    private RecyclerView listRV;
    private TextView emptyTV;
    private EditText searchET;

    /** Everything loaded for the current screen, and what the filter leaves of it. */
    private final ArrayList<Row> allRows = new ArrayList<>();
    private final ArrayList<Row> shownRows = new ArrayList<>();
    /**
     * Used only on My Courses; the same list object is refilled in place and passed to
     * IBTPracticeViewAllAdapter.
     */
    private final ArrayList<Courselist> myCourses = new ArrayList<>();
    /**
     * Created in onViewCreated; filter returns at once while it is still null.
     */
    private RowAdapter rowAdapter;

    /**
     * Stores the category under "course_categry", the exact key onCreate reads back; the "Courses"
     * key stays unset, so course is null on these screens.
     */
    public static CommonFragForList newInstance(String fragType, CourseCategory courseCategory) {
        CommonFragForList fragment = new CommonFragForList();
        Bundle args = new Bundle();
        args.putString("frag_type", fragType);
        args.putSerializable("course_categry", courseCategory);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used for the FAQ screen: the course goes under "Courses" and courseCategory is left null.
     */
    public static CommonFragForList newInstance(String fragType, Course course) {
        CommonFragForList fragment = new CommonFragForList();
        Bundle args = new Bundle();
        args.putString("frag_type", fragType);
        args.putSerializable("Courses", course);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each Serializable read gives null for the key the other factory did not set, and the
        // requests turn null into an empty id.
        if (getArguments() != null) {
            fragType = getArguments().getString("frag_type", "");
            courseCategory = (CourseCategory) getArguments().getSerializable("course_categry");
            course = (Course) getArguments().getSerializable("Courses");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listRV = view.findViewById(R.id.commonListRV);
        emptyTV = view.findViewById(R.id.commonListEmptyTV);
        searchET = view.findViewById(R.id.commonSearchET);
        listRV.setLayoutManager(new LinearLayoutManager(activity));
        rowAdapter = new RowAdapter();

        // The text box appears only on the two course-list screens; elsewhere showRows filters
        // with empty text, so every row is kept.
        boolean searchable = fragType.equals(SEE_ALL) || fragType.equals(ALL_COURSES);
        searchET.setVisibility(searchable ? View.VISIBLE : View.GONE);
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every edit refilters the rows already loaded, so on All Courses typing narrows the
            // last search result without a new request.
            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        // Only the keyboard search action on All Courses asks the server again, with the trimmed
        // text; returning false elsewhere leaves the key to default handling.
        searchET.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH && fragType.equals(ALL_COURSES)) {
                Helper.hideKeyboard(activity);
                API_SEARCH_COURSE(searchET.getText().toString().trim());
                return true;
            }
            return false;
        });
        // Runs last because every response handler writes to the views found above.
        loadList();
    }

    /**
     * Picks the request for the screen, for example "My Scorecard" calls
     * API_GET_USER_GIVEN_TESTSERIES, while "" reaches the default case and shows no data.
     */
    private void loadList() {
        switch (fragType) {
            case SEE_ALL:
                API_GET_ALL_CATEGORY_DATA();
                break;
            case ALL_COURSES:
                API_SEARCH_COURSE("");
                break;
            case MY_COURSES:
                API_GET_MY_COURSE_DATA();
                break;
            case SCORECARD:
                API_GET_USER_GIVEN_TESTSERIES();
                break;
            case FAQ:
                API_GET_FAQ_DATA();
                break;
            default:
                showEmpty(getString(R.string.no_data_found));
                break;
        }
    }

    /**
     * Reads the logged-in user afresh on each request rather than caching the id.
     */
    private String userId() {
        return SharedPreference.getInstance().getLoggedInUser().getId();
    }

    // ------------------------------------------------------------------ requests

    private void API_GET_ALL_CATEGORY_DATA() {
        String catId = courseCategory == null ? "" : courseCategory.getId();
        request(AppController.getRetrofitInstance().create(WebInterface.class).API_GET_ALL_CATEGORY_DATA(userId(), catId),
                data -> showCourses(data.optJSONArray("data")));
    }

    /**
     * The empty query at screen start loads the full course list; the third argument is sent empty
     * on every call from here.
     */
    private void API_SEARCH_COURSE(String query) {
        request(AppController.getRetrofitInstance().create(WebInterface.class).API_SEARCH_COURSE(userId(), query, ""),
                data -> showCourses(data.optJSONArray("data")));
    }

    /**
     * Replaces rowAdapter with IBTPracticeViewAllAdapter for this screen, so the Row list, filter
     * and RowAdapter play no part in it.
     */
    private void API_GET_MY_COURSE_DATA() {
        request(AppController.getRetrofitInstance().create(WebInterface.class).API_GET_MY_COURSE_DATA(userId()), data -> {
            JSONArray array = data.optJSONArray("data");
            Gson gson = new Gson();
            myCourses.clear();
            // A missing "data" array skips the loop and leads to the not-enrolled message.
            for (int i = 0; array != null && i < array.length(); i++) {
                myCourses.add(gson.fromJson(array.opt(i).toString(), Courselist.class));
            }
            if (myCourses.isEmpty()) {
                showEmpty("You have not enrolled in any course yet.");
            } else {
                emptyTV.setVisibility(View.GONE);
                listRV.setVisibility(View.VISIBLE);
                listRV.setAdapter(new IBTPracticeViewAllAdapter(activity, myCourses, false));
            }
        });
    }

    /**
     * Builds one row per test taken, with the score as subtitle and the test time as detail.
     */
    private void API_GET_USER_GIVEN_TESTSERIES() {
        request(AppController.getRetrofitInstance().create(WebInterface.class).API_GET_USER_GIVEN_TESTSERIES(userId()), data -> {
            JSONArray array = data.optJSONArray("data");
            allRows.clear();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject test = array.optJSONObject(i);
                if (test == null) continue;
                // first moves to the next key when a value is missing, empty or the text "null";
                // for example no test_segment_id but id "42" gives "42".
                final String segmentId = first(test, "test_segment_id", "id");
                String marks = first(test, "marks", "score");
                String total = test.optString("total_marks");
                // For example marks "8" with total_marks "10" gives "Score: 8 / 10", marks "8"
                // alone gives "Score: 8", and no marks gives an empty subtitle, which the adapter
                // hides.
                String subtitle = TextUtils.isEmpty(marks) ? "" : "Score: " + marks + (TextUtils.isEmpty(total) ? "" : " / " + total);
                // The time shows as detail because the row has an action; a tap opens
                // QuizActivity's result screen, passing the segment id under the extra "status".
                allRows.add(new Row(test.optString("test_series_name"), subtitle,
                        first(test, "creation_time", "date"), null, () -> {
                    Intent intent = new Intent(activity, QuizActivity.class);
                    intent.putExtra("frag_type", "resultscreen");
                    intent.putExtra("status", segmentId);
                    intent.putExtra("Practice", "");
                    startActivity(intent);
                }));
            }
            showRows("You have not taken any test yet.");
        });
    }

    /**
     * Without a course the FAQ request goes out with an empty course id.
     */
    private void API_GET_FAQ_DATA() {
        String courseId = course == null ? "" : course.getId();
        request(AppController.getRetrofitInstance().create(WebInterface.class).API_GET_FAQ_DATA(userId(), courseId), data -> {
            JSONArray array = data.optJSONArray("data");
            allRows.clear();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject faq = array.optJSONObject(i);
                if (faq == null) continue;
                String answer = first(faq, "answer", "description");
                // No action is given, so each answer starts hidden and a tap toggles it; the
                // answer's HTML is flattened to plain trimmed text first.
                allRows.add(new Row(first(faq, "question", "title"), null,
                        Html.fromHtml(answer).toString().trim(), null, null));
            }
            showRows("No FAQs for this course yet.");
        });
    }

    /** The value of the first key present and non-empty. */
    private static String first(JSONObject object, String... keys) {
        for (String key : keys) {
            String value = object.optString(key);
            if (!TextUtils.isEmpty(value) && !value.equals("null")) return value;
        }
        return "";
    }

    /**
     * Shared by the category and search screens: each course row shows its description and cover
     * image, and a tap opens a new CourseActivity with frag_type "singel_course" and the parsed
     * Course.
     */
    private void showCourses(JSONArray array) {
        Gson gson = new Gson();
        allRows.clear();
        for (int i = 0; array != null && i < array.length(); i++) {
            final Course item = gson.fromJson(array.opt(i).toString(), Course.class);
            allRows.add(new Row(item.getTitle(), null, item.getDescription(), item.getCover_image(), () -> {
                Intent intent = new Intent(activity, CourseActivity.class);
                intent.putExtra("frag_type", "singel_course");
                intent.putExtra("Courses", item);
                startActivity(intent);
            }));
        }
        showRows(getString(R.string.no_data_found));
    }

    /**
     * Sets the message before filtering so filter's visibility switch can reveal it, and attaches
     * rowAdapter before the rows are counted.
     */
    private void showRows(String emptyMessage) {
        emptyTV.setText(emptyMessage);
        listRV.setAdapter(rowAdapter);
        // Reapplies the box's current text so a filter typed before the response arrived still
        // holds; a hidden box filters with empty text.
        filter(searchET.getVisibility() == View.VISIBLE ? searchET.getText().toString() : "");
    }

    /** Keeps the rows whose title contains the text, ignoring case. */
    private void filter(String text) {
        if (rowAdapter == null) return;
        String needle = text.trim().toLowerCase(Locale.getDefault());
        shownRows.clear();
        for (Row row : allRows) {
            if (needle.isEmpty() || (row.title != null && row.title.toLowerCase(Locale.getDefault()).contains(needle))) {
                shownRows.add(row);
            }
        }
        rowAdapter.notifyDataSetChanged();
        // The message shows both when nothing matches the text and when nothing was loaded.
        boolean empty = shownRows.isEmpty();
        emptyTV.setVisibility(empty ? View.VISIBLE : View.GONE);
        listRV.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Also serves as the error callback for every request, taking the offline text or the server's
     * message.
     */
    private void showEmpty(String message) {
        emptyTV.setText(message);
        emptyTV.setVisibility(View.VISIBLE);
        listRV.setVisibility(View.GONE);
    }

    /**
     * onData runs only when the response status is "true" and the fragment is still added; every
     * other outcome reaches showEmpty with a message.
     */
    private void request(Call<JsonObject> call, CourseApiCall.OnData onData) {
        CourseApiCall.enqueue(this, call, onData, this::showEmpty);
    }

    // ------------------------------------------------------------------ rows

    /** One line of the list; detail text starts hidden when the row has no action (FAQ answers). */
    private static final class Row {
        final String title, subtitle, detail, image;
        final Runnable action;
        /**
         * Toggled by taps on rows without an action; kept on the Row, so it survives rebinding but
         * resets when a new response rebuilds the rows.
         */
        boolean expanded;

        Row(String title, String subtitle, String detail, String image, Runnable action) {
            this.title = title;
            this.subtitle = subtitle;
            this.detail = detail;
            this.image = image;
            this.action = action;
        }
    }

    /**
     * Draws shownRows, not allRows, so it only ever shows what the last filter call kept.
     */
    private final class RowAdapter extends RecyclerView.Adapter<RowAdapter.RowHolder> {

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_list_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            final Row row = shownRows.get(position);
            holder.titleTV.setText(row.title);
            holder.subtitleTV.setVisibility(TextUtils.isEmpty(row.subtitle) ? View.GONE : View.VISIBLE);
            holder.subtitleTV.setText(row.subtitle);
            // Rows with an action show non-empty detail at once; rows without one show it only
            // after a tap has expanded them.
            boolean showDetail = !TextUtils.isEmpty(row.detail) && (row.action != null || row.expanded);
            holder.detailTV.setVisibility(showDetail ? View.VISIBLE : View.GONE);
            holder.detailTV.setText(row.detail);
            // Rows without an image hide the view; others load through Glide with the course icon
            // as placeholder and on error.
            if (TextUtils.isEmpty(row.image)) {
                holder.imageIV.setVisibility(View.GONE);
            } else {
                holder.imageIV.setVisibility(View.VISIBLE);
                Glide.with(activity).load(row.image).placeholder(R.mipmap.courses_blue)
                        .error(R.mipmap.courses_blue).into(holder.imageIV);
            }
            // A tap runs the row's action, or flips expanded and rebinds only this row, using the
            // holder's current position rather than the one captured at bind time.
            holder.itemView.setOnClickListener(v -> {
                if (row.action != null) {
                    row.action.run();
                } else {
                    row.expanded = !row.expanded;
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return shownRows.size();
        }

        final class RowHolder extends RecyclerView.ViewHolder {
            final ImageView imageIV;
            final TextView titleTV, subtitleTV, detailTV;

            RowHolder(@NonNull View itemView) {
                super(itemView);
                imageIV = itemView.findViewById(R.id.commonRowIV);
                titleTV = itemView.findViewById(R.id.commonRowTitleTV);
                subtitleTV = itemView.findViewById(R.id.commonRowSubtitleTV);
                detailTV = itemView.findViewById(R.id.commonRowDetailTV);
            }
        }
    }
}
