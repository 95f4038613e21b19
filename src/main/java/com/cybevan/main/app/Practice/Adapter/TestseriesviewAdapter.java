/*
 * Lists test-series quizzes as RecyclerView rows and routes each tap to a results view, a resumed
 * attempt, a purchase screen, or a fresh attempt. For a fresh attempt or a re-attempt, the click
 * stores the quiz id in quiz_id and fetches full quiz details through Retrofit, then opens a
 * full-screen start dialog where a language can be picked. The lang field is set by that dialog
 * and its popup menu and is read whenever an intent to QuizWebView is built. The "re_attempt"
 * preference is written just before the fetch and read by the dialog. The NetworkCall callbacks
 * give an Ion path: getAPIB builds a request per endpoint and SuccessCallBack handles the parsed
 * reply.
 */
package com.cybevan.main.app.Practice.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.CustomViews.QuizWebView;
import com.cybevan.main.app.Model.Courses.ExamPrepItem;
import com.cybevan.main.app.Model.Courses.SinglestudyModel;
import com.cybevan.main.app.Model.Courses.quiz.QuizModel;
import com.cybevan.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.cybevan.main.app.Model.PostMCQ;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.Practice.Fragment.ExamPrepLayer1;
import com.cybevan.main.app.Practice.Modal.MetaData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.AES;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.NetworkCall;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter for quiz rows. It also acts as the NetworkCall callback, so requests it builds report
 * back to SuccessCallBack and ErrorCallBack on this same instance.
 */
public class TestseriesviewAdapter extends RecyclerView.Adapter<TestseriesviewAdapter.SingleStudyListHolder> implements NetworkCall.MyNetworkCallBack {

    /**
     * Used to inflate views, read resources, show toasts and start every activity this adapter
     * launches.
     */
    Activity activity;
    /**
     * Passed to CourseActivity as "single_study" when a locked row is tapped.
     */
    private SinglestudyModel singlestudyModel;
    /**
     * Backs every row. While it is null, getItemCount reports zero rows and onBindViewHolder is
     * not reached.
     */
    ArrayList<Quiz_Basic_Info> resultTestSeriesArrayList;
    ArrayList<Video> videoArrayList;
    /**
     * Its token supplies the AES key and vector used to decrypt the video link in SuccessCallBack.
     */
    private Video video;
    /**
     * Shared between the click handlers and the requests. It must be set before
     * API_GET_COMPLETE_INFO_TEST_SERIES or getAPIB runs, because both read it instead of taking a
     * parameter.
     */
    private String quiz_id;
    // selected quiz language: 1 = English, 2 = Hindi
    int lang;
    ExamPrepLayer1 examPrepLayer1;
    ExamPrepItem examPrepItem;
    /**
     * Replaced on each detail fetch; the callbacks dismiss whichever instance the field holds when
     * they run.
     */
    Progress progress;
    /**
     * Sent as the "name" part of the video-link request built in getAPIB.
     */
    private String video_url = "";


    /**
     * Keeps the activity, the video list and the course model.
     */
    public TestseriesviewAdapter(Activity activity, ArrayList<Video> newData, String exampw, SinglestudyModel singlestudyModel) {
        this.activity = activity;
        videoArrayList = newData;
        this.singlestudyModel = singlestudyModel;
    }

    /**
     * Keeps only the activity and the course model.
     */
    public TestseriesviewAdapter(Activity activity, List<MetaData> lst, SinglestudyModel singlestudyModel) {
        this.activity = activity;
        this.singlestudyModel = singlestudyModel;
    }


    @Override
    public SingleStudyListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.layerthird_single_item, null);
        return new SingleStudyListHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleStudyListHolder holder, int position) {
        // The holder writes every view it changes on each bind, so a recycled row shows none of
        // its earlier quiz.
        holder.setData(resultTestSeriesArrayList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data exists.
        return resultTestSeriesArrayList != null ? resultTestSeriesArrayList.size() : 0;
    }


    /**
     * Caches the row's views. It also records the attempt area's initial label, mark visibility
     * and icon so setData can restore them before applying per-quiz state.
     */
    public class SingleStudyListHolder extends RecyclerView.ViewHolder {
        ImageView textDrawable, locIV, forward;
        TextView title, subtitleTV, counter;
        CardView testLayout;
        LinearLayout attemptLL,study_single_itemLL;
        CharSequence attemptText;
        int attemptMarkVisibility;
        Drawable attemptIcon;

        public SingleStudyListHolder(View itemView) {
            super(itemView);
            textDrawable = itemView.findViewById(R.id.study_item_logoIV);
            forward = itemView.findViewById(R.id.forwardIV);
            locIV = itemView.findViewById(R.id.locIV);
            title = itemView.findViewById(R.id.study_item_titleTV);
            subtitleTV = itemView.findViewById(R.id.studySubTitleTV);
            counter = itemView.findViewById(R.id.countTextTV);
            testLayout =itemView.findViewById(R.id.testLayout);
            study_single_itemLL = itemView.findViewById(R.id.study_single_itemLL);
            attemptLL = itemView.findViewById(R.id.attemptLL);
            // Relies on attemptLL's child order in the layout: a TextView label at 0, a mark view
            // at 1 and an ImageView icon at 2. Reordering the layout breaks these casts.
            attemptText = ((TextView)attemptLL.getChildAt(0)).getText();
            attemptMarkVisibility = attemptLL.getChildAt(1).getVisibility();
            attemptIcon = ((ImageView)attemptLL.getChildAt(2)).getDrawable();

        }

        /**
         * Fills one row from a quiz. State "1" means results exist: the label changes to view
         * results, the mark shows, and the forward icon starts a re-attempt. State "0" only
         * relabels the row to resume. Any other state keeps the layout defaults. The state string
         * must be non-null, because equals is called on it directly.
         */
        public void setData(final Quiz_Basic_Info quizBasicInfo, int position) {
            title.setText(quizBasicInfo.getTest_series_name());
            textDrawable.setImageResource(R.drawable.test_blue);

            // For example, 25 questions, 50 marks and 30 minutes give "25 Questions | 50 Marks |
            // 30 Mins".
            subtitleTV.setText(String.format("%s Questions | %s Marks | %s Mins", quizBasicInfo.getTotal_questions(), quizBasicInfo.getTotal_marks(), quizBasicInfo.getTime_in_mins()));

            // Recycled holders start from the layout's own label, icon and no forward action.
            ((TextView)attemptLL.getChildAt(0)).setText(attemptText);
            attemptLL.getChildAt(1).setVisibility(attemptMarkVisibility);
            ((ImageView)attemptLL.getChildAt(2)).setImageDrawable(attemptIcon);
            forward.setOnClickListener(null);

            if (quizBasicInfo.getState().equals("1")){
                ((TextView)attemptLL.getChildAt(0)).setText(activity.getResources().getString(R.string.view_results));
                attemptLL.getChildAt(1).setVisibility(View.VISIBLE);
                ((ImageView)attemptLL.getChildAt(2)).setImageResource(R.mipmap.update);

                forward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Setting this to true makes showPopUp reveal remarksTV once the details
                        // arrive.
                        SharedPreference.getInstance().putBoolean("re_attempt",true);
                        // Stored in the field because the fetch reads quiz_id and takes no
                        // argument.
                        quiz_id = quizBasicInfo.getId();
                        API_GET_COMPLETE_INFO_TEST_SERIES();
                    }
                });
                testLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // lang is whatever the last dialog or menu pick left. It is 0 until a
                        // dialog has set it.
                        Intent intent = new Intent(activity, QuizWebView.class);
                        intent.putExtra("quiz_status", quizBasicInfo.getId());
                        intent.putExtra("status", false);
                        intent.putExtra("result_view", "1");
                        intent.putExtra("id", !TextUtils.isEmpty(String.valueOf(lang))?Integer.valueOf(lang):"");
                        activity.startActivity(intent);
                    }
                });
            }else if(quizBasicInfo.getState().equals("0")){
                ((TextView)attemptLL.getChildAt(0)).setText(activity.getResources().getString(R.string.resume));
            }

            // With the flag at "1", a locked quiz shows only the lock icon and hides the counter
            // and forward arrow. With any other flag value, every row shows as unlocked.
            if (Constants.IS_PURCHASED.equals("1")) {

                if (quizBasicInfo.getIs_locked().equals("1")) {
                    locIV.setVisibility(View.VISIBLE);
                    counter.setVisibility(View.GONE);
                    forward.setVisibility(View.GONE);
                } else {
                    locIV.setVisibility(View.GONE);
                    counter.setVisibility(View.VISIBLE);
                    forward.setVisibility(View.VISIBLE);
                }
            } else {
                locIV.setVisibility(View.GONE);
                counter.setVisibility(View.VISIBLE);
                forward.setVisibility(View.VISIBLE);
            }

            // Tap routing. A locked quiz under the purchase flag opens the course invoice.
            // Otherwise state "1" opens results (result_view "1"), state "0" reopens the quiz
            // without result_view, and any other state clears re_attempt and fetches details for a
            // fresh start.
            testLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (Constants.IS_PURCHASED.equals("1")) {
                        if (!quizBasicInfo.getIs_locked().equals("1")) {

                            if (quizBasicInfo.getState().equals("1")){
                                Intent intent = new Intent(activity, QuizWebView.class);
                                intent.putExtra("quiz_status", quizBasicInfo.getId());
                                intent.putExtra("status", false);
                                intent.putExtra("result_view", "1");
                                intent.putExtra("id", !TextUtils.isEmpty(String.valueOf(lang))?Integer.valueOf(lang):"");
                                activity.startActivity(intent);
                            }else if(quizBasicInfo.getState().equals("0")){
                                Intent intent = new Intent(activity, QuizWebView.class);
                                intent.putExtra("quiz_status", quizBasicInfo.getId());
                                intent.putExtra("status", false);
                                intent.putExtra("id", !TextUtils.isEmpty(String.valueOf(lang))?Integer.valueOf(lang):"");
                                activity.startActivity(intent);
                            }else {
                                // False here, so showPopUp leaves remarksTV at the layout's own
                                // visibility.
                                SharedPreference.getInstance().putBoolean("re_attempt",false);
                                quiz_id = quizBasicInfo.getId();
                                API_GET_COMPLETE_INFO_TEST_SERIES();
                            }

                        } else {
                            Toast.makeText(activity, "Please buy this course or add to my course", Toast.LENGTH_SHORT).show();
                            // Opens CourseActivity on its invoice screen for this course after the
                            // toast.
                            Intent intent = new Intent(activity, CourseActivity.class);
                            intent.putExtra("frag_type", "course_invoice");
                            intent.putExtra("single_study", singlestudyModel);
                            activity.startActivity(intent);
                        }
                    } else {
                        // Without the purchase flag the lock is not checked, so the same state
                        // routing applies to every row.
                        if (quizBasicInfo.getState().equals("1")){
                            Intent intent = new Intent(activity, QuizWebView.class);
                            intent.putExtra("quiz_status", quizBasicInfo.getId());
                            intent.putExtra("status", false);
                            intent.putExtra("result_view", "1");
                            intent.putExtra("id", !TextUtils.isEmpty(String.valueOf(lang))?Integer.valueOf(lang):"");
                            activity.startActivity(intent);
                        }else if(quizBasicInfo.getState().equals("0")){
                            Intent intent = new Intent(activity, QuizWebView.class);
                            intent.putExtra("quiz_status", quizBasicInfo.getId());
                            intent.putExtra("status", false);
                            intent.putExtra("id", !TextUtils.isEmpty(String.valueOf(lang))?Integer.valueOf(lang):"");
                            activity.startActivity(intent);
                        }else {
                            SharedPreference.getInstance().putBoolean("re_attempt",false);
                            quiz_id = quizBasicInfo.getId();
                            API_GET_COMPLETE_INFO_TEST_SERIES();
                        }

                    }
                }
            });
        }
    }

    /**
     * Fetches full quiz details for quiz_id and the logged-in user, then shows the start dialog.
     * When offline, only a toast appears. A new Progress is created for each call and dismissed in
     * both onResponse and onFailure.
     */
    private void API_GET_COMPLETE_INFO_TEST_SERIES() {

        // The offline branch shows only a toast; no Progress is created and quiz_id is left as
        // set.
        if (Helper.isNetworkConnected(activity)) {
            progress = new Progress(activity);
            progress.show();
            PostMCQ.getInstance();
            // Sends the logged-in user's id and the quiz_id held at this moment. A later tap that
            // changes quiz_id does not alter a request already built.
            Call<JsonObject> postCall = AppController.getRetrofitInstance().create(WebInterface.class).API_GET_COMPLETE_INFO_TEST_SERIES(
                    SharedPreference.getInstance().getLoggedInUser().getId(),
                    quiz_id);
            // Asynchronous. Retrofit on Android delivers both callbacks on the main thread, so
            // they may touch views and show the dialog directly.
            postCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progress.dismiss();
                    // A null body only dismisses the progress. Nothing else is shown to the user.
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            // Re-serializes the Gson tree into org.json so the status, data and
                            // message fields can be read with optString and getJSONObject.
                            JSONObject jsonRootObject = new JSONObject(jsonObject.toString());

                            Gson gson = new Gson();
                            Log.e("TAG", jsonRootObject.toString());
                            // Success is read as the string "true". A JSON boolean true also reads
                            // as "true" through optString.
                            if (jsonRootObject.optString("status").equals("true")) {
                                JSONObject object = jsonRootObject.getJSONObject("data");
                                final QuizModel quiz = gson.fromJson(object.toString(), QuizModel.class);
                                showPopUp(quiz);
                            } else {
                                // Passes the server's auth_code to the shared handler, then
                                // forwards the message. getString throws if "message" is absent,
                                // and that lands in the catch below.
                                RetrofitResponse.GetApiData(activity, jsonRootObject.optString("auth_code"));
                                ErrorCallBack(jsonRootObject.getString("message"), "https://admin.learning.example/index.php/data_model/courses/test_series/get_test_series_with_id");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> postCall, Throwable t) {
                    // Network or conversion failures dismiss the spinner and toast the throwable's
                    // message.
                    progress.dismiss();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a full-screen dialog describing the quiz, with a language selector and a start
     * button. The button opens QuizWebView with the quiz id and the chosen lang, then closes the
     * dialog.
     */
    private void showPopUp(final QuizModel quiz) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View quizBasicInfoView = inflater.inflate(R.layout.popup_basicinfo_quiz, null, false);
        View popupView = quizBasicInfoView;
        // Each call creates a new dialog, so repeated fetches stack separate dialogs.
        final Dialog quizBasicInfoDialog = new android.app.Dialog(activity, R.style.MyDialogTheme);
        quizBasicInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside dismisses the dialog without starting the quiz.
        quizBasicInfoDialog.setCanceledOnTouchOutside(true);
        quizBasicInfoDialog.setContentView(popupView);
        // The window size is set after setContentView so the dialog fills the screen instead of
        // wrapping its content.
        quizBasicInfoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        quizBasicInfoDialog.show();


        // Must be non-null: it fills every detail field, and its lang_id string drives the
        // language default and the menu.
        final Quiz_Basic_Info basic_info = quiz.getBasic_info();

        TextView quizTitleTV = quizBasicInfoView.findViewById(R.id.quizTitleTV);
        TextView marksCorrectValueTV = quizBasicInfoView.findViewById(R.id.marksCorrectValueTV);
        TextView marksWrongValueTV = quizBasicInfoView.findViewById(R.id.marksWrongValueTV);

        TextView marksTextValueTV = quizBasicInfoView.findViewById(R.id.marksTextValueTV);
        TextView numQuesValueTV = quizBasicInfoView.findViewById(R.id.numQuesValueTV);
        TextView sectionValueTV = quizBasicInfoView.findViewById(R.id.sectionValueTV);
        final TextView languageSpinnerTV = quizBasicInfoView.findViewById(R.id.languageSpinnerTV);
        TextView quizTimeValueTV = quizBasicInfoView.findViewById(R.id.quizTimeValueTV);
        TextView remarksTV = quizBasicInfoView.findViewById(R.id.remarksTV);
        Button startQuizBtn = quizBasicInfoView.findViewById(R.id.startQuizBtn);


        // Reads the flag the tapped row stored just before the fetch. A true value marks this
        // dialog as a re-attempt by showing the remarks text.
        if (SharedPreference.getInstance().getBoolean("re_attempt")){
            remarksTV.setVisibility(View.VISIBLE);
        }

        // Opens a menu listing only the languages this quiz offers, anchored to the label it
        // updates.
        languageSpinnerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopMenuForLangauge(languageSpinnerTV,quiz);
            }
        });

        // The label defaults to the first id in the comma-separated list. For example, "2,1" shows
        // entry 1 of dialog_choose_language_array. Ids other than "1" and "2" leave the layout's
        // own text. For ids "1" and "2", lang is set to match the label; a menu pick changes it.
        if (quiz.getBasic_info().getLang_id().split(",")[0].equals("1")){
            languageSpinnerTV.setText(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[0]);
            lang = 1;
        }else if (quiz.getBasic_info().getLang_id().split(",")[0].equals("2")){
            languageSpinnerTV.setText(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[1]);
            lang = 2;
        }

        quizTitleTV.setText(basic_info.getTest_series_name());
        marksCorrectValueTV.setText(basic_info.getMarks_per_question());
        marksWrongValueTV.setText(basic_info.getNegative_marking());
        numQuesValueTV.setText(basic_info.getTotal_questions());
        marksTextValueTV.setText(basic_info.getTotal_marks());
        quizTimeValueTV.setText(basic_info.getTime_in_mins());
        sectionValueTV.setText(basic_info.getNo_of_subjects());

        startQuizBtn.setTag(quiz);

        // Reads lang when tapped, not when the dialog is built, so a menu pick made before the tap
        // is sent.
        startQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,QuizWebView.class);
                intent.putExtra("quiz_status",quiz.getBasic_info().getId());
                intent.putExtra("status",false);
                intent.putExtra("id", !TextUtils.isEmpty(String.valueOf(lang))?Integer.valueOf(lang):"");
                activity.startActivity(intent);
                quizBasicInfoDialog.dismiss();

            }
        });
    }

    /**
     * Builds a popup of this quiz's languages from its comma-separated lang_id. A pick writes the
     * item's title into the anchor view and sets lang to 2 or 1. lang changes only when the title
     * equals R.string.hindi or R.string.english; any other title leaves lang unchanged.
     */
    public void showPopMenuForLangauge(final View v, QuizModel quiz) {
        PopupMenu popup = new PopupMenu(activity, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                ((TextView) v).setText(item.getTitle().toString());

                if (item.getTitle().toString().equals(activity.getString(R.string.hindi))){
                    lang = 2;
                }else if (item.getTitle().toString().equals(activity.getString(R.string.english))){
                    lang = 1;
                }
                Log.e("Language",String.valueOf(lang));
                return false;
            }
        });

        // Each "1" adds entry 0 and each "2" adds entry 1 of dialog_choose_language_array. Other
        // ids add nothing, and a repeated id adds a repeated item. For example, "1,2" gives two
        // items, and "3" gives an empty menu.
        for (int i = 0; i < quiz.getBasic_info().getLang_id().split(",").length; i++) {

            if (quiz.getBasic_info().getLang_id().split(",")[i].equals("1")){
                popup.getMenu().add(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[0]);
            }else if (quiz.getBasic_info().getLang_id().split(",")[i].equals("2")){
                popup.getMenu().add(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[1]);
            }
        }

        popup.show(); //showing popup menu
    }

    /**
     * Maps an endpoint string to a multipart Ion request with its parameters filled from current
     * state. Any URL not matched returns null.
     */
    @Override
    public Builders.Any.B getAPIB(String url) {
        Builders.Any.B ion = null;

        switch (url) {

            case "https://admin.learning.example/index.php/data_model/courses/test_series/get_test_series_with_id":
                // Sends user_id and the current quiz_id as test_series_id, with a 12000 ms
                // timeout.
                ion = (Builders.Any.B) Ion.with(activity)
                        .load("https://admin.learning.example/index.php/data_model/courses/test_series/get_test_series_with_id").setTimeout(12000)
                        .setMultipartParameter("user_id", SharedPreference.getInstance().getLoggedInUser().getId())
                        .setMultipartParameter("test_series_id", quiz_id);
                break;

            case "https://admin.learning.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link":
                // Sends video_url as "name" and the stored app_id. No timeout is set on this
                // request.
                ion = (Builders.Any.B) Ion.with(activity)
                        .load("https://admin.learning.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link")
                        .setMultipartParameter("name", video_url)
                        .setMultipartParameter("app_id", SharedPreference.getInstance().getString("app_id"));

                break;
        }
        return ion;
    }

    /**
     * Handles parsed Ion replies by endpoint. Details replies open the start dialog. Video-link
     * replies decrypt the link and start live playback.
     */
    @Override
    public void SuccessCallBack(JSONObject result, String url) throws JSONException {
        Gson gson = new Gson();
        switch (url) {
            case "https://admin.learning.example/index.php/data_model/courses/test_series/get_test_series_with_id":

                // A status other than "true" forwards the message to ErrorCallBack. A missing
                // "data" object makes getJSONObject throw out of this method.
                if (result.optString("status").equals("true")) {
                    final QuizModel quiz = gson.fromJson(result.getJSONObject("data").toString(), QuizModel.class);
                    showPopUp(quiz);
                    // When Constants.STATE is "one", QuizWebView also starts at once with the
                    // current lang, on top of the dialog just shown.
                    if (Constants.STATE.equals("one")){
                        Intent intent = new Intent(activity, QuizWebView.class);
                        intent.putExtra("quiz_status", quiz.getBasic_info().getId());
                        intent.putExtra("status", false);
                        intent.putExtra("id", !TextUtils.isEmpty(String.valueOf(lang))?Integer.valueOf(lang):"");
                        activity.startActivity(intent);
                    }

                } else {
                    ErrorCallBack(result.optString("message"), url);
                }

                break;

            case "https://admin.learning.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link":
                try {
                    Log.e(activity.getLocalClassName(), "URL ACTIVE LINK : " + result.toString());
                    if (result.optString("status").equals("true")) {
                        // A missing "data" object gives null here, and the next call throws into
                        // the catch below.
                        JSONObject resObject = result.optJSONObject("data");
                        String url_active = resObject.optString("link");
                        // The key and the vector are both derived from the same video token. The
                        // decrypted text is the stream URL passed to the live-video screen.
                        String finalUrl = AES.decrypt(url_active, AES.generatekey(video.getToken()), AES.generateVector(video.getToken()));
                        Helper.GoToLiveVideoActivity(activity, finalUrl, video, "stream");
                        Log.e("finalUrl", finalUrl);
                    } else {
                        ErrorCallBack(result.getString("message"), url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void ErrorCallBack(String message, String url) {

    }
}
