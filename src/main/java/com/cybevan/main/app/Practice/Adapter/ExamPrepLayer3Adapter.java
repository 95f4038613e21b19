/*
 * Backs the list inside a CourseActivity and picks one of three row kinds from the activity's
 * contentType: "video" rows, "pdf" rows that hold downloadable files, and test rows for any other
 * value. The first constructor fills the test list and the second fills the video list, so
 * contentType must match the constructor that was used. Rows hide or show a lock icon from
 * Constants.IS_PURCHASED, the item's is_locked value and the "single_study" preference. Tapping a
 * test row can fetch full quiz info and open a start popup, which sets the shared lang field that
 * each QuizWebView launch sends as "id". Video taps are routed by video_type to player screens, or
 * to a request for a link that is decrypted with the item's token. File rows start, resume, retry
 * and delete downloads through EduSquadzDownloadManager, and they redraw from Fetch status
 * callbacks.
 */
package com.cybevan.main.app.Practice.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.cybevan.main.app.Batches.Activity.FileOpenActivity;
import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.CustomViews.QuizWebView;
import com.cybevan.main.app.CustomViews.Vimeo.VimeoPlayer;
import com.cybevan.main.app.DailyDose.Activity.WebViewPDFActivity;
import com.cybevan.main.app.Model.Courses.ExamPrepItem;
import com.cybevan.main.app.Model.Courses.SinglestudyModel;
import com.cybevan.main.app.Model.Courses.quiz.QuizModel;
import com.cybevan.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.Model.offlineData;
import com.cybevan.main.app.Practice.Fragment.ExamPrepLayer1;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.AES;
import com.cybevan.main.app.Utils.Const;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.OfflineData.EduSquadzDownloadManager;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.video.Activity.LiveStreamingYoutube;
import com.cybevan.main.app.video.Activity.RalroNiaPlayerActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.tonyodev.fetch.Fetch;
import com.tonyodev.fetch.request.RequestInfo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamPrepLayer3Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One progress dialog shared by the video-link and OTP requests. The link request shows and
     * hides it only when asked to, while the OTP request shows it and hides it in both callbacks.
     */
    Progress progress;
    Activity activity;
    /**
     * Backs test rows. Only the first constructor sets it, so it is null whenever the second
     * constructor built this adapter.
     */
    ArrayList<Quiz_Basic_Info> resultTestSeriesArrayList;
    /**
     * Backs both "video" and "pdf" rows. Only the second constructor sets it, and the file holder
     * reads it by adapter position.
     */
    ArrayList<Video> videoArrayList;
    private final SinglestudyModel singlestudyModel;
    /**
     * Holds the row last bound or last tapped. API_REQUEST_VIDEO_LINK reads its token to derive
     * the AES key and vector, so a video tap assigns it to the tapped item before that request is
     * sent.
     */
    private Video video;
    /**
     * Argument for the link request, assigned just before each API_REQUEST_VIDEO_LINK call. It
     * holds the item's file_url, or its token in the last fallback of the video tap handler.
     */
    private String video_url = "";
    /**
     * Written by a test row tap right before API_GET_COMPLETE_INFO_TEST_SERIES reads it. It is one
     * field shared by all rows, so the latest tap decides which quiz gets fetched.
     */
    private String quiz_id;
    /**
     * Set by createTempFile when it is asked for a "pdf" file.
     */
    File mFileTemp;
    ExamPrepItem examPrepItem;
    /**
     * Language code for the quiz screen: 1 or 2 once showPopUp or the language menu sets it, 0
     * before that. It is one field for the whole adapter, so the last language chosen for any quiz
     * carries over to every later quiz launch.
     */
    int lang;
    ExamPrepLayer1 examPrepLayer1;

    /**
     * Builds the adapter for test rows. videoArrayList stays null, so the activity's contentType
     * must be neither "video" nor "pdf", or getItemCount would call size() on null.
     */
    public ExamPrepLayer3Adapter(Activity activity, ArrayList<Quiz_Basic_Info> testSeriesArrayList, SinglestudyModel singlestudyModel) {
        this.activity = activity;
        this.resultTestSeriesArrayList = testSeriesArrayList;
        this.singlestudyModel = singlestudyModel;
        progress = new Progress(activity);
    }

    /**
     * Builds the adapter for video or file rows. resultTestSeriesArrayList stays null, so
     * contentType must be "video" or "pdf".
     */
    public ExamPrepLayer3Adapter(Activity activity, ArrayList<Video> VideoArraylist, String type, SinglestudyModel singlestudyModel) {
        this.activity = activity;
        this.videoArrayList = VideoArraylist;
        this.singlestudyModel = singlestudyModel;
        progress = new Progress(activity);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The hosting activity must be a CourseActivity, or this cast throws. contentType is read
        // again in every adapter method, so it must not change while this list is showing, or a
        // holder would be cast to the wrong class.
        if (((CourseActivity) activity).contentType.equals("video")) {
            View view = LayoutInflater.from(activity).inflate(R.layout.single_item_videos_examprep_new, null);
            return new SubjectVideosHolder(view);
        } else if (((CourseActivity) activity).contentType.equals("pdf")) {
            View view = LayoutInflater.from(activity).inflate(R.layout.study_questions_single_item, null);
            return new QuestionsVH(view);
        }else{
            View view = LayoutInflater.from(activity).inflate(R.layout.layerthird_single_item, null);
            return new SingleStudyListHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder casts here match the branches in onCreateViewHolder, which works only while
        // contentType is the same in both methods.
        if (((CourseActivity) activity).contentType.equals("video")) {
            ((SubjectVideosHolder) holder).setData(videoArrayList.get(position), position);
            // Each bind overwrites the shared video field, so after a scroll it points at the last
            // row bound, not at a row the user chose. The tap handler sets it again before any
            // link request.
            video = videoArrayList.get(position);
        } else if (((CourseActivity) activity).contentType.equals("pdf")) {
            ((QuestionsVH) holder).setData(videoArrayList.get(position), position);
            video = videoArrayList.get(position);
        }else {
            ((SingleStudyListHolder) holder).setData(resultTestSeriesArrayList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // Video and file rows count the same list. Only test rows count resultTestSeriesArrayList.
        if (((CourseActivity) activity).contentType.equals("video")) {
            return videoArrayList.size();
        } else if (((CourseActivity) activity).contentType.equals("pdf")) {
            return videoArrayList.size();
        } else {
            return resultTestSeriesArrayList.size();
        }
    }

    /**
     * Holder for test rows. It shows a numbered badge, a summary line and an attempt strip, and it
     * decides what a tap does from the quiz state and the lock rules.
     */
    public class SingleStudyListHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView textDrawable;
        TextView counter;
        LinearLayout study_single_itemLL;
        CardView testLayout;
        ImageView forward;
        ImageView locIV;
        LinearLayout attemptLL;
        TextView subtitleTV;
        /**
         * These three fields store the attempt strip's label, mark visibility and icon as the
         * layout first inflates them, so setData can put them back when a holder is reused for
         * another quiz.
         */
        CharSequence attemptText;
        int attemptMarkVisibility;
        Drawable attemptIcon;


        public SingleStudyListHolder(View view) {
            super(view);
            textDrawable = (ImageView) view.findViewById(R.id.study_item_logoIV);
            forward = (ImageView) view.findViewById(R.id.forwardIV);
            locIV = (ImageView) view.findViewById(R.id.locIV);
            title = (TextView) view.findViewById(R.id.study_item_titleTV);
            subtitleTV = (TextView) view.findViewById(R.id.studySubTitleTV);
            counter = (TextView) view.findViewById(R.id.countTextTV);
            testLayout = (CardView) view.findViewById(R.id.testLayout);
            study_single_itemLL = (LinearLayout) view.findViewById(R.id.study_single_itemLL);
            attemptLL = (LinearLayout) view.findViewById(R.id.attemptLL);
            // The constructor reads attemptLL's children by index: child 0 must be a TextView and
            // child 2 an ImageView, or these casts throw. setData relies on the same order.
            attemptText = ((TextView) attemptLL.getChildAt(0)).getText();
            attemptMarkVisibility = attemptLL.getChildAt(1).getVisibility();
            attemptIcon = ((ImageView) attemptLL.getChildAt(2)).getDrawable();
        }

        public void setData(final Quiz_Basic_Info testSeriesArrayList, final int position) {
            title.setText(testSeriesArrayList.getTest_series_name());

            // The badge shows the 1-based row number, so position 0 is drawn as "1". nextInt(6) +
            // 1 gives an index from 1 to 6, so Const.color needs at least seven entries and index
            // 0 is never picked. The colour is picked again on every bind, so a row can change
            // colour when it scrolls back into view.
            TextDrawable drawable = TextDrawable.builder().beginConfig()
                    .textColor(activity.getResources().getColor(R.color.white))
                    .endConfig().buildRound(String.valueOf(position + 1), Const.color[new Random().nextInt(6) + 1]);
            textDrawable.setImageDrawable(drawable);

            // Each %s takes the model's value as it is. For example 20, 40 and 30 give "20
            // Questions | 40 Marks | 30 Mins".
            subtitleTV.setText(String.format("%s Questions | %s Marks | %s Mins", testSeriesArrayList.getTotal_questions(), testSeriesArrayList.getTotal_marks(), testSeriesArrayList.getTime_in_mins()));

            // Recycled holders start from the layout's own label, icon and no forward action.
            ((TextView) attemptLL.getChildAt(0)).setText(attemptText);
            attemptLL.getChildAt(1).setVisibility(attemptMarkVisibility);
            ((ImageView) attemptLL.getChildAt(2)).setImageDrawable(attemptIcon);
            forward.setOnClickListener(null);
            // State "1" changes the strip to a view-results label with its mark and the update
            // icon, and only then is the forward arrow given a click action. State "0" changes
            // only the label, to resume. Any other state keeps the defaults restored just above.
            if (testSeriesArrayList.getState().equals("1")) {
                ((TextView) attemptLL.getChildAt(0)).setText(activity.getResources().getString(R.string.view_results));
                attemptLL.getChildAt(1).setVisibility(View.VISIBLE);
                ((ImageView) attemptLL.getChildAt(2)).setImageResource(R.mipmap.update);

                forward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // showPopUp reads this preference to decide whether remarksTV is shown.
                        // Setting it to true before the fetch marks the popup as a re-attempt.
                        SharedPreference.getInstance().putBoolean("re_attempt", true);
                        quiz_id = testSeriesArrayList.getId();
                        // The request runs asynchronously. quiz_id has to be set first, because
                        // the request reads it from the field and not from a parameter.
                        API_GET_COMPLETE_INFO_TEST_SERIES();
                    }
                });

                testLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, QuizWebView.class);
                        intent.putExtra("quiz_status", testSeriesArrayList.getId());
                        intent.putExtra("status", false);
                        intent.putExtra("result_view", "1");
                        // String.valueOf of an int is never empty, so the int lang is always sent
                        // as "id". It stays 0 until a start popup shows a language or one is
                        // picked in showPopMenuForLangauge.
                        intent.putExtra("id",TextUtils.isEmpty(String.valueOf(lang))?"": lang);
                        activity.startActivity(intent);
                    }
                });
            }
            else if (testSeriesArrayList.getState().equals("0")) {
                ((TextView) attemptLL.getChildAt(0)).setText(activity.getResources().getString(R.string.resume));
            }

            // The lock icon appears only when IS_PURCHASED is "1" and this quiz's is_locked is
            // "1". In that case the counter and the forward arrow are hidden. Every other
            // combination shows the counter and the arrow.
            if (Constants.IS_PURCHASED.equals("1")) {
                if ( testSeriesArrayList.getIs_locked().equals("1")) {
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

            // Tap rules: when IS_PURCHASED is not "1", the quiz opens whether or not it is locked.
            // When it is "1", only an unlocked quiz opens, and a locked one goes to the invoice
            // screen if course_sp is not "0" and otherwise does nothing. Opening happens only
            // while contentType is "test".
            testLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!Constants.IS_PURCHASED.equals("1")) {
                        if (((CourseActivity) activity).contentType.equals("test")) {

                            // State "1" opens the quiz screen with result_view "1". State "0"
                            // opens it without result_view. Any other state clears re_attempt, so
                            // the popup hides its remarks, and fetches the quiz info so that
                            // showPopUp can offer a start button.
                            switch (testSeriesArrayList.getState()) {
                                case "1":
                                    Intent intent = new Intent(activity, QuizWebView.class);
                                    intent.putExtra("quiz_status", testSeriesArrayList.getId());
                                    intent.putExtra("status", false);
                                    intent.putExtra("result_view", "1");
                                    intent.putExtra("id",TextUtils.isEmpty(String.valueOf(lang))?"": lang);
                                    activity.startActivity(intent);
                                    break;
                                case "0":
                                    Intent intent1 = new Intent(activity, QuizWebView.class);
                                    intent1.putExtra("quiz_status", testSeriesArrayList.getId());
                                    intent1.putExtra("status", false);
                                    intent1.putExtra("id",TextUtils.isEmpty(String.valueOf(lang))?"": lang);
                                    activity.startActivity(intent1);
                                    break;
                                default:
                                    SharedPreference.getInstance().putBoolean("re_attempt", false);
                                    quiz_id = testSeriesArrayList.getId();
                                    API_GET_COMPLETE_INFO_TEST_SERIES();
                                    break;
                            }
                        }
                    } else if (!testSeriesArrayList.getIs_locked().equals("1")) {
                        if (((CourseActivity) activity).contentType.equals("test")) {

                            // Same branch as above for purchased courses. It is reached only when
                            // the quiz is unlocked.
                            switch (testSeriesArrayList.getState()) {
                                case "1":
                                    Intent intent = new Intent(activity, QuizWebView.class);
                                    intent.putExtra("quiz_status", testSeriesArrayList.getId());
                                    intent.putExtra("status", false);
                                    intent.putExtra("result_view", "1");
                                    intent.putExtra("id",TextUtils.isEmpty(String.valueOf(lang))?"": lang);
                                    activity.startActivity(intent);
                                    break;
                                case "0":
                                    Intent intent1 = new Intent(activity, QuizWebView.class);
                                    intent1.putExtra("quiz_status", testSeriesArrayList.getId());
                                    intent1.putExtra("status", false);
                                    intent1.putExtra("id",TextUtils.isEmpty(String.valueOf(lang))?"": lang);
                                    activity.startActivity(intent1);
                                    break;
                                default:
                                    SharedPreference.getInstance().putBoolean("re_attempt", false);
                                    quiz_id = testSeriesArrayList.getId();
                                    API_GET_COMPLETE_INFO_TEST_SERIES();
                                    break;
                            }
                        }
                    } else if (!singlestudyModel.getBasic().getCourse_sp().equalsIgnoreCase("0")) {
                        Toast.makeText(activity, "Please buy this course or add to my course", Toast.LENGTH_SHORT).show();
                        // Opens CourseActivity on its invoice fragment and passes the whole course
                        // model, so that screen can show this course.
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("frag_type", "course_invoice");
                        intent.putExtra("single_study", singlestudyModel);
                        activity.startActivity(intent);
                    }

                }
            });
        }
    }

    /**
     * Asks the server for a playable link for video_url, sent with the stored app_id. On status
     * "true" it decrypts data.link with a key and vector both derived from the shared video
     * field's token, then opens the live video screen in "stream" mode. When status is true the
     * progress dialog is shown for the call. Otherwise the request runs with no dialog.
     */
    private void API_REQUEST_VIDEO_LINK(final boolean status) {
        // With no connection no request is made and only a toast is shown.
        if (Helper.isNetworkConnected(activity)) {
            WebInterface service = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = service.API_REQUEST_VIDEO_LINK(video_url, SharedPreference.getInstance().getString("app_id"));
            if (status) {
                progress.show();
            }

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // A response with no body is skipped without any message.
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();

                        if (status) {
                            progress.hide();
                        }

                        try {
                            // The Gson JsonObject is turned into a string and parsed again as an
                            // org.json JSONObject, so optString can return "" for missing keys
                            // instead of throwing.
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            if (jsonObject1.optString("status").equals("true")) {
                                String data1 = jsonObject1.getJSONObject("data").optString("link");
                                // The key and vector come from the same token. If video points at
                                // a different row than video_url came from, decryption uses the
                                // wrong token, which is why the tap handler sets video first.
                                String finalUrl = AES.decrypt(data1, AES.generatekey(video.getToken()), AES.generateVector(video.getToken()));
                                Helper.GoToLiveVideoActivity(activity, finalUrl, video, "stream");
                                Log.e("finalUrl", finalUrl);
                            } else {
                                // A failed status passes auth_code to RetrofitResponse.GetApiData,
                                // which decides how the app reacts to it.
                                RetrofitResponse.GetApiData(activity, jsonObject1.optString("auth_code"));
                                ErrorCallBack(jsonObject1.getString("message"), "https://api.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (status) {
                        progress.hide();
                    }
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    public void ErrorCallBack(String message, final String url) {
    }

    /**
     * Fetches full quiz info for the logged-in user and quiz_id. On success it parses data into a
     * QuizModel with Gson and opens the start popup. Any network or parse error ends in a toast.
     */
    public void API_GET_COMPLETE_INFO_TEST_SERIES() {
        // Offline taps show a toast and make no request, so no popup appears.
        if (Helper.isNetworkConnected(activity)) {
            WebInterface service = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = service.API_GET_COMPLETE_INFO_TEST_SERIES(SharedPreference.getInstance().getLoggedInUser().getId(), quiz_id);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            Gson gson = new Gson();
                            Log.e("TAG", jsonObject1.toString());
                            if (jsonObject1.optString("status").equals("true")) {
                                // getJSONObject throws JSONException when data is missing, and
                                // that exception goes to the catch below, which shows its message.
                                QuizModel QuizModel = gson.fromJson(jsonObject1.getJSONObject("data").toString(), QuizModel.class);
                                // showPopUp sets lang from the quiz's first language id before it
                                // returns. The direct launch below therefore sends that language.
                                showPopUp(QuizModel);
                                // When Constants.STATE is "one", the quiz screen opens at once on
                                // top of the popup that was just shown, using the lang that
                                // showPopUp set.
                                if (Constants.STATE.equals("one")) {
                                    Intent intent = new Intent(activity, QuizWebView.class);
                                    intent.putExtra("quiz_status", QuizModel.getBasic_info().getId());
                                    intent.putExtra("status", false);
                                    intent.putExtra("id",TextUtils.isEmpty(String.valueOf(lang))?"": lang);
                                    activity.startActivity(intent);
                                }
                            } else {
                                ErrorCallBack(jsonObject1.optString("message"), "https://api.example/index.php/data_model/courses/test_series/get_test_series_with_id");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse errors are both logged and shown to the user as a toast.
                            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the user id and the item's file_url to get an OTP. On success it starts
     * RalroNiaPlayerActivity with the otp, the playbackInfo, the item itself, and type "1".
     */
    private void API_GET_VDO_CIPHER_OTP(final Video data) {
        if (Helper.isNetworkConnected(activity)) {
            // The dialog is shown before the request is queued and hidden in both onResponse and
            // onFailure. An offline tap never shows it.
            progress.show();
            WebInterface service = AppController.getRetrofitInstance().create(WebInterface.class);
            Log.e("ID_VDO_CIPHER", "" + SharedPreference.getInstance().getLoggedInUser().getId());
            Log.e("", "" + data.getFile_url());
            Call<JsonObject> call = service.API_GET_VDO_CIPHER_OTP(SharedPreference.getInstance().getLoggedInUser().getId(), data.getFile_url());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progress.hide();
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            // The body is parsed again as org.json so that optString yields "" for
                            // missing otp or playbackInfo fields instead of throwing.
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            Log.e("JSON_RESPONSE", "" + response.body());
                            if (jsonObject1.optString("status").equals("true")) {
                                JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                                Intent intent = new Intent(activity, RalroNiaPlayerActivity.class);
                                intent.putExtra("otp", jsonObject2.optString("otp"));
                                // The whole Video item goes along as the "data" extra, so the
                                // player receives the same object that was tapped.
                                intent.putExtra("data", data);
                                intent.putExtra("type", "1");
                                intent.putExtra("playbackInfo", jsonObject2.optString("playbackInfo"));
                                activity.startActivity(intent);

                            } else {
                                // On a failed status the auth_code is passed on for the app-wide
                                // handling in RetrofitResponse.
                                RetrofitResponse.GetApiData(activity,jsonObject1.optString("auth_code"));
                                ErrorCallBack(jsonObject1.getString("message"), "https://api.example/index.php/data_model/courses/test_series/get_test_series_with_id");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progress.hide();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Holder for video rows. It shows the title, a shortened description, a live marker and a
     * thumbnail, and a tap on the tile routes to a player by video_type and the lock rules.
     */
    public class SubjectVideosHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView thumb, locIV;
        TextView desc;
        CardView videoTile;
        GifImageView liveImageView;

        public SubjectVideosHolder(View view) {
            super(view);
            liveImageView = (GifImageView) view.findViewById(R.id.liveIV);
            name = (TextView) view.findViewById(R.id.ibt_single_sub_vd_tv_title);
            desc = (TextView) view.findViewById(R.id.ibt_single_sub_vd_tv_day);
            thumb = (ImageView) view.findViewById(R.id.ibt_single_sub_vd_iv);
            locIV = (ImageView) view.findViewById(R.id.locIV);
            videoTile = (CardView) view.findViewById(R.id.ibt_single_sub_vd_RL);
        }


        /**
         * Turns the first occurrence of links inside the TextView's current text into a clickable
         * span. For the text "see terms here" and links "terms", the span covers indices 4 to 9.
         * If the substring is not found, the method returns and nothing changes.
         * LinkMovementMethod is needed so that taps reach the span.
         */
        public void makeLinks(TextView textView, String links, ClickableSpan clickableSpan) {
            SpannableString spannableString = new SpannableString(textView.getText());
            int startIndexOfLink = textView.getText().toString().indexOf(links);
            if (startIndexOfLink == -1) return;
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + links.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannableString, TextView.BufferType.SPANNABLE);
        }

        /**
         * Binds one video. The text and the live marker come first, then a thumbnail loaded
         * according to the single_study, purchase and lock rules. After that a final lock-icon
         * pass runs, and last the tile's click routing is set.
         */
        public void setData(final Video data, final int position) {

            desc.setText(data.getDescription());
            String s = desc.getText().toString();
            // Descriptions longer than 65 characters keep their first 65 characters plus "...", so
            // a 100-character text becomes 68 characters, and these rows also switch to a smaller
            // text size.
            if (s != null && !s.isEmpty() && s.length() > 65) {
                s = s.substring(0, 65) + "...";
                desc.setText(s);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.extra_extrasmall_text_size));
                }
            }
            name.setText(data.getTitle());

            // The live GIF is loaded into every row. Only an is_live value of exactly "1" makes it
            // visible, and a null or any other value hides it.
            Glide.with(activity).load(R.drawable.live_bg).into(liveImageView);
            if (data.getIs_live() != null) {
                if (data.getIs_live().equals("1")) {
                    liveImageView.setVisibility(View.VISIBLE);
                } else {
                    liveImageView.setVisibility(View.GONE);
                }
            } else {
                liveImageView.setVisibility(View.GONE);
            }

            // The tag marks which item this holder shows right now. Each Ion callback compares its
            // own item with the tag and drops its bitmap if the holder has been bound to another
            // video in the meantime.
            thumb.setTag(data);
            thumb.setAlpha(1f);
            // With the single_study preference set, the lock icon is hidden here and the thumbnail
            // is loaded with no lock check at all.
            if (SharedPreference.getInstance().getBoolean("single_study")) {
                locIV.setVisibility(View.GONE);
                thumb.setVisibility(View.VISIBLE);
                // A thumbnail_url containing "http" is loaded as an image, with a placeholder
                // shown while it loads and on error. Any other value is drawn as text on a dark
                // red rounded rectangle. For example, "AB" shows as "AB" on that background.
                if (data.getThumbnail_url().contains("http")) {

                    Ion.with(activity)
                            .load(Uri.parse(data.getThumbnail_url()).toString())
                            .withBitmap()
                            .error(R.drawable.landscape_placeholder)
                            .placeholder(R.drawable.landscape_placeholder)
                            .asBitmap()
                            .setCallback(new FutureCallback<Bitmap>() {
                                @Override
                                public void onCompleted(Exception e, Bitmap result) {
                                    if (thumb.getTag() != data) {
                                        return;
                                    }
                                    thumb.setImageBitmap(result);
                                }
                            });
                } else {
                    TextDrawable drawable = TextDrawable.builder()
                            .beginConfig()
                            .withBorder(2) /* thickness in px */
                            .textColor(activity.getResources().getColor(R.color.white))
                            .endConfig()
                            .buildRoundRect(String.valueOf(data.getThumbnail_url()) + "", activity.getResources().getColor(R.color.feed_quiz_dark_red), 1);
                    thumb.setImageDrawable(drawable);

                }
            } else if (Constants.IS_PURCHASED.equals("1")) {
                if (data.getIs_locked().equals("1")) {
                    locIV.setVisibility(View.VISIBLE);


                    if (data.getThumbnail_url().contains("http")) {
                        Ion.with(activity)
                                .load(Uri.parse(data.getThumbnail_url()).toString())
                                .withBitmap()
                                .error(R.drawable.landscape_placeholder)
                                .placeholder(R.drawable.landscape_placeholder)
                                .asBitmap()
                                .setCallback(new FutureCallback<Bitmap>() {
                                    @Override
                                    public void onCompleted(Exception e, Bitmap result) {
                                        if (thumb.getTag() != data) {
                                            return;
                                        }
                                        thumb.setImageBitmap(result);
                                        // Locked thumbnails are drawn at 80% alpha to look dimmed.
                                        // Every bind first sets the alpha back to full.
                                        thumb.setAlpha(.8f);
                                    }
                                });
                    } else {
                        TextDrawable drawable = TextDrawable.builder()
                                .beginConfig()
                                .withBorder(2) /* thickness in px */
                                .textColor(activity.getResources().getColor(R.color.white))
                                .endConfig()
                                .buildRoundRect(String.valueOf(data.getThumbnail_url()) + "", activity.getResources().getColor(R.color.feed_quiz_dark_red), 1);
                        thumb.setImageDrawable(drawable);
                    }
                } else {
                    locIV.setVisibility(View.GONE);
                    thumb.setVisibility(View.VISIBLE);

                    if (data.getThumbnail_url().contains("http")) {

                        Ion.with(activity)
                                .load(Uri.parse(data.getThumbnail_url()).toString())
                                .withBitmap()
                                .error(R.drawable.landscape_placeholder)
                                .placeholder(R.drawable.landscape_placeholder)
                                .asBitmap()
                                .setCallback(new FutureCallback<Bitmap>() {
                                    @Override
                                    public void onCompleted(Exception e, Bitmap result) {
                                        if (thumb.getTag() != data) {
                                            return;
                                        }
                                        thumb.setImageBitmap(result);

                                    }
                                });
                    } else {
                        TextDrawable drawable = TextDrawable.builder()
                                .beginConfig()
                                .withBorder(2) /* thickness in px */
                                .textColor(activity.getResources().getColor(R.color.white))
                                .endConfig()
                                .buildRoundRect(String.valueOf(data.getThumbnail_url()) + "", activity.getResources().getColor(R.color.feed_quiz_dark_red), 1);
                        thumb.setImageDrawable(drawable);
                    }
                }
            } else {
                // When IS_PURCHASED is not "1", no lock is shown and the thumbnail loads normally.
                locIV.setVisibility(View.GONE);
                thumb.setVisibility(View.VISIBLE);

                if (data.getThumbnail_url().contains("http")) {

                    Ion.with(activity)
                            .load(Uri.parse(data.getThumbnail_url()).toString())
                            .withBitmap()
                            .error(R.drawable.landscape_placeholder)
                            .placeholder(R.drawable.landscape_placeholder)
                            .asBitmap()
                            .setCallback(new FutureCallback<Bitmap>() {
                                @Override
                                public void onCompleted(Exception e, Bitmap result) {
                                    if (thumb.getTag() != data) {
                                        return;
                                    }
                                    thumb.setImageBitmap(result);

                                }
                            });
                } else {
                    TextDrawable drawable = TextDrawable.builder()
                            .beginConfig()
                            .withBorder(2) /* thickness in px */
                            .textColor(activity.getResources().getColor(R.color.white))
                            .endConfig()
                            .buildRoundRect(String.valueOf(data.getThumbnail_url()) + "", activity.getResources().getColor(R.color.feed_quiz_dark_red), 1);
                    thumb.setImageDrawable(drawable);
                }
            }


            // This pass runs after the branches above and replaces their lock-icon choice. In
            // purchased mode the lock stays hidden if course_sp is "0", or the item is not locked,
            // or the course's is_purchased is "1". It shows only when none of these holds, and
            // this applies even under single_study.
            if (Constants.IS_PURCHASED.equals("1")) {

                if ( singlestudyModel.getBasic().getCourse_sp().equalsIgnoreCase("0") || !data.getIs_locked().equalsIgnoreCase("1") ||  singlestudyModel.getBasic().getIs_purchased().equalsIgnoreCase("1")) {
                    locIV.setVisibility(View.GONE);
                } else {
                    locIV.setVisibility(View.VISIBLE);
                }
            } else {
                locIV.setVisibility(View.GONE);
            }

            videoTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The shared video field is set to the tapped item before any route, so
                    // API_REQUEST_VIDEO_LINK decrypts with this item's token.
                    video = videoArrayList.get(position);
                    // Under single_study, locks are ignored and the tap is routed only by
                    // video_type.
                    if (SharedPreference.getInstance().getBoolean("single_study")) {

                        // For type "4", LiveStreamingYoutube opens only when live_status is "1" or
                        // "2". It receives the whole list, the item and type "video". Any other
                        // non-null status does nothing.
                        if (data.getVideo_type().equals("4")) {
                            if (data.getLive_status() != null) {
                                if (data.getLive_status().equals("1") || data.getLive_status().equals("2")) {
                                    Intent intent = new Intent(activity, LiveStreamingYoutube.class);
                                    intent.putExtra("video_list", videoArrayList);
                                    intent.putExtra("data", data);
                                    intent.putExtra("type", "video");
                                    activity.startActivity(intent);
                                }
                            } else if (data.getLive_status().equals("0")) {
                                Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                            }
                        } else if (data.getVideo_type().equals("6")) {
                            // Type "6" asks for an OTP and opens RalroNiaPlayerActivity when the
                            // call succeeds.
                            API_GET_VDO_CIPHER_OTP(data);
                        } else if (data.getVideo_type().equals("7")) {
                            gotoZoomActivity(data);
                        } else if (data.getVideo_type().equals("2")) {
                            Intent intentVimeo = new Intent(activity, VimeoPlayer.class);
                            // Splitting on "/" puts the scheme at index 0, an empty string at 1
                            // and the host at 2, so index 4 is the second path segment. For a path
                            // of video/123 that gives "123". A URL with fewer parts throws
                            // ArrayIndexOutOfBoundsException.
                            intentVimeo.putExtra("vimeo_id", data.getFile_url().split("/")[4]);
                            activity.startActivity(intentVimeo);
                        } else if (data.getVideo_type().equals("5")) {
                            // Type "5" proceeds only when is_live is "1" and
                            // Helper.youtubevalidation returns null for the file_url. Only then is
                            // a decrypted link requested. A non-null result shows a toast instead.
                            if (data.getIs_live() != null) {
                                if (data.getIs_live().equals("1")) {
                                    if (Helper.youtubevalidation(data.getFile_url()) == null) {
                                        video_url = data.getFile_url();
                                        API_REQUEST_VIDEO_LINK(true);
                                    } else Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (data.getVideo_type().equals("1")) {
                            Intent intent = new Intent(activity, LiveStreamingYoutube.class);
                            intent.putExtra("video_list", videoArrayList);
                            intent.putExtra("data", data);
                            intent.putExtra("type", "video");
                            activity.startActivity(intent);
                        } else if (data.getVideo_type().equals("0")) {
                            // For type "0", an is_vod of "0" plays file_url directly in "stream"
                            // mode. Any other is_vod value requests a decrypted link for file_url
                            // first.
                            if (data.getIs_vod().equals("0")) {

                                Helper.GoToVideoActivity(activity, data.getFile_url(), "stream");
                            } else {
                                video_url = data.getFile_url();
                                API_REQUEST_VIDEO_LINK(true);
                            }
                        }
                    } else {
                        if ( Constants.IS_PURCHASED == "0") {
                            if (data.getVideo_type().equals("4")) {
                                if (data.getLive_status() != null) {
                                    if (data.getLive_status().equals("1") || data.getLive_status().equals("2")) {
                                        Intent intent = new Intent(activity, LiveStreamingYoutube.class);
                                        intent.putExtra("video_list", videoArrayList);
                                        intent.putExtra("data", data);
                                        intent.putExtra("type", "video");
                                        activity.startActivity(intent);
                                    }
                                } else if (data.getLive_status().equals("0")) {
                                    Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                                }
                            } else if (data.getVideo_type().equals("6")) {
                                API_GET_VDO_CIPHER_OTP(data);
                            } else if (data.getVideo_type().equals("7")) {
                                gotoZoomActivity(data);
                            } else if (data.getVideo_type().equals("5")) {
                                if (data.getIs_live() != null) {
                                    if (data.getIs_live().equals("1")) {
                                        if (Helper.youtubevalidation(data.getFile_url()) == null) {
                                            video_url = data.getFile_url();
                                            API_REQUEST_VIDEO_LINK(true);
                                        } else Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if ((data.getVideo_type().equals("1")) || data.getVideo_type().equals("2") || data.getVideo_type().equals("2")) {
                                Intent intent = new Intent(activity, LiveStreamingYoutube.class);
                                intent.putExtra("video_list", videoArrayList);
                                intent.putExtra("data", data);
                                intent.putExtra("type", "video");
                                activity.startActivity(intent);
                            } else if (data.getVideo_type().equals("0")) {
                                if (data.getIs_vod().equals("0")) {
                                    Helper.GoToVideoActivity(activity, data.getFile_url(), "stream");
                                } else {
                                    video_url = data.getFile_url();
                                    API_REQUEST_VIDEO_LINK(true);
                                }
                            }
                        } else if (data.getIs_locked().equalsIgnoreCase("1") && !singlestudyModel.getBasic().getCourse_sp().equalsIgnoreCase("0")) {
                            Toast.makeText(activity, "Please buy this course or add to my course", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(activity, CourseActivity.class);
                            intent.putExtra("frag_type", "course_invoice");
                            intent.putExtra("single_study", singlestudyModel);
                            activity.startActivity(intent);
                        } else if (data.getVideo_type().equals("4")) {
                            if (data.getLive_status() != null) {
                                if (data.getLive_status().equals("1") || data.getLive_status().equals("2")) {
                                    Intent intent = new Intent(activity, LiveStreamingYoutube.class);
                                    intent.putExtra("video_list", videoArrayList);
                                    intent.putExtra("data", data);
                                    intent.putExtra("type", "video");
                                    activity.startActivity(intent);
                                }
                            } else if (data.getLive_status().equals("0")) {
                                Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                            }
                        } else if (data.getVideo_type().equals("6")) {
                            API_GET_VDO_CIPHER_OTP(data);
                        } else if (data.getVideo_type().equals("7")) {
                            gotoZoomActivity(data);
                        } else if (data.getVideo_type().equals("5")) {
                            if (data.getIs_live() != null) {
                                if (data.getIs_live().equals("1")) {
                                    if (Helper.youtubevalidation(data.getFile_url()) == null) {
                                        video_url = data.getFile_url();
                                        API_REQUEST_VIDEO_LINK(true);
                                    } else Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if ((data.getVideo_type().equals("1")) || data.getVideo_type().equals("2")) {
                            Intent intent = new Intent(activity, LiveStreamingYoutube.class);
                            intent.putExtra("video_list", videoArrayList);
                            intent.putExtra("data", data);
                            intent.putExtra("type", "video");
                            activity.startActivity(intent);
                        } else {
                            // Last case: only an unlocked type "0" item reaches the link request,
                            // and here video_url is set to the item's token rather than its
                            // file_url.
                            if (!data.getIs_locked().equals("1") && data.getVideo_type().equals("0")) {
                                video_url = data.getToken();
                                API_REQUEST_VIDEO_LINK(true);
                            }
                        }
                    }
                }
            });
        }

    }
    private void gotoZoomActivity(Video data) {
    }

    /**
     * Shows a full-screen dialog with the quiz's marks, question count, time and section count,
     * plus a language picker and a start button. It runs from the Retrofit callback, which is on
     * the main thread. It also sets lang from the first language id, so a launch after it sends
     * that language.
     */
    private void showPopUp(final QuizModel quiz) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated fresh on each call, so remarksTV starts with the layout's own
        // visibility every time and only the re_attempt check below can change it.
        View dialogView = inflater.inflate(R.layout.popup_basicinfo_quiz, null, false);
        final Dialog quizBasicInfoDialog = new Dialog(activity, R.style.MyDialogTheme);
        quizBasicInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside the dialog closes it without starting the quiz, and lang keeps whatever
        // value it held.
        quizBasicInfoDialog.setCanceledOnTouchOutside(true);
        quizBasicInfoDialog.setContentView(dialogView);
        quizBasicInfoDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        quizBasicInfoDialog.show();
        Quiz_Basic_Info quizResponse = quiz.getBasic_info();
        TextView titleTV = (TextView) dialogView.findViewById(R.id.quizTitleTV);
        TextView marksCorrectTV = (TextView) dialogView.findViewById(R.id.marksCorrectValueTV);
        TextView marksWrongTV = (TextView) dialogView.findViewById(R.id.marksWrongValueTV);
        TextView marksTextTV = (TextView) dialogView.findViewById(R.id.marksTextValueTV);
        TextView numQuesTV = (TextView) dialogView.findViewById(R.id.numQuesValueTV);
        TextView sectionTV = (TextView) dialogView.findViewById(R.id.sectionValueTV);
        TextView languageSpinnerTV = (TextView) dialogView.findViewById(R.id.languageSpinnerTV);
        TextView quizTimeTV = (TextView) dialogView.findViewById(R.id.quizTimeValueTV);
        TextView remarksTV = (TextView) dialogView.findViewById(R.id.remarksTV);
        Button startQuizBtn = (Button) dialogView.findViewById(R.id.startQuizBtn);

        // The remarks line appears only when re_attempt is true, which the view-results arrow sets
        // and a first attempt clears before the fetch.
        if (SharedPreference.getInstance().getBoolean("re_attempt")) {
            remarksTV.setVisibility(View.VISIBLE);
        }

        // The picker lists only the languages in this quiz's lang_id, and a choice updates both
        // this label and the shared lang.
        languageSpinnerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenuForLangauge(languageSpinnerTV, quiz);

            }

        });

        // Only the first id in the comma-separated lang_id sets the default label: "1" picks entry
        // 0 and "2" picks entry 1, and lang is set to match. Any other first id leaves the
        // layout's text and lang unchanged.
        if (quiz.getBasic_info().getLang_id().split(",")[0].equals("1")) {
            languageSpinnerTV.setText(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[0]);
            lang = 1;
        } else if (quiz.getBasic_info().getLang_id().split(",")[0].equals("2")) {
            languageSpinnerTV.setText(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[1]);
            lang = 2;
        }

        // These setters display the quiz's basic info values exactly as the server sent them, with
        // no formatting.
        titleTV.setText(quizResponse.getTest_series_name());
        marksCorrectTV.setText(quizResponse.getMarks_per_question());
        marksWrongTV.setText(quizResponse.getNegative_marking());
        numQuesTV.setText(quizResponse.getTotal_questions());
        marksTextTV.setText(quizResponse.getTotal_marks());
        quizTimeTV.setText(quizResponse.getTime_in_mins());
        sectionTV.setText(quizResponse.getNo_of_subjects());

        startQuizBtn.setTag(quiz);
        // Start passes the quiz id and the current lang, including any change made in the picker,
        // and then closes the dialog.
        startQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, QuizWebView.class);
                intent.putExtra("quiz_status", quiz.getBasic_info().getId());
                intent.putExtra("status", false);
                intent.putExtra("id",TextUtils.isEmpty(String.valueOf(lang))?"": lang);
                activity.startActivity(intent);
                quizBasicInfoDialog.dismiss();
            }
        });

    }

    /**
     * Builds a popup menu from the comma-separated lang_id: "1" adds the first entry of the
     * language array and "2" adds the second, while other ids add nothing. For "2,1" the order is
     * second entry, then first. A choice always sets the label. lang changes only when the title
     * matches R.string.hindi (2) or R.string.english (1).
     */
    public void showPopMenuForLangauge(final View v, final QuizModel model) {
        PopupMenu popupLang = new PopupMenu(activity, v);
        popupLang.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                ((TextView) v).setText(item.getTitle().toString());
                if (item.getTitle().toString().equals(activity.getString(R.string.hindi))) {
                    lang = 2;
                } else if (item.getTitle().toString().equals(activity.getString(R.string.english))) {
                    lang = 1;
                }
                Log.e("Language",String.valueOf(lang));
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }

        });
        // The loop visits ids in order, so a duplicate id such as "1,1" adds the same entry twice.
        for (int i = 0; i < model.getBasic_info().getLang_id().split(",").length; i++) {
            if (model.getBasic_info().getLang_id().split(",")[i].equals("1")) {
                popupLang.getMenu().add(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[0]);
            } else if (model.getBasic_info().getLang_id().split(",")[i].equals("2")) {
                popupLang.getMenu().add(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[1]);
            }
        }
        popupLang.show();

    }

    /**
     * Holder for file rows. It listens for download callbacks itself, and it acts only on the
     * download whose id it registered, so a reused holder ignores progress from a download it
     * showed before.
     */
    class QuestionsVH extends RecyclerView.ViewHolder implements EduSquadzDownloadManager.SavedOfflineVideoCallBack  {
        private static final String TAG = "QuestionsVH";

        Video file_meta;
        TextView heading, messageTV,iv_show, description;
        RelativeLayout study_question_pdfRL, conceptIconRL;
        ImageView iv_cover_image, downloadIV, deleteIV,locIV;
        ProgressBar downloadprogessPB;
        LinearLayout llDownload;
        /**
         * The callback target is this holder, stored so it can be passed to
         * downloadProgressUpdate.
         */
        private final EduSquadzDownloadManager.SavedOfflineVideoCallBack savedofflineListener;
        /**
         * Id of the download this holder is listening to, with 0 meaning none. Each callback
         * compares against it, and setData resets it so that a reused holder stops reacting to the
         * previous item's download.
         */
        private long registeredDownloadId = 0;

        public QuestionsVH(View view) {
            super(view);
            heading = (TextView) view.findViewById(R.id.study_question_title);
            description = (TextView) view.findViewById(R.id.study_question_desc);
            study_question_pdfRL = (RelativeLayout) view.findViewById(R.id.study_question_pdfRL);
            conceptIconRL = (RelativeLayout) view.findViewById(R.id.conceptIconRL);
            downloadprogessPB = (ProgressBar) view.findViewById(R.id.downloadprogessPB);
            deleteIV = (ImageView) view.findViewById(R.id.deleteIV);
            downloadIV = (ImageView) view.findViewById(R.id.downloadIV);
            messageTV = (TextView) view.findViewById(R.id.messageTV);
            iv_show = (TextView) view.findViewById(R.id.iv_show);
            llDownload = (LinearLayout) view.findViewById(R.id.ll_download_view);
            iv_cover_image = (ImageView) view.findViewById(R.id.icon);
            locIV=(ImageView)view.findViewById(R.id.locIV);
            savedofflineListener = this;
        }

        /**
         * Binds one file. It sets the icon, thumbnail and title, then applies the lock rules to
         * the download button. For file_type "1" it restores the download state from storage. Last
         * it attaches the download, delete and open actions.
         */
        public void setData(final Video file_meta, final int position) {
            this.file_meta = file_meta;
            registeredDownloadId = 0;

            iv_cover_image.setVisibility(View.VISIBLE);
            // file_type "1" hides the icon ring and gets download controls. Any other type gets a
            // white round ring, and its download controls and description are hidden.
            if (file_meta.getFile_type().equals("1")) {
                conceptIconRL.setVisibility(View.GONE);
            } else {
                TextDrawable drawable = TextDrawable.builder()
                        .beginConfig()
                        .withBorder(2) /* thickness in px */
                        .endConfig()
                        .buildRound("", activity.getResources().getColor(R.color.white));
                conceptIconRL.setVisibility(View.VISIBLE);
                conceptIconRL.setBackground(drawable);
            }

            // An empty thumbnail_url shows the bundled pdf image. Otherwise the image is loaded
            // with Glide.
            if (!file_meta.getThumbnail_url().isEmpty()) {
                Glide.with(activity).load(file_meta.getThumbnail_url()).into(iv_cover_image);
            } else {
                iv_cover_image.setImageResource(R.mipmap.pdf);
            }

            heading.setText(file_meta.getTitle());




            // Same lock order as video rows: single_study ignores locks, purchased mode hides the
            // download button for locked files, and any other case shows it.
            if (SharedPreference.getInstance().getBoolean("single_study")) {
                locIV.setVisibility(View.GONE);
                downloadIV.setVisibility(View.VISIBLE);
            } else if (Constants.IS_PURCHASED.equals("1")) {
                if (file_meta.getIs_locked().equals("1")) {
                    locIV.setVisibility(View.VISIBLE);
                    downloadIV.setVisibility(View.GONE);
                } else {
                    locIV.setVisibility(View.GONE);
                    downloadIV.setVisibility(View.VISIBLE);
                }
            } else {
                locIV.setVisibility(View.GONE);
                downloadIV.setVisibility(View.VISIBLE);
            }


            // The paused icon and text are only first values. checkDownloadedData then replaces
            // them from the stored record, or shows the fresh download state when there is none.
            if (file_meta.getFile_type().equalsIgnoreCase("1")) {
                description.setVisibility(View.VISIBLE);
                downloadIV.setVisibility(View.VISIBLE);
                downloadIV.setImageResource(R.mipmap.download_pause);
                messageTV.setText(R.string.download_pasued);
                checkDownloadedData(videoArrayList.get(getAdapterPosition()));
            } else {
                downloadprogessPB.setVisibility(View.GONE);
                deleteIV.setVisibility(View.GONE);
                downloadIV.setVisibility(View.GONE);
                messageTV.setVisibility(View.GONE);
                description.setVisibility(View.GONE);
            }
            description.setText(file_meta.getDescription());

            // In purchased mode a locked file only shows a toast. In every other case
            // startDownload runs for the item at the current adapter position.
            downloadIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (SharedPreference.getInstance().getBoolean("single_study")) {
                        startDownload(getOuter().videoArrayList.get(getAdapterPosition()).getFile_url(), videoArrayList.get(getAdapterPosition()));
                    } else if (Constants.IS_PURCHASED.equals("1")) {
                        if (file_meta.getIs_locked().equals("1")) {
                            Toast.makeText(activity, "Please buy this course or add to my course", Toast.LENGTH_SHORT).show();
                        } else {
                            startDownload(getOuter().videoArrayList.get(getAdapterPosition()).getFile_url(), videoArrayList.get(getAdapterPosition()));
                        }
                    } else {
                        startDownload(getOuter().videoArrayList.get(getAdapterPosition()).getFile_url(), videoArrayList.get(getAdapterPosition()));
                    }
                }
            });
            deleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deleting asks for confirmation first. The removal happens in the dialog's
                    // Yes button.
                    getdownloadcancelDialog(getOuter().activity, "Delete Download", "Are you sure you want to delete the download?");
                }
            });
            // Under single_study, or in purchased mode for unlocked files, file_type "1" goes to
            // showData and other types open a web view of the title and description. When not
            // purchased and not single_study, the tap goes to showData for any type.
            study_question_pdfRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (SharedPreference.getInstance().getBoolean("single_study")) {
                        if (file_meta.getFile_type().equals("1")) {
                            showData(getOuter().videoArrayList.get(getAdapterPosition()));
                        } else {
                            Helper.GoToWebViewActivity(activity, file_meta.getTitle(), file_meta.getDescription());
                        }
                    } else if (Constants.IS_PURCHASED.equals("1")) {
                        if (file_meta.getIs_locked().equals("1")) {
                            Toast.makeText(activity, "Please buy this course or add to my course", Toast.LENGTH_SHORT).show();
                        } else {
                            if (file_meta.getFile_type().equals("1")) {
                                showData(getOuter().videoArrayList.get(getAdapterPosition()));
                            } else {
                                Helper.GoToWebViewActivity(activity, file_meta.getTitle(), file_meta.getDescription());
                            }
                        }
                    } else {
                        showData(getOuter().videoArrayList.get(getAdapterPosition()));
                    }

                }
            });
        }

        @Override
        public void updateUIforDownloadedVideo(RequestInfo info, long savedThubmmId) {
            // Callbacks for any other download id are ignored, because the holder may have been
            // bound to a different file since it registered.
            if (savedThubmmId != registeredDownloadId) return;
            downloadIV.setVisibility(View.GONE);
            deleteIV.setVisibility(View.VISIBLE);
            messageTV.setVisibility(View.VISIBLE);
            messageTV.setText(R.string.downloaded_offline);
            iv_show.setVisibility(View.VISIBLE);
            EduSquadzDownloadManager.addOfflineDataIds(file_meta.getId(), file_meta.getFile_url(), activity, false, true, "Feeds", info.getId(), file_meta.getId());
            if (downloadprogessPB.getVisibility() != View.GONE) {
                downloadprogessPB.setVisibility(View.GONE);
            }
        }

        @Override
        public void updateprogressUI(Integer progress, int status, long savedThubmmId) {
            if (savedThubmmId != registeredDownloadId) return;
            // The message and bar are made visible first, and only the removed status hides the
            // bar again.
            messageTV.setVisibility(View.VISIBLE);
            downloadprogessPB.setVisibility(View.VISIBLE);
            // status is a Fetch download status code
            if (status == Fetch.STATUS_QUEUED) {
                downloadIV.setVisibility(View.GONE);
                deleteIV.setVisibility(View.VISIBLE);
                messageTV.setText(R.string.download_pending);
            } else if (status == Fetch.STATUS_REMOVED) {
                downloadprogessPB.setProgress(0);
                downloadprogessPB.setVisibility(View.GONE);
                downloadIV.setVisibility(View.VISIBLE);
                downloadIV.setImageResource(R.mipmap.download_download);
                deleteIV.setVisibility(View.GONE);
                messageTV.setVisibility(View.VISIBLE);
                messageTV.setText(R.string.download_file);
            } else if (status == Fetch.STATUS_ERROR) {
                downloadIV.setImageResource(R.mipmap.download_reload);
                downloadIV.setVisibility(View.VISIBLE);
                deleteIV.setVisibility(View.VISIBLE);
                messageTV.setText(R.string.error_in_downloading);

            } else if (status == Fetch.STATUS_DOWNLOADING) {
                downloadIV.setVisibility(View.GONE);
                deleteIV.setVisibility(View.VISIBLE);
                if (progress > 0) {
                    messageTV.setText("Downloading..." + progress + "%");
                } else
                    messageTV.setText(R.string.download_pending);
            }
            downloadprogessPB.setProgress(progress);
        }


        /**
         * Rebuilds the download UI from the stored offline record. If the record lacks Fetch
         * request info, it is looked up by download id. With no record, or nothing in Fetch, the
         * row shows the fresh download state. Otherwise the status and progress pick one of four
         * looks, and only an active download registers for callbacks.
         */
        public void checkDownloadedData(Video data) {
            offlineData tempData = EduSquadzDownloadManager.getOfflineDataIds(data.getId(), "Feeds", activity, data.getId());
            Log.e(TAG, "checkDownloadedData===========" + data.getId());
            downloadIV.setImageResource(R.mipmap.download_download);


            if (tempData != null && tempData.getRequestInfo() == null) {
                tempData.setRequestInfo(EduSquadzDownloadManager.getFetchInstance().get(tempData.getDownloadid()));
            }

            if (tempData == null || tempData.getRequestInfo() == null) {
                downloadIV.setVisibility(View.VISIBLE);
                downloadIV.setImageResource(R.mipmap.download_download);

                downloadprogessPB.setVisibility(View.GONE);
                messageTV.setVisibility(View.VISIBLE);
                messageTV.setText(R.string.download_file);
                deleteIV.setVisibility(View.GONE);
                iv_show.setVisibility(View.GONE);

            } else {
                // The bar hides once progress reaches 100. For example 40 keeps it visible and 100
                // hides it.
                downloadprogessPB.setVisibility(tempData.getRequestInfo().getProgress() >= 100 ? View.GONE : View.VISIBLE);

                // 900/901: queued or downloading, 902: paused, 903: done, 904: error
                if (tempData.getRequestInfo().getStatus() == Fetch.STATUS_DOWNLOADING || (tempData.getRequestInfo().getStatus() == Fetch.STATUS_QUEUED && tempData.getRequestInfo().getProgress() < 100)) {
                    downloadIV.setVisibility(View.GONE);
                    deleteIV.setVisibility(View.VISIBLE);

                    // The id is stored before progress updates are requested, so the first
                    // callback already passes the id check.
                    registeredDownloadId = tempData.getDownloadid();
                    EduSquadzDownloadManager.getInstance().downloadProgressUpdate(tempData.getDownloadid(), savedofflineListener);
                } else if (tempData.getRequestInfo().getStatus() == Fetch.STATUS_DONE && tempData.getRequestInfo().getProgress() == 100) {
                    messageTV.setText(R.string.downloaded_offline);
                    downloadIV.setVisibility(View.GONE);
                    deleteIV.setVisibility(View.VISIBLE);
                    iv_show.setVisibility(View.VISIBLE);


                } else if (tempData.getRequestInfo().getStatus() == Fetch.STATUS_PAUSED && tempData.getRequestInfo().getProgress() < 100) {
                    downloadprogessPB.setVisibility(View.VISIBLE);
                    downloadprogessPB.setProgress(tempData.getRequestInfo().getProgress());
                    deleteIV.setVisibility(View.VISIBLE);
                    downloadIV.setVisibility(View.VISIBLE);
                    downloadIV.setImageResource(R.mipmap.download_pause);
                    messageTV.setText(R.string.download_pasued);


                } else if (tempData.getRequestInfo().getStatus() == Fetch.STATUS_ERROR && tempData.getRequestInfo().getProgress() < 100) {

                    messageTV.setText(R.string.error_in_downloading);
                    deleteIV.setVisibility(View.VISIBLE);
                    downloadIV.setVisibility(View.VISIBLE);
                    downloadIV.setImageResource(R.mipmap.download_reload);

                }

                // In this branch RequestInfo is non-null, so the message ends up visible.
                messageTV.setVisibility(tempData.getRequestInfo() == null ? View.INVISIBLE : View.VISIBLE);
            }

        }


        /**
         * Acts on the stored state. An active or queued download only shows a toast, paused
         * resumes by request id, and error retries by download id. Both resume and retry register
         * for callbacks, and a finished download does nothing. With no record it creates a new
         * request. A record Fetch does not know shows an error toast.
         */
        private void startDownload(String file_url, Video data) {
            Log.e(TAG, "getOfflineDataIds===========" + data.getId());
            offlineData tempData = EduSquadzDownloadManager.getOfflineDataIds(data.getId(), "Feeds", activity, data.getId());

            if (tempData != null && tempData.getRequestInfo() == null) {
                tempData.setRequestInfo(EduSquadzDownloadManager.getFetchInstance().get(tempData.getDownloadid()));
            }
            if (tempData != null && tempData.getRequestInfo() != null) {
                if (tempData.getRequestInfo().getStatus() == Fetch.STATUS_DOWNLOADING || tempData.getRequestInfo().getStatus() == Fetch.STATUS_QUEUED) {
                    Toast.makeText(activity, R.string.video_download_in_progress, Toast.LENGTH_SHORT).show();
                } else if (tempData.getRequestInfo().getStatus() == Fetch.STATUS_PAUSED) {
                    messageTV.setVisibility(View.VISIBLE);
                    downloadprogessPB.setVisibility(View.VISIBLE);
                    downloadIV.setVisibility(View.GONE);
                    deleteIV.setVisibility(View.VISIBLE);
                    messageTV.setText(R.string.download_pending);

                    EduSquadzDownloadManager.getFetchInstance().resume(tempData.getRequestInfo().getId());
                    registeredDownloadId = tempData.getDownloadid();
                    EduSquadzDownloadManager.getInstance().downloadProgressUpdate(tempData.getDownloadid(), savedofflineListener);
                } else if (tempData.getRequestInfo().getStatus() == Fetch.STATUS_ERROR) {
                    messageTV.setVisibility(View.VISIBLE);
                    downloadprogessPB.setVisibility(View.VISIBLE);
                    downloadIV.setVisibility(View.GONE);
                    deleteIV.setVisibility(View.VISIBLE);
                    messageTV.setText(R.string.download_pending);

                    EduSquadzDownloadManager.getFetchInstance().retry(tempData.getDownloadid());
                    registeredDownloadId = tempData.getDownloadid();
                    EduSquadzDownloadManager.getInstance().downloadProgressUpdate(tempData.getDownloadid(), savedofflineListener);
                }

            } else if (tempData == null) {
                messageTV.setVisibility(View.VISIBLE);
                downloadprogessPB.setVisibility(View.VISIBLE);
                downloadIV.setVisibility(View.GONE);
                deleteIV.setVisibility(View.VISIBLE);
                messageTV.setText(R.string.download_pending);
                long fetchid = 0;
                try {
                    // The file name is the last path segment after URL decoding. For example, a
                    // path ending in My%20Notes.pdf saves as "My Notes.pdf".
                    String[] segments = URLDecoder.decode(file_url, "UTF-8").split("/");
                    fetchid = EduSquadzDownloadManager.getInstance().createNewDownloadRequest(activity, data.getId(), file_url, segments[segments.length - 1], "Feeds", data.getId());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    fetchid = 0;
                }
                try {
                    Log.e("TAG", "onClick: " + URLDecoder.decode(file_url, "UTF-8").split("/")[file_url.split("/").length - 1]);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "onClick: " + fetchid);
                // An id of 0 means the request was not created, either because decoding failed or
                // because the manager returned 0. The row then goes back to the fresh download
                // state.
                if (fetchid != 0) {
                    // Request progress update to this activity, callback will be provided
                    registeredDownloadId = fetchid;
                    EduSquadzDownloadManager.getInstance().downloadProgressUpdate(fetchid, savedofflineListener);
                } else {
                    messageTV.setVisibility(View.VISIBLE);
                    messageTV.setText(R.string.download_file);
                    downloadprogessPB.setVisibility(View.GONE);
                    downloadIV.setVisibility(View.VISIBLE);
                    deleteIV.setVisibility(View.GONE);
                }
            } else if (tempData != null && tempData.getRequestInfo() == null) {
                tempData.setRequestInfo(EduSquadzDownloadManager.getFetchInstance().get(tempData.getDownloadid()));
                if (tempData.getRequestInfo() == null) {
                    Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                } else {
                    // Once Fetch knows the request, clicking the download button again runs the
                    // whole tap path, lock checks included, against the updated state.
                    downloadIV.performClick();
                }
            }


        }

        /**
         * Makes sure a hidden folder named "." plus the app name exists at the root of external
         * storage. For "pdf" it then creates a "pdf_file_*.pdf" temp file there and stores it in
         * mFileTemp. Other types create no file.
         */
        private void createTempFile(String file_type) {
            try {
                File imagePath = new File(Environment.getExternalStorageDirectory() + "/." + activity.getResources().getString(R.string.app_name));
                if (!imagePath.exists())
                    imagePath.mkdir();

                File mediaStorageDir = imagePath;
                try {
                    if (file_type.equals("pdf")) {
                        mFileTemp = File.createTempFile("pdf_file_", ".pdf", mediaStorageDir);
                    }

                } catch (IOException e) {
                    // A failure to create the temp file is logged and the method returns, leaving
                    // mFileTemp as it was.
                    Log.e("", "external storage access error");
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        /**
         * Opens a file only when the stored record lacked request info and Fetch then reports it
         * as done. With no record, or with a record that already had request info, it goes to
         * startDownload. A record Fetch does not know, or one not yet done, does nothing.
         */
        public void showData(Video data) {
            offlineData tempData = EduSquadzDownloadManager.getOfflineDataIds(data.getId(), "Feeds", activity, data.getId());
            if (tempData != null && tempData.getRequestInfo() == null) {
                tempData.setRequestInfo(EduSquadzDownloadManager.getFetchInstance().get(tempData.getDownloadid()));
                if (tempData.getRequestInfo() != null) {
                    // 903: download finished
                    if (tempData.getRequestInfo().getStatus() == Fetch.STATUS_DONE) {
                        // For app_id "29" or "34", the remote file_url opens in
                        // WebViewPDFActivity. Every other app opens the local copy under the app's
                        // files directory in FileOpenActivity.
                        if (SharedPreference.getInstance().getString("app_id").equalsIgnoreCase("29") || SharedPreference.getInstance().getString("app_id").equalsIgnoreCase("34")) {
                            Intent intent = new Intent(activity, WebViewPDFActivity.class);
                            intent.putExtra("url", data.getFile_url());

                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, FileOpenActivity.class);
                            intent.putExtra("attachment", file_meta.getFile_url());
                            intent.putExtra("profile_image_my", "");
                            // The local path is the files directory plus the record's link. For
                            // example, a link "notes.pdf" gives "<filesDir>/notes.pdf".
                            intent.putExtra("filePath", activity.getFilesDir() + "/" + tempData.getLink());
                            activity.startActivity(intent);
                        }
                    }
                }
            } else {
                startDownload(videoArrayList.get(getAdapterPosition()).getFile_url(), videoArrayList.get(getAdapterPosition()));
            }
        }

        /**
         * Gives the inner holder access to the enclosing adapter's fields, such as activity and
         * videoArrayList.
         */
        final ExamPrepLayer3Adapter getOuter() {
            return ExamPrepLayer3Adapter.this;
        }

        /**
         * Asks before deleting a download. Yes removes the "Feeds" offline record for the item at
         * the current adapter position and resets the row to the fresh download state. No only
         * closes the dialog.
         */
        public void getdownloadcancelDialog(Context context, String title, String msg) {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(context);

            dialog.setTitle(title)
                    .setMessage(msg)
                    .setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            EduSquadzDownloadManager.removeOfflineData(videoArrayList.get(getAdapterPosition()).getId(), "Feeds", activity, videoArrayList.get(getAdapterPosition()).getId());
                            downloadIV.setVisibility(View.VISIBLE);
                            downloadIV.setImageResource(R.mipmap.download_download);
                            iv_show.setVisibility(View.GONE);
                            downloadprogessPB.setVisibility(View.GONE);
                            downloadprogessPB.setProgress(0);
                            messageTV.setVisibility(View.VISIBLE);
                            messageTV.setText(R.string.download_file);
                            deleteIV.setVisibility(View.GONE);

                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });

            final AlertDialog alert = dialog.create();
            // The buttons are tinted in onShow because AlertDialog creates them only when the
            // dialog is shown, and getButton returns null before that.
            alert.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface arg0) {
                    alert.getButton(DialogInterface.BUTTON_POSITIVE)
                            .setTextColor(activity.getResources().getColor(R.color.ibt_red));
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE)
                            .setTextColor(activity.getResources().getColor(R.color.ibt_red));
                }
            });
            alert.show();

            // The title view is found by the framework's internal "alertTitle" id, looked up by
            // name, after show() has built the dialog's views so that findViewById can return it.
            int titleId = context.getResources().getIdentifier("alertTitle", "id", "android");
            TextView textView = (TextView) alert.findViewById(titleId);
            textView.setGravity(Gravity.CENTER);
            textView.setGravity(Gravity.CENTER);

        }
    }
}
