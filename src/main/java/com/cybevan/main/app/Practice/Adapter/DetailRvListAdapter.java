/*
 * Shows quiz test series as RecyclerView rows, each with a numbered round badge, a summary line
 * and attempt controls whose look and click action depend on the row's state and lock flags. A row
 * tap either opens QuizWebView directly, or stores the row's id in quiz_id, fetches the full quiz
 * info with Retrofit and shows the full-screen dialog built by showPopUp. The dialog's language
 * label and popup menu set the adapter-wide lang field, which every QuizWebView intent sends as
 * the "id" extra. Row clicks also write the "re_attempt" preference before the fetch, and
 * showPopUp reads it. A second holder type binds video tiles, loading thumbnails with Ion and
 * starting a player chosen by the video type.
 */
package com.cybevan.main.app.Practice.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.CustomViews.QuizWebView;
import com.cybevan.main.app.CustomViews.Vimeo.VimeoPlayer;
import com.cybevan.main.app.Feeds.Activity.YouTubeVideoPlayer;
import com.cybevan.main.app.Model.Courses.ExamPrepItem;
import com.cybevan.main.app.Model.Courses.quiz.QuizModel;
import com.cybevan.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.cybevan.main.app.Model.PostMCQ;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.Practice.Fragment.ExamPrepLayer1;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Const;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailRvListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Activity activity;
    ArrayList<Quiz_Basic_Info> resultTestSeriesArrayList;
    ArrayList<Video> videoArrayList;
    ExamPrepLayer1 examPrepLayer1;
    ExamPrepItem examPrepItem;
    /**
     * Holds the id of the last row that started a fetch; it is assigned just before
     * API_GET_COMPLETE_INFO_TEST_SERIES, which reads it instead of taking a parameter.
     */
    private String quiz_id;

    /**
     * Shared by all rows and dialogs: 0 until a dialog first sets it, then 1 or 2 from the label
     * or the menu. Rows opened before any dialog therefore send 0 as the "id" extra.
     */
    int lang;
    /**
     * A new instance is created on each fetch and dismissed by that fetch's callbacks.
     */
    Progress progress;

    //constructor
    public DetailRvListAdapter(Activity activity, ArrayList<Quiz_Basic_Info> resultTestSeriesArrayList) {
        this.activity = activity;
        // Kept by reference, so changes to the caller's list appear here once the adapter is
        // notified.
        this.resultTestSeriesArrayList = resultTestSeriesArrayList;
    }


    /**
     * Stores only activity and videoArrayList; resultTestSeriesArrayList stays null, so
     * getItemCount returns 0 for an adapter built this way.
     */
    public DetailRvListAdapter(Activity activity, ArrayList<Video> videoArrayList, String from) {
        this.activity = activity;
        this.videoArrayList = videoArrayList;
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every viewType gets the same single-item layout and a SingleStudyListHolder, so
        // onBindViewHolder can cast without checking.
        View view = LayoutInflater.from(activity).inflate(R.layout.layerthird_single_item, null);
        return new SingleStudyListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SingleStudyListHolder) holder).setData(resultTestSeriesArrayList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with it.
        return resultTestSeriesArrayList == null ? 0 : resultTestSeriesArrayList.size();
    }

    /**
     * Fetches the complete quiz info for quiz_id and, on a "true" status, opens the dialog built
     * by showPopUp. Without a network connection it only shows a toast and does not create the
     * progress dialog.
     */
    private void API_GET_COMPLETE_INFO_TEST_SERIES() {
        if (Helper.isNetworkConnected(activity)) {
            progress = new Progress(activity);
            progress.show();
            PostMCQ.getInstance();
            WebInterface apiService = AppController.getRetrofitInstance().create(WebInterface.class);

            // Sends the logged-in user's id together with the quiz_id set by the clicked row.
            Call<JsonObject> call = apiService.API_GET_COMPLETE_INFO_TEST_SERIES(SharedPreference.getInstance().getLoggedInUser().getId(), quiz_id);


            // enqueue returns at once, and Retrofit on Android runs these callbacks on the main
            // thread, so showPopUp can build views there.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Dismissed on every response, including one with a null body, which otherwise
                    // does nothing further.
                    progress.dismiss();

                    if (response.body() != null) {
                        JsonObject object = response.body();
                        JSONObject jsonObject;
                        String _URL = "https://admin.app.example/index.php/data_model/courses/test_series/get_test_series_with_id";


                        try {
                            // The Gson JsonObject is re-parsed as org.json so optString and
                            // getJSONObject can be used on it.
                            jsonObject = new JSONObject(object.toString());
                            Gson gson = new Gson();
                            Log.e("TAG", jsonObject.toString());
                            // optString returns "" when status is missing, which also takes the
                            // else branch. There, getString throws JSONException if message is
                            // absent, and the catch below prints it and shows it in a toast.
                            if (jsonObject.optString("status").equals("true")) {
                                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                                // Only the "data" object is mapped to QuizModel by Gson; the
                                // status and message fields stay outside it.
                                QuizModel result = gson.fromJson(jsonObjectData.toString(), QuizModel.class);
                                showPopUp(result);

                            } else {
                                // Any status other than "true" hands the auth_code (or "" when it
                                // is absent) to RetrofitResponse.GetApiData before the message is
                                // read.
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                ErrorCallBack(jsonObject.getString("message"), _URL);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A transport failure dismisses the progress and shows the throwable's
                    // message; no dialog opens.
                    progress.dismiss();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    public void ErrorCallBack(String message, String URl) {

    }

    /**
     * Builds a full-screen dialog from the fetched QuizModel, fills its labels from basic_info,
     * sets the initial language, and wires the language label to the popup menu and the start
     * button to QuizWebView.
     */
    private void showPopUp(QuizModel result) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popup_basic_info = inflater.inflate(R.layout.popup_basicinfo_quiz, null, false);
        final Dialog dialog = new Dialog(activity, R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside closes the dialog without starting the quiz, and lang keeps whatever
        // value the label or menu last gave it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(popup_basic_info);
        // The window is resized only after setContentView, so both dimensions fill the screen.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.show();
        Quiz_Basic_Info basic_info = result.getBasic_info();
        TextView quiztitleText = popup_basic_info.findViewById(R.id.quizTitleTV);
        TextView marksCorrectValue = popup_basic_info.findViewById(R.id.marksCorrectValueTV);
        TextView marksWrongValue = popup_basic_info.findViewById(R.id.marksWrongValueTV);
        TextView marksTextValue = popup_basic_info.findViewById(R.id.marksTextValueTV);
        TextView numQuesValue = popup_basic_info.findViewById(R.id.numQuesValueTV);
        TextView sectionValue = popup_basic_info.findViewById(R.id.sectionValueTV);
        TextView languageSpinner = popup_basic_info.findViewById(R.id.languageSpinnerTV);

        TextView quizTimeValue = popup_basic_info.findViewById(R.id.quizTimeValueTV);
        TextView remarksTV = popup_basic_info.findViewById(R.id.remarksTV);
        Button startQuizBtn = popup_basic_info.findViewById(R.id.startQuizBtn);

        // The label and result are captured here, so the menu lists exactly the languages this
        // quiz offers.
        languageSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopMenuForLangauge(languageSpinner, result);
            }
        });

        // re_attempt is true only after a forward tap on a row with state "1"; the other fetch
        // path writes false. When false, remarksTV keeps the visibility set in the layout.
        if (SharedPreference.getInstance().getBoolean("re_attempt")) {
            remarksTV.setVisibility(View.VISIBLE);
        }
        // lang_id is a comma-separated list such as "1,2"; only its first entry picks the initial
        // label ("1" gives array entry 0, "2" gives entry 1). This sets the text and lang to
        // match, until a menu item is picked. An empty or unrecognised first
        // entry leaves the layout's default text.
        if (result.getBasic_info().getLang_id().split(",")[0].equals("1")) {
            languageSpinner.setText(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[0]);
            lang = 1;
        } else if (result.getBasic_info().getLang_id().split(",")[0].equals("2")) {
            languageSpinner.setText(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[1]);
            lang = 2;
        }

        // Each getter's value is passed straight to setText, so these fields are shown as the
        // server sent them, with no formatting.
        quiztitleText.setText(basic_info.getTest_series_name());
        marksCorrectValue.setText(basic_info.getMarks_per_question());
        marksWrongValue.setText(basic_info.getNegative_marking());
        numQuesValue.setText(basic_info.getTotal_questions());
        marksTextValue.setText(basic_info.getTotal_marks());
        quizTimeValue.setText(basic_info.getTime_in_mins());
        sectionValue.setText(basic_info.getNo_of_subjects());
        startQuizBtn.setTag(result);
        // Starting passes the quiz id as "quiz_status" and lang as "id" to QuizWebView, then
        // closes the dialog. Because lang is read at click time, a language picked from the menu
        // after the dialog opened is the one sent.
        startQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentReviewAnswers = new Intent(activity, QuizWebView.class);
                intentReviewAnswers.putExtra("quiz_status", result.getBasic_info().getId());
                intentReviewAnswers.putExtra("status", false);
                // String.valueOf of an int is never empty, so this always puts the int lang: the
                // label's language, or the one picked from the popup menu.
                intentReviewAnswers.putExtra("id", !TextUtils.isEmpty(String.valueOf(lang)) ? lang : "");
                activity.startActivity(intentReviewAnswers);
                dialog.dismiss();
            }
        });

    }

    /**
     * Lists one menu item per lang_id entry: "1" adds array entry 0 and "2" adds entry 1, while
     * any other entry adds nothing. For example, "2,1" lists entry 1 then entry 0, and a repeated
     * entry adds the item twice.
     */
    public void showPopMenuForLangauge(final View v, QuizModel result) {
        PopupMenu popup = new PopupMenu(activity, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                ((TextView) v).setText(menuItem.getTitle().toString());

                // The title is compared with the hindi and english string resources, not with the
                // array entries, so lang changes only when an array entry's text equals one of
                // them; otherwise lang keeps its previous value.
                if (menuItem.getTitle().toString().equals(activity.getString(R.string.hindi))) {
                    lang = 2;
                } else if (menuItem.getTitle().toString().equals(activity.getString(R.string.english))) {
                    lang = 1;
                }
                Log.e("Language", String.valueOf(lang));
                return false;
            }
        });
        // lang_id is split again on each pass and each comparison; an empty lang_id splits to a
        // single empty entry and gives an empty menu.
        for (int i = 0; i < result.getBasic_info().getLang_id().split(",").length; i++) {
            if (result.getBasic_info().getLang_id().split(",")[i].equals("1")) {
                popup.getMenu().add(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[0]);
            } else if (result.getBasic_info().getLang_id().split(",")[i].equals("2")) {
                popup.getMenu().add(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[1]);
            }

        }

        popup.show();

    }

    /**
     * Binds one test series row: a badge, a title, a summary line, and an attempt area whose
     * children are reset and restyled on each bind because holders are recycled.
     */
    public class SingleStudyListHolder extends RecyclerView.ViewHolder {

        ImageView textDrawable, forward, locIV;
        TextView title, subtitleTV, counter;
        LinearLayout study_single_itemLL, attemptLL;
        /**
         * These three defaults are read once from the inflated layout, so each bind can restore
         * the attempt area before applying the row's state.
         */
        private CharSequence defaultAttemptText;
        private int defaultAttemptMarkVisibility;
        private Drawable defaultAttemptIcon;

        public SingleStudyListHolder(@NonNull View itemView) {
            super(itemView);

            textDrawable = itemView.findViewById(R.id.study_item_logoIV);
            forward = itemView.findViewById(R.id.forwardIV);
            locIV = itemView.findViewById(R.id.locIV);
            title = itemView.findViewById(R.id.study_item_titleTV);
            subtitleTV = itemView.findViewById(R.id.studySubTitleTV);
            counter = itemView.findViewById(R.id.countTextTV);
            study_single_itemLL = itemView.findViewById(R.id.study_single_itemLL);
            attemptLL = itemView.findViewById(R.id.attemptLL);
            // Expects attemptLL's children in this order: a TextView at 0, any view at 1, an
            // ImageView at 2. Any other order throws ClassCastException here or in setData.
            defaultAttemptText = ((TextView) attemptLL.getChildAt(0)).getText();
            defaultAttemptMarkVisibility = attemptLL.getChildAt(1).getVisibility();
            defaultAttemptIcon = ((ImageView) attemptLL.getChildAt(2)).getDrawable();
        }

        /**
         * Sets the text and visibility of every view that depends on the row, so nothing from a
         * previously bound row remains.
         */
        public void setData(final Quiz_Basic_Info testSeries, int position) {

            title.setText(testSeries.getTest_series_name());
            // The badge shows position + 1 (row 0 shows "1") on a colour from Const.color at a
            // random index from 1 to 6, chosen anew on every bind, so a row's colour can change
            // when it is rebound.
            TextDrawable drawable = TextDrawable.builder().beginConfig().textColor(activity.getResources().getColor(R.color.white)).endConfig().buildRound(String.valueOf(position + 1), Const.color[new Random().nextInt(6) + 1]);
            textDrawable.setImageDrawable(drawable);

            // The three values are shown as strings, e.g. "20 Questions | 40 Marks | 30 Mins".
            subtitleTV.setText(String.format("%s Questions | %s Marks | %s Mins", testSeries.getTotal_questions(), testSeries.getTotal_marks(), testSeries.getTime_in_mins()));

            // Restores the defaults first, so a recycled holder that last showed a state "1" row
            // does not keep the results label, the visible mark, the update icon or the forward
            // listener.
            forward.setOnClickListener(null);
            ((TextView) attemptLL.getChildAt(0)).setText(defaultAttemptText);
            attemptLL.getChildAt(1).setVisibility(defaultAttemptMarkVisibility);
            ((ImageView) attemptLL.getChildAt(2)).setImageDrawable(defaultAttemptIcon);
            // State "1" switches the attempt area to the results look; a null state throws
            // NullPointerException here.
            if (testSeries.getState().equals("1")) {
                TextView textView = (TextView) attemptLL.getChildAt(0);
                textView.setText(activity.getResources().getString(R.string.view_results));
                attemptLL.getChildAt(1).setVisibility(View.VISIBLE);
                ImageView imageView = (ImageView) attemptLL.getChildAt(2);
                imageView.setImageResource(R.mipmap.update);
                // Forward on a state "1" row sets re_attempt to true before the fetch, so the
                // dialog shows remarksTV, and assigns quiz_id before calling the fetch that reads
                // it.
                forward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreference.getInstance().putBoolean("re_attempt", true);
                        quiz_id = testSeries.getId();
                        API_GET_COMPLETE_INFO_TEST_SERIES();
                    }
                });
                counter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intentReviewAnswers = new Intent(activity, QuizWebView.class);
                        intentReviewAnswers.putExtra("quiz_status", testSeries.getId());
                        intentReviewAnswers.putExtra("status", false);
                        intentReviewAnswers.putExtra("result_view", "1");
                        intentReviewAnswers.putExtra("id", !TextUtils.isEmpty(String.valueOf(lang)) ? lang : "");
                        activity.startActivity(intentReviewAnswers);
                    }
                });

            } else if (testSeries.getState().equals("0")) {
                TextView textView = (TextView) attemptLL.getChildAt(0);
                textView.setText(activity.getResources().getString(R.string.resume));
            }


            //*******00000*******IS_PURCHASED IF CONDITION*******00000*******
            if (Constants.IS_PURCHASED.equals("1")) {
                if (testSeries.getIs_locked().equals("1")) {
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


            // Set on every row, this replaces any listener bound to counter earlier in this
            // method, so it decides what a counter tap does.
            counter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // For a purchased, unlocked row, state "1" opens the results view
                    // ("result_view" "1"), state "0" reopens the quiz, and any other state resets
                    // re_attempt and fetches the quiz info for the dialog.
                    if (Constants.IS_PURCHASED.equals("1")) {
                        if (!testSeries.getIs_locked().equals("1")) {
                            if (testSeries.getState().equals("1")) {
                                Intent intentViewResult = new Intent(activity, QuizWebView.class);
                                intentViewResult.putExtra("quiz_status", testSeries.getId());
                                intentViewResult.putExtra("status", false);
                                intentViewResult.putExtra("result_view", "1");
                                intentViewResult.putExtra("id", !TextUtils.isEmpty(String.valueOf(lang)) ? lang : "");
                                activity.startActivity(intentViewResult);
                            } else if (testSeries.getState().equals("0")) {

                                Intent intentQuizView = new Intent(activity, QuizWebView.class);
                                intentQuizView.putExtra("quiz_status", testSeries.getId());
                                intentQuizView.putExtra("status", false);
                                intentQuizView.putExtra("id", !TextUtils.isEmpty(String.valueOf(lang)) ? lang : "");
                                activity.startActivity(intentQuizView);
                            } else {
                                // re_attempt is cleared before the fetch, so the dialog leaves
                                // remarksTV at its layout default.
                                SharedPreference.getInstance().putBoolean("re_attempt", false);
                                quiz_id = testSeries.getId();
                                API_GET_COMPLETE_INFO_TEST_SERIES();
                            }
                        } else {
                            // A locked row in a purchased course opens CourseActivity with
                            // frag_type "single_study" instead of any quiz.
                            Intent intent = new Intent(activity, CourseActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("frag_type", "single_study");
                            activity.startActivity(intent);
                        }
                    } else {
                        // Without a purchase, the lock flag is not checked, and the same three-way
                        // state choice as above applies.
                        if (testSeries.getState().equals("1")) {
                            Intent intentViewResult = new Intent(activity, QuizWebView.class);
                            intentViewResult.putExtra("quiz_status", testSeries.getId());
                            intentViewResult.putExtra("status", false);
                            intentViewResult.putExtra("result_view", "1");
                            intentViewResult.putExtra("id", !TextUtils.isEmpty(String.valueOf(lang)) ? lang : "");
                            activity.startActivity(intentViewResult);
                        } else if (testSeries.getState().equals("0")) {
                            Intent intentQuizView = new Intent(activity, QuizWebView.class);
                            intentQuizView.putExtra("quiz_status", testSeries.getId());
                            intentQuizView.putExtra("status", false);
                            intentQuizView.putExtra("id", !TextUtils.isEmpty(String.valueOf(lang)) ? lang : "");
                            activity.startActivity(intentQuizView);
                        } else {
                            SharedPreference.getInstance().putBoolean("re_attempt", false);
                            quiz_id = testSeries.getId();
                            API_GET_COMPLETE_INFO_TEST_SERIES();
                        }
                    }


                }
            });

        }
    }

    /**
     * Binds one video tile: its number and title, a thumbnail loaded with Ion, and a click that
     * starts the player matching the video type.
     */
    public class SubjectVideosHolder extends RecyclerView.ViewHolder {

        TextView name, desc;
        ImageView thumb, locIV;
        RelativeLayout ImageRl;
        CardView videoTile;

        public SubjectVideosHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.ibt_single_sub_vd_tv_title);
            desc = itemView.findViewById(R.id.ibt_single_sub_vd_tv_day);
            thumb = itemView.findViewById(R.id.ibt_single_sub_vd_iv);
            locIV = itemView.findViewById(R.id.locIV);
            ImageRl = itemView.findViewById(R.id.ImageRL);
            videoTile = itemView.findViewById(R.id.ibt_single_sub_vd_RL);

        }

        public void setData(final Video data, int position) {

            // Tiles are numbered from 1, e.g. position 2 shows "3.".
            desc.setText(String.format("%s.", position + 1));
            name.setText(data.getTitle());
            // The tag links the view to the Video it is bound to; each thumbnail callback compares
            // it before setting the bitmap.
            thumb.setTag(data);


            // With the single_study preference true, the tile always looks unlocked, whatever the
            // lock and purchase flags say.
            if (SharedPreference.getInstance().getBoolean("single_study")) {
                locIV.setVisibility(View.GONE);
                thumb.setVisibility(View.VISIBLE);
                ImageRl.setBackground(null);
                Ion.with(activity).load(Uri.parse(data.getThumbnail_url()).toString()).
                        withBitmap().error(R.drawable.landscape_placeholder)
                        .placeholder(R.drawable.landscape_placeholder).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        // A reference comparison: if the holder has been rebound to another Video
                        // while this load ran, the late bitmap is dropped instead of overwriting
                        // the new row's thumbnail.
                        if (thumb.getTag() != data) {
                            return;
                        }
                        thumb.setImageBitmap(result);
                    }
                });

            } else if (Constants.IS_PURCHASED.equals("1")) {
                // A locked video in a purchased course shows the lock icon and a thumbnail at 0.80
                // alpha; thumb visibility and the ImageRl background are left as they were.
                if (data.getIs_locked().equals("1")) {
                    locIV.setVisibility(View.VISIBLE);

                    Ion.with(activity).load(Uri.parse(data.getThumbnail_url()).toString()).
                            withBitmap().error(R.drawable.landscape_placeholder)
                            .placeholder(R.drawable.landscape_placeholder).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            if (thumb.getTag() != data) {
                                return;
                            }
                            thumb.setImageBitmap(result);
                            // Alpha is set only after a load completes for this tile; the other
                            // branches do not reset it.
                            thumb.setAlpha(0.80f);
                        }
                    });
                } else {
                    locIV.setVisibility(View.GONE);
                    thumb.setVisibility(View.VISIBLE);
                    ImageRl.setBackground(null);
                    Ion.with(activity).load(Uri.parse(data.getThumbnail_url()).toString()).
                            withBitmap().error(R.drawable.landscape_placeholder)
                            .placeholder(R.drawable.landscape_placeholder).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            if (thumb.getTag() != data) {
                                return;
                            }
                            thumb.setImageBitmap(result);
                        }
                    });
                }

            } else {
                locIV.setVisibility(View.GONE);
                thumb.setVisibility(View.VISIBLE);
                ImageRl.setBackground(null);
                Ion.with(activity).load(Uri.parse(data.getThumbnail_url()).toString()).
                        withBitmap().error(R.drawable.landscape_placeholder)
                        .placeholder(R.drawable.landscape_placeholder).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        if (thumb.getTag() != data) {
                            return;
                        }
                        thumb.setImageBitmap(result);
                    }
                });

            }

            // Playback starts when single_study is true, or otherwise only when the video is not
            // locked; a locked video with single_study false does nothing.
            videoTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SharedPreference.getInstance().getBoolean("single_study")) {
                        // Type "0" streams through Helper.GoToVideoActivity. The if/else-if chain
                        // below matches only types "1", "2" and "3", so exactly one player is
                        // started for these four types, and other types start nothing.
                        if (data.getVideo_type().equals("0")) {
                            Helper.GoToVideoActivity(activity, data.getFile_url(), "stream");
                        }
                        if (data.getVideo_type().equals("1")) {
                            Intent intent = new Intent(activity, YouTubeVideoPlayer.class);
                            // Helper.youtubevalidation extracts the YouTube id from file_url, and
                            // that id is passed to YouTubeVideoPlayer.
                            String youtubeId = Helper.youtubevalidation(data.getFile_url());
                            intent.putExtra("youtube_id", youtubeId);
                            activity.startActivity(intent);
                        } else if (data.getVideo_type().equals("2") || data.getVideo_type().equals("3")) {
                            Intent intent = new Intent(activity, VimeoPlayer.class);
                            String clipID = data.getFile_url().split("/")[3];
                            intent.putExtra("vimeo_id", clipID);
                            activity.startActivity(intent);
                        }

                    } else if (!data.getIs_locked().equals("1")) {
                        // Same choice of player as the single_study branch, reached only for
                        // unlocked videos.
                        if (data.getVideo_type().equals("0")) {
                            Helper.GoToVideoActivity(activity, data.getFile_url(), "stream");
                        }
                        if (data.getVideo_type().equals("1")) {
                            Intent intent = new Intent(activity, YouTubeVideoPlayer.class);
                            String youtubeId = Helper.youtubevalidation(data.getFile_url());
                            intent.putExtra("youtube_id", youtubeId);
                            activity.startActivity(intent);
                        } else if (data.getVideo_type().equals("2") || data.getVideo_type().equals("3")) {
                            Intent intent = new Intent(activity, VimeoPlayer.class);
                            String clipID = data.getFile_url().split("/")[3];
                            intent.putExtra("vimeo_id", clipID);
                            activity.startActivity(intent);
                        }

                    }
                }
            });
        }
    }


}
