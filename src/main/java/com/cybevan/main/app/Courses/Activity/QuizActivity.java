/*
 * Runs one test from question load to result, or only shows a past result, depending on the
 * frag_type extra read in onCreate. Every server call goes through request, which checks the
 * network, enqueues the Retrofit call and hands the parsed body to a callback only when its status
 * is "true". The questions list, current, shownAt and startedAt carry the test's state from
 * startTest through showQuestion to submit. The submitting and finishedTest flags are shared with
 * request's error paths, which decide between a full-screen error and a toast.
 */
package com.cybevan.main.app.Courses.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Model.Courses.quiz.QuizModel;
import com.cybevan.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes a course test in the app, or shows the result of one taken before.
 *
 * <p>frag_type "test_series" (extra "test_series" = QuizModel): the questions are loaded with
 * API_GET_COMPLETE_INFO_TEST_SERIES (data.question_bank), answered one at a time against the
 * basic_info time limit, and submitted with API_COMPLETE_INFO_TESTSERIES (user, test id, seconds
 * spent, question_dump = JSON array of {question_id, answer, time_spent}); the result then comes
 * from API_GET_SOLUTION_TESTSERIES with the test_segment_id the save returns. With "Practice" =
 * "Practice" each answer is marked right or wrong at once when the question carries its answer.
 *
 * <p>frag_type "resultscreen" (extra "status" = test_segment_id of the attempt): the result only.
 *
 * <p>A question is {id, question, option_1..option_n | options[{id, text}], answer, description};
 * an answer is the option's number (option_n) or id (options). The result data holds marks,
 * total_marks, correct_count, incorrect_count, non_attempt, time_spent and a question_bank whose
 * items add user_answer.
 */
public class QuizActivity extends AppCompatActivity {

    /**
     * Used both as the intent key of the QuizModel extra and as the frag_type value that
     * onBackPressed checks before asking for confirmation.
     */
    private static final String TEST_SERIES = "test_series";
    private static final String RESULT_SCREEN = "resultscreen";

    private String fragType;
    /**
     * True only when the "Practice" extra is exactly "Practice"; any other value, or none, gives
     * normal test mode with no per-answer feedback.
     */
    private boolean practiceMode;
    /**
     * Stays empty until onCreate reads basic_info's id; both the question load and the submit send
     * it.
     */
    private String testSeriesId = "";

    /**
     * Filled once by the question load. Whether it is empty tells request and onBackPressed if a
     * test is under way.
     */
    private final ArrayList<Question> questions = new ArrayList<>();
    /**
     * Index into questions of the question on screen; the prev and next buttons step from it and
     * submit credits its time.
     */
    private int current;
    /**
     * elapsedRealtime when the current question appeared. The value 0 means nothing has been shown
     * yet, so the first showQuestion credits no time.
     */
    private long shownAt;
    /**
     * Set in startTest; submit measures the total seconds sent to the server from here.
     */
    private long startedAt;
    private CountDownTimer countDownTimer;
    /**
     * Blocks a second submit, for example the timer ending while a save is in flight. Each failed
     * request clears it so the user can submit again.
     */
    private boolean submitting;
    /**
     * Set once the save succeeds. After that, back needs no confirmation and later errors take the
     * whole screen.
     */
    private boolean finishedTest;

    private TextView titleTV, timerTV, questionNoTV, questionTV, feedbackTV, summaryTV, errorTV;
    private RadioGroup optionsRG;
    private Button prevBtn, nextBtn, submitBtn;
    private View questionLL;
    private ScrollView resultSV;
    private LinearLayout solutionsLL;
    private ProgressBar loadingPB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Helper.enableScreenShot(this);
        setContentView(R.layout.activity_quiz);
        initViews();

        fragType = getIntent().getStringExtra("frag_type");
        practiceMode = "Practice".equals(getIntent().getStringExtra("Practice"));

        if (RESULT_SCREEN.equals(fragType)) {
            titleTV.setText("Result");
            String segmentId = getIntent().getStringExtra("status");
            // Without a segment id there is nothing to fetch, so the error replaces the screen.
            if (TextUtils.isEmpty(segmentId)) {
                showError(getString(R.string.no_data_found));
            } else {
                API_GET_SOLUTION_TESTSERIES(segmentId);
            }
        } else {
            // A missing extra gives null here; that case and a missing basic_info or id all end in
            // the same no-data error.
            QuizModel quiz = (QuizModel) getIntent().getSerializableExtra(TEST_SERIES);
            Quiz_Basic_Info info = quiz == null ? null : quiz.getBasic_info();
            if (info == null || TextUtils.isEmpty(info.getId())) {
                showError(getString(R.string.no_data_found));
                // Returning here leaves only the error shown, and no request is made.
                return;
            }
            testSeriesId = info.getId();
            titleTV.setText(info.getTest_series_name());
            API_GET_COMPLETE_INFO_TEST_SERIES();
        }
    }

    private void initViews() {
        titleTV = findViewById(R.id.quizTitleTV);
        timerTV = findViewById(R.id.quizTimerTV);
        questionNoTV = findViewById(R.id.quizQuestionNoTV);
        questionTV = findViewById(R.id.quizQuestionTV);
        feedbackTV = findViewById(R.id.quizFeedbackTV);
        summaryTV = findViewById(R.id.quizResultSummaryTV);
        errorTV = findViewById(R.id.quizErrorTV);
        optionsRG = findViewById(R.id.quizOptionsRG);
        prevBtn = findViewById(R.id.quizPrevBtn);
        nextBtn = findViewById(R.id.quizNextBtn);
        submitBtn = findViewById(R.id.quizSubmitBtn);
        questionLL = findViewById(R.id.quizQuestionLL);
        resultSV = findViewById(R.id.quizResultSV);
        solutionsLL = findViewById(R.id.quizSolutionsLL);
        loadingPB = findViewById(R.id.quizLoadingPB);

        // showQuestion ignores indexes outside the list, so these listeners can pass current ± 1
        // without bounds checks.
        prevBtn.setOnClickListener(v -> showQuestion(current - 1));
        nextBtn.setOnClickListener(v -> showQuestion(current + 1));
        submitBtn.setOnClickListener(v -> confirmSubmit());
    }

    private static String userId() {
        return SharedPreference.getInstance().getLoggedInUser().getId();
    }

    private static WebInterface api() {
        return AppController.getRetrofitInstance().create(WebInterface.class);
    }

    // ------------------------------------------------------------------ taking the test

    private void API_GET_COMPLETE_INFO_TEST_SERIES() {
        request(api().API_GET_COMPLETE_INFO_TEST_SERIES(userId(), testSeriesId), response -> {
            JSONObject data = response.getJSONObject("data");
            JSONArray bank = data.optJSONArray("question_bank");
            questions.clear();
            // The null check sits in the loop condition, so an absent question_bank gives zero
            // questions and the empty-test message below.
            for (int i = 0; bank != null && i < bank.length(); i++) {
                JSONObject item = bank.optJSONObject(i);
                // Entries that are not JSON objects are skipped instead of failing the whole load.
                if (item != null) questions.add(Question.parse(item));
            }
            if (questions.isEmpty()) {
                showError("This test has no questions yet.");
                return;
            }
            JSONObject info = data.optJSONObject("basic_info");
            int minutes = 0;
            if (info != null) {
                try {
                    // time_in_mins is read as text. Text that is not a number, or a missing field,
                    // gives 0, which startTest treats as no time limit; "30" gives 30 minutes.
                    minutes = Integer.parseInt(info.optString("time_in_mins", "0").trim());
                } catch (NumberFormatException ignored) {
                    minutes = 0;
                }
            }
            startTest(minutes);
        });
    }

    private void startTest(int minutes) {
        loadingPB.setVisibility(View.GONE);
        questionLL.setVisibility(View.VISIBLE);
        // elapsedRealtime counts from boot and does not jump when the wall clock changes, so time
        // spent stays right if the user changes the device time.
        startedAt = SystemClock.elapsedRealtime();
        if (minutes > 0) {
            // Multiplying with a long literal keeps large limits from overflowing int. For
            // example, 45 minutes becomes 2,700,000 ms, ticking every 1,000 ms.
            countDownTimer = new CountDownTimer(minutes * 60_000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // For example, 125,400 ms left gives 125 s, shown as "02:05".
                    long seconds = millisUntilFinished / 1000;
                    timerTV.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
                }

                @Override
                public void onFinish() {
                    timerTV.setText("00:00");
                    Toast.makeText(QuizActivity.this, "Time is up, your answers are being submitted.", Toast.LENGTH_LONG).show();
                    // Time running out submits whatever has been answered, with no confirmation
                    // dialog.
                    submit();
                }
            }.start();
        } else {
            // With no limit the timer is hidden and the test lasts until the user submits.
            timerTV.setVisibility(View.GONE);
        }
        // shownAt is still 0 here, so showing the first question credits time to no question.
        showQuestion(0);
    }

    /** Records the time spent on the question being left and shows question index. */
    private void showQuestion(int index) {
        if (index < 0 || index >= questions.size()) return;
        long now = SystemClock.elapsedRealtime();
        if (shownAt > 0) {
            // Time is credited to the question being left. Integer division drops the fraction on
            // each visit, so 2.9 s counts as 2 and repeated short visits can add up to less than
            // the real time.
            questions.get(current).seconds += (now - shownAt) / 1000;
        }
        shownAt = now;
        current = index;
        Question question = questions.get(index);

        questionNoTV.setText(String.format(Locale.getDefault(), "Question %d of %d", index + 1, questions.size()));
        questionTV.setText(Html.fromHtml(question.text));
        // Rebuilding the buttons must not count as answering.
        optionsRG.setOnCheckedChangeListener(null);
        optionsRG.removeAllViews();
        // The options are rebuilt on every visit. Each tag holds the option key, so the stored
        // answer is that key (option number or id), not the option's text.
        for (int i = 0; i < question.optionKeys.size(); i++) {
            RadioButton button = new RadioButton(this);
            button.setId(View.generateViewId());
            button.setTag(question.optionKeys.get(i));
            button.setText(Html.fromHtml(question.optionTexts.get(i)));
            optionsRG.addView(button);
            // This restores an earlier choice. The listener was removed above, so checking the
            // button does not count as a new answer.
            if (question.optionKeys.get(i).equals(question.answer)) {
                button.setChecked(true);
            }
        }
        optionsRG.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton button = group.findViewById(checkedId);
            // A cleared selection finds no button and leaves the stored answer as it was.
            if (button == null) return;
            question.answer = (String) button.getTag();
            if (practiceMode) showPracticeFeedback(question);
        });
        feedbackTV.setVisibility(View.GONE);
        // Coming back to an answered question shows its feedback again in practice mode.
        if (practiceMode && question.answer != null) showPracticeFeedback(question);

        prevBtn.setEnabled(index > 0);
        // Next is disabled on the last question; from there the only way forward is submit.
        nextBtn.setEnabled(index < questions.size() - 1);
    }

    private void showPracticeFeedback(Question question) {
        // A question without an answer key gets no feedback, even in practice mode.
        if (TextUtils.isEmpty(question.correct)) return;
        boolean right = question.correct.equals(question.answer);
        feedbackTV.setVisibility(View.VISIBLE);
        feedbackTV.setTextColor(right ? Color.rgb(46, 125, 50) : Color.rgb(198, 40, 40));
        // The correct key is turned into its option's text; for example, key "2" shows the second
        // option's text.
        String text = right ? "Correct" : "Incorrect. Answer: " + question.optionText(question.correct);
        if (!TextUtils.isEmpty(question.explanation)) {
            text += "\n" + Html.fromHtml(question.explanation).toString().trim();
        }
        feedbackTV.setText(text);
    }

    private void confirmSubmit() {
        // Counts questions with any chosen option. This count is only shown in the dialog and does
        // not block submitting.
        int answered = 0;
        for (Question question : questions) {
            if (question.answer != null) answered++;
        }
        new AlertDialog.Builder(this)
                .setTitle("Submit test")
                .setMessage(String.format(Locale.getDefault(), "You have answered %d of %d questions. Submit now?", answered, questions.size()))
                .setPositiveButton("Submit", (dialog, which) -> submit())
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** Sends every answer (unanswered ones as "") with the time spent, then opens the result. */
    private void submit() {
        if (submitting || questions.isEmpty()) return;
        submitting = true;
        long now = SystemClock.elapsedRealtime();
        // Time on the question still on screen has not been credited by showQuestion yet, so it is
        // added here before the dump is built.
        questions.get(current).seconds += (now - shownAt) / 1000;
        shownAt = now;

        JSONArray dump = new JSONArray();
        try {
            for (Question question : questions) {
                JSONObject answer = new JSONObject();
                answer.put("question_id", question.id);
                answer.put("answer", question.answer == null ? "" : question.answer);
                // Seconds are sent as text, for example "42".
                answer.put("time_spent", String.valueOf(question.seconds));
                dump.put(answer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Total seconds since startTest; for example, 754,300 ms elapsed gives "754".
        String timeSpent = String.valueOf((now - startedAt) / 1000);
        // The button stays disabled while the save is in flight; each failure path in request
        // enables it again.
        submitBtn.setEnabled(false);
        request(api().API_COMPLETE_INFO_TESTSERIES(userId(), testSeriesId, timeSpent, dump.toString()), response -> {
            finishedTest = true;
            // Cancelling stops onFinish from calling submit after the test is saved.
            if (countDownTimer != null) countDownTimer.cancel();
            // Lists of tests reload their attempt state when shown again.
            Constants.REFRESHPAGE = "true";
            JSONObject data = response.optJSONObject("data");
            // test_segment_id is preferred, then id. With neither, the result cannot be fetched
            // and the branch below ends the flow with a message.
            String segmentId = data == null ? "" : data.optString("test_segment_id", data.optString("id"));
            questionLL.setVisibility(View.GONE);
            timerTV.setVisibility(View.GONE);
            if (TextUtils.isEmpty(segmentId)) {
                // The server's message, or a default, becomes the final screen because no result
                // can be loaded.
                showError(response.optString("message", "Your test has been submitted."));
            } else {
                API_GET_SOLUTION_TESTSERIES(segmentId);
            }
        });
    }

    // ------------------------------------------------------------------ result

    private void API_GET_SOLUTION_TESTSERIES(String segmentId) {
        // getJSONObject throws when data is missing; request catches that and shows the no-data
        // error.
        request(api().API_GET_SOLUTION_TESTSERIES(userId(), segmentId), response -> showResult(response.getJSONObject("data")));
    }

    private void showResult(JSONObject data) {
        loadingPB.setVisibility(View.GONE);
        questionLL.setVisibility(View.GONE);
        resultSV.setVisibility(View.VISIBLE);
        JSONObject info = data.optJSONObject("basic_info");
        // A top-level test_series_name wins over the one in basic_info. The title is only replaced
        // when one of them is non-empty.
        String name = data.optString("test_series_name", info == null ? "" : info.optString("test_series_name"));
        if (!TextUtils.isEmpty(name)) titleTV.setText(name);

        StringBuilder summary = new StringBuilder();
        // marks "18" with total_marks "25" gives "Score: 18 / 25". With total_marks empty, only
        // the marks are shown.
        appendLine(summary, "Score", data.optString("marks") + (TextUtils.isEmpty(data.optString("total_marks")) ? "" : " / " + data.optString("total_marks")));
        appendLine(summary, "Correct", data.optString("correct_count"));
        appendLine(summary, "Incorrect", data.optString("incorrect_count"));
        appendLine(summary, "Not attempted", data.optString("non_attempt"));
        String spent = data.optString("time_spent");
        // isDigitsOnly returns true for an empty string, so the isEmpty check keeps parseInt from
        // failing on "". Text that is not digits is shown as it is.
        if (TextUtils.isDigitsOnly(spent) && !spent.isEmpty()) {
            spent = Helper.formatSeconds(Integer.parseInt(spent));
        }
        appendLine(summary, "Time taken", spent);
        // trim removes the newline left after the last line.
        summaryTV.setText(summary.toString().trim());

        // The list is cleared first, so filling it again does not duplicate rows.
        solutionsLL.removeAllViews();
        JSONArray bank = data.optJSONArray("question_bank");
        for (int i = 0; bank != null && i < bank.length(); i++) {
            JSONObject item = bank.optJSONObject(i);
            if (item == null) continue;
            // Parsing with Question.parse gives the same option keys as during the test, so
            // optionText can turn user_answer and the answer key into option text.
            Question question = Question.parse(item);
            String userAnswer = item.optString("user_answer");
            TextView solution = new TextView(this);
            // 8 dp is converted to pixels; at density 2.0 that is 16 px on each side.
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            solution.setPadding(pad, pad, pad, pad);
            StringBuilder text = new StringBuilder();
            text.append("Q").append(i + 1).append(". ").append(Html.fromHtml(question.text).toString().trim()).append("\n");
            // A user_answer that matches no option key is shown as the raw key.
            text.append("Your answer: ").append(TextUtils.isEmpty(userAnswer) ? "Not attempted" : question.optionText(userAnswer)).append("\n");
            if (!TextUtils.isEmpty(question.correct)) {
                text.append("Correct answer: ").append(question.optionText(question.correct)).append("\n");
            }
            if (!TextUtils.isEmpty(question.explanation)) {
                text.append(Html.fromHtml(question.explanation).toString().trim());
            }
            solution.setText(text.toString().trim());
            // A row is colored, one color for right and another for wrong, only when both the
            // user's answer and the answer key are known. Otherwise it keeps the default color.
            if (!TextUtils.isEmpty(userAnswer) && !TextUtils.isEmpty(question.correct)) {
                solution.setTextColor(userAnswer.equals(question.correct) ? Color.rgb(46, 125, 50) : Color.rgb(198, 40, 40));
            }
            solutionsLL.addView(solution);
        }
    }

    private static void appendLine(StringBuilder builder, String label, String value) {
        // Lines with an empty value, or a value that trims to a bare "/", are left out of the
        // summary.
        if (!TextUtils.isEmpty(value) && !value.trim().equals("/")) {
            builder.append(label).append(": ").append(value).append("\n");
        }
    }

    // ------------------------------------------------------------------ plumbing

    private interface OnData {
        /**
         * Allowed to throw JSONException; request catches it and shows the no-data error.
         */
        void onData(JSONObject response) throws JSONException;
    }

    private void request(Call<JsonObject> call, OnData onData) {
        // When offline the call is never sent. The submit state is reset so the button works
        // again, and the screen-wide error is used only while there is no test to keep.
        if (!Helper.isNetworkConnected(this)) {
            submitting = false;
            submitBtn.setEnabled(true);
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            if (questions.isEmpty()) showError(getString(R.string.internet_error_message));
            return;
        }
        loadingPB.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                loadingPB.setVisibility(View.GONE);
                // If the activity is closing, the response is dropped so no views or dialogs are
                // touched.
                if (isFinishing()) return;
                if (response.body() == null) {
                    submitting = false;
                    submitBtn.setEnabled(true);
                    // Before questions exist, or after a successful save, the error replaces the
                    // screen. In the middle of a test only a toast appears, so the answers stay on
                    // screen.
                    if (questions.isEmpty() || finishedTest) {
                        showError(getString(R.string.no_data_found));
                    } else {
                        Toast.makeText(QuizActivity.this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response.body().toString());
                    // status is compared as the text "true"; any other value, including a missing
                    // one, takes the failure branch.
                    if (json.optString("status").equals("true")) {
                        onData.onData(json);
                    } else {
                        submitting = false;
                        submitBtn.setEnabled(true);
                        RetrofitResponse.GetApiData(QuizActivity.this, json.optString("auth_code"));
                        if (questions.isEmpty() || finishedTest) {
                            showError(json.optString("message"));
                        } else {
                            Toast.makeText(QuizActivity.this, json.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error, or an exception from the callback, always gives the
                    // full-screen error, even in the middle of a test.
                    showError(getString(R.string.no_data_found));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loadingPB.setVisibility(View.GONE);
                submitting = false;
                submitBtn.setEnabled(true);
                Toast.makeText(QuizActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                // String.valueOf turns a null message into the text "null" instead of throwing.
                if (questions.isEmpty()) showError(String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Only the question panel is hidden; a result panel already on screen stays visible.
     */
    private void showError(String message) {
        loadingPB.setVisibility(View.GONE);
        questionLL.setVisibility(View.GONE);
        errorTV.setVisibility(View.VISIBLE);
        errorTV.setText(message);
    }

    @Override
    public void onBackPressed() {
        // Confirmation is asked only while a loaded test is unsaved. The result screen, an empty
        // test and a saved test all close at once.
        if (TEST_SERIES.equals(fragType) && !questions.isEmpty() && !finishedTest) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_name))
                    .setMessage("Leave the test? Your answers will not be submitted.")
                    .setPositiveButton("Leave", (dialog, which) -> finish())
                    .setNegativeButton("Stay", (dialog, which) -> dialog.dismiss())
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer keeps onFinish from calling submit after the screen is destroyed.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    /** One question and the user's answer to it. */
    static final class Question {
        String id;
        String text;
        /**
         * optionKeys and optionTexts are parallel lists: the same index gives an option's key and
         * its HTML text.
         */
        final ArrayList<String> optionKeys = new ArrayList<>();
        final ArrayList<String> optionTexts = new ArrayList<>();
        /**
         * Null when the server sends no answer key; practice feedback and the correct-answer line
         * depend on it.
         */
        String correct;
        String explanation;
        /**
         * Null until an option is chosen; submit sends null as "".
         */
        String answer;
        /**
         * Whole seconds, summed over every visit to this question.
         */
        long seconds;

        /**
         * Reads either an options array of objects or numbered option_1, option_2… fields; the
         * options array is used when it is present.
         */
        static Question parse(JSONObject item) {
            Question question = new Question();
            question.id = item.optString("id");
            question.text = item.optString("question");
            JSONArray options = item.optJSONArray("options");
            if (options != null) {
                for (int i = 0; i < options.length(); i++) {
                    JSONObject option = options.optJSONObject(i);
                    if (option == null) continue;
                    // Without an id, the key falls back to the option's 1-based position. Without
                    // "text", the "option" field supplies the text.
                    question.optionKeys.add(option.optString("id", String.valueOf(i + 1)));
                    question.optionTexts.add(option.optString("text", option.optString("option")));
                }
            } else {
                // Reading stops at the first missing option_n field. Empty options are skipped but
                // keep their numbers, so if option_3 is empty the keys are "1", "2", "4".
                for (int i = 1; item.has("option_" + i); i++) {
                    String option = item.optString("option_" + i);
                    if (TextUtils.isEmpty(option)) continue;
                    question.optionKeys.add(String.valueOf(i));
                    question.optionTexts.add(option);
                }
            }
            String correct = item.optString("answer");
            // A JSON null read through optString arrives as the text "null", so that text is
            // treated like a missing answer key.
            question.correct = TextUtils.isEmpty(correct) || correct.equals("null") ? null : correct;
            question.explanation = item.optString("description");
            return question;
        }

        /** The text of the option with this key, or the key itself when it names none. */
        String optionText(String key) {
            int index = optionKeys.indexOf(key);
            // The option text is read from HTML as plain text, so markup in an option does not
            // appear in the summary or the feedback.
            return index < 0 ? key : Html.fromHtml(optionTexts.get(index)).toString().trim();
        }
    }
}
