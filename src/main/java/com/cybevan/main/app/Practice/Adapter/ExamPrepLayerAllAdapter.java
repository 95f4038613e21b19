/*
 * Binds a list of MetaData items into a RecyclerView with three row kinds, chosen from each item's
 * meta type: notes rows that download and open files, video rows that start playback, and
 * test-series rows that open or start a quiz. Access is decided by the "single_study" preference,
 * Constants.IS_PURCHASED, each item's lock flag, and the course model's course_sp and is_purchased
 * values. A video tap either starts a player activity directly or goes through one of two Retrofit
 * calls, one returning a stream link and one returning a playback token. A test tap either opens
 * QuizWebView or fetches full test info and shows a start popup with a language menu. Notes rows
 * work with EduSquadzDownloadManager and Fetch and register themselves as progress listeners by
 * download id. Calls share adapter fields, so order matters: video_url and quiz_id are set before
 * the requests that read them, and lang, set by the popup or its menu, is what later quiz intents
 * send.
 */
package com.cybevan.main.app.Practice.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import com.bumptech.glide.Glide;
import com.cybevan.main.app.Batches.Activity.FileOpenActivity;
import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.CustomViews.QuizWebView;
import com.cybevan.main.app.CustomViews.Vimeo.VimeoPlayer;
import com.cybevan.main.app.DailyDose.Activity.WebViewPDFActivity;
import com.cybevan.main.app.Model.Courses.SinglestudyModel;
import com.cybevan.main.app.Model.Courses.quiz.QuizModel;
import com.cybevan.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.cybevan.main.app.Model.PostMCQ;
import com.cybevan.main.app.Model.offlineData;
import com.cybevan.main.app.Practice.Modal.MetaData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.OfflineData.EduSquadzDownloadManager;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.video.Activity.LiveStreaming;
import com.cybevan.main.app.video.Activity.RalroNiaPlayerActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tonyodev.fetch.Fetch;
import com.tonyodev.fetch.request.RequestInfo;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One adapter serves three row kinds over the same list. Click handlers from different rows read
 * and write the same adapter fields: video, video_url, quiz_id, lang and progress.
 */
public class ExamPrepLayerAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored by reference. getItemViewType, onBindViewHolder, getItemCount and the click handlers
     * all index into it by position, so changes the caller makes to the list show only after the
     * adapter is notified.
     */
    List<MetaData> videoArrayList;
    Activity activity;
    private File mFileTemp;
    /**
     * Supplies getBasic().getCourse_sp() and getIs_purchased() for the lock rules of video and
     * test rows. It is also sent to CourseActivity under "single_study" when a locked item is
     * tapped.
     */
    private final SinglestudyModel singlestudyModel;
    /**
     * Shared loading dialog. API_GET_VDO_CIPHER_OTP stores a new one on each call, while
     * API_REQUEST_VIDEO_LINK creates one only when the field is still null and otherwise reuses
     * it.
     */
    Progress progress;
    /**
     * Request argument for API_GET_COMPLETE_INFO_TEST_SERIES; each test-row click sets it to that
     * row's id just before making the call.
     */
    private String quiz_id;
    /**
     * lang holds the quiz language: 1 or 2 once a start popup shows or picks one, 0 before that.
     */
    int lang;
    /**
     * Last item bound as a notes or video row, or the last video tapped; written by
     * onBindViewHolder and by the video click handler.
     */
    private MetaData video;
    /**
     * Request argument for API_REQUEST_VIDEO_LINK, starting empty. Every caller assigns it right
     * before the call: the file URL, or the token for unlocked type "0" items on the third access
     * branch.
     */
    private String video_url = "";

    /**
     * The activity is the context for inflation, toasts, dialogs and every started intent. The
     * list and the model are held as given, not copied.
     */
    public ExamPrepLayerAllAdapter(Activity activity, List<MetaData> videoArrayList, SinglestudyModel singleCoursesModel) {
        this.activity = activity;
        this.videoArrayList = videoArrayList;
        this.singlestudyModel = singleCoursesModel;

    }


    /**
     * The number from getItemViewType picks the holder: 1 gives QuestionsVH with the notes layout,
     * 2 gives SubjectVideosHolder, and any other value gives SingleStudyListHolder. Inflating with
     * a null root means the layout root's own layout_ attributes are not resolved against the
     * RecyclerView.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View card = LayoutInflater.from(activity).inflate(R.layout.single_item_pdf_examprep_all, null);
            return new QuestionsVH(card);
        }else if (viewType == 2){
            View card = LayoutInflater.from(activity).inflate(R.layout.single_item_videos_examprep_all, null);
            return new SubjectVideosHolder(card);
        }else {
            View card = LayoutInflater.from(activity).inflate(R.layout.layerthird_single_item, null);
            return new SingleStudyListHolder(card);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the same position, so each cast matches the holder that
        // onCreateViewHolder built for that type. Each setData also receives the position for
        // later click lookups.
        int type = getItemViewType(position);
        if (type == 1){
            ((QuestionsVH) holder).setData(videoArrayList.get(position),position);
            video = videoArrayList.get(position);

        }else if (type == 2){
            ((SubjectVideosHolder) holder).setData(videoArrayList.get(position),position);
            video = videoArrayList.get(position);


        } else {
            ((SingleStudyListHolder) holder).setData(videoArrayList.get(position),position);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Meta type is compared ignoring case, so "Notes" and "NOTES" both give 1 and "Video"
        // gives 2; every other value, such as a test entry, falls to 3.
        if (videoArrayList.get(position).getMetaType().equalsIgnoreCase("notes")){
            return 1;
        }else if (videoArrayList.get(position).getMetaType().equalsIgnoreCase("video")){
            return 2;
        }else {
            return 3;
        }

    }

    @Override
    public int getItemCount() {
        // The size is read live from the shared list on each call.
        return videoArrayList.size();

    }



    /**
     * Video row: shows the title, a shortened description with a Read More link, a live badge and
     * a lock icon, and routes a tap by the item's video type and the access rules.
     */
    public class SubjectVideosHolder extends RecyclerView.ViewHolder {
        GifImageView liveImageView;
        TextView desc, name;
        CardView videoTile;
        ImageView thumb, locIV;

        public SubjectVideosHolder(View itemView) {
            super(itemView);
            liveImageView = itemView.findViewById(R.id.liveIV);
            name = (TextView) itemView.findViewById(R.id.ibt_single_sub_vd_tv_title);
            desc = (TextView) itemView.findViewById(R.id.ibt_single_sub_vd_tv_day);
            thumb = (ImageView) itemView.findViewById(R.id.ibt_single_sub_vd_iv);
            locIV = (ImageView) itemView.findViewById(R.id.locIV);
            videoTile = (CardView) itemView.findViewById(R.id.ibt_single_sub_vd_RL);
        }

        /**
         * Turns the first occurrence of textToLink in the TextView's current text into a tappable
         * span. If the text does not contain it, nothing changes and no movement method is set.
         * With text ending in "... Read More", the span covers exactly those 9 characters.
         */
        public void makeLinks(TextView textView, String textToLink, ClickableSpan clickableSpan) {
            SpannableString spannableString = new SpannableString(textView.getText());

            int startIndexOfLink = textView.getText().toString().indexOf(textToLink);
            if (startIndexOfLink != -1) {
                spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + textToLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // LinkMovementMethod is what passes touches on to a ClickableSpan; without it the
                // span is drawn but taps on it do nothing.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(spannableString, TextView.BufferType.SPANNABLE);
            }
        }

        /**
         * Fills the row from one item in this order: the description, then the title, the live
         * badge, lock and thumbnail visibility, the tap handler, and finally the lock icon again
         * from the course's purchase data.
         */
        public void setData(MetaData data, int pos) {
            desc.setText(data.getDescription());
            // The description is read back from the TextView rather than from the item. A null
            // description shows as empty text, so the whole formatting block is skipped.
            String descriptionText = desc.getText().toString();
            if (descriptionText != null && !descriptionText.isEmpty()) {
                // The cut is at 65 characters. A 100-character description shows its first 65
                // characters, then "..." and the link; one of exactly 65 characters takes the else
                // branch and is shown whole.
                if (descriptionText.length() > 65) {
                    // Long descriptions are cut and get a "Read More" link
                    String shortText = descriptionText.substring(0, 65) + "...";

                    // The Html.fromHtml overload that takes flags exists from API 24 (N); older
                    // devices use the one-argument form on the same markup.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        desc.setText(Html.fromHtml("<p>" + shortText + "<font color='#33A2D9'> <u>Read More</u></font>", Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        desc.setText(Html.fromHtml("<p>" + shortText + "<font color='#33A2D9'> <u>Read More</u></font>"));
                    }

                    // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX.
                    // Only the shortened branch changes the text size.
                    desc.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.extra_extrasmall_text_size));
                    // On tap, the full description replaces the spanned text as plain text, so the
                    // link disappears; the view then shows at most 4 lines.
                    final ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View textView) {
                            desc.setLines(4);
                            desc.setMaxLines(4);

                            desc.setText(data.getDescription());
                        }
                    };

                    makeLinks(desc, "Read More", clickableSpan);

                } else {
                    // Short descriptions are wrapped in a paragraph and parsed as HTML, so tags
                    // inside the description are rendered rather than shown literally.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        desc.setText(Html.fromHtml("<p>" + desc.getText() + "</p>", Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        desc.setText(Html.fromHtml("<p>" + desc.getText() + "</p>"));
                    }
                }
            }

            name.setText(data.getTitle());
            // The live_bg animation is loaded into the badge on every bind; the checks below only
            // decide whether it is visible.
            Glide.with(activity)
                    .load(R.drawable.live_bg)
                    .into(liveImageView);

            // Only isLive "1" shows the badge. A null or any other value hides it, which also
            // clears a badge left over from a recycled row.
            if (data.getIsLive()!=null) {

                if (data.getIsLive().equals("1")) {
                    liveImageView.setVisibility(View.VISIBLE);
                } else {
                    liveImageView.setVisibility(View.GONE);
                }
            }
            else {
                liveImageView.setVisibility(View.GONE);
            }

            // With the "single_study" preference, both the lock and the thumbnail are hidden. With
            // IS_PURCHASED "1", a locked item shows the lock and an unlocked one hides both.
            // Otherwise both are hidden.
            if (SharedPreference.getInstance().getBoolean("single_study")){

                locIV.setVisibility(View.GONE);
                thumb.setVisibility(View.GONE);


            }else
            if (Constants.IS_PURCHASED.equals("1")) {

                if (data.getIsLocked().equals("1")) {
                    locIV.setVisibility(View.VISIBLE);
                }else{
                    locIV.setVisibility(View.GONE);
                    thumb.setVisibility(View.GONE);
                }
            } else {

                    locIV.setVisibility(View.GONE);
                    thumb.setVisibility(View.GONE);

            }


            // The handler captures this bind's data and pos. Its three access branches are tested
            // in order: the "single_study" preference, then the IS_PURCHASED comparison with "0",
            // then everything else. Only that last branch looks at the item's lock and the
            // course's course_sp.
            videoTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    video = videoArrayList.get(pos);

                    if (SharedPreference.getInstance().getBoolean("single_study")){

                        // Routing by video type within a branch: "4" checks live status, "6" asks
                        // for a player OTP, "7" calls gotoZoomActivity, "5" requests a stream link
                        // for a live item, "1" opens LiveStreaming, "2" opens VimeoPlayer, and "0"
                        // requests a stream link for the file URL. Any other type does nothing.
                        if (data.getVideoType().equals("4")) {
                            if (data.getLiveStatus()!=null) {
                                // Live status "1" or "2" opens LiveStreaming with the whole list
                                // and this item. "0" shows a not-started toast, and a null or
                                // other status does nothing.
                                if (data.getLiveStatus().equals("1") || data.getLiveStatus().equals("2")) {
                                    Intent intent = new Intent(activity, LiveStreaming.class);
                                    intent.putExtra("video_list", (Serializable) videoArrayList);
                                    intent.putExtra("data", data);
                                    intent.putExtra("type", "videoall");
                                    activity.startActivity(intent);
                                } else if (data.getLiveStatus().equals("0")) {
                                    Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (data.getVideoType().equals("6")) {
                            API_GET_VDO_CIPHER_OTP(data);
                        } else if (data.getVideoType().equals("7")) {
                            gotoZoomActivity(data);
                        } else if (data.getVideoType().equals("5")) {
                            if (data.getIsLive()!=null) {
                                if (data.getIsLive().equals("1")) {
                                    // A link is requested only when Helper.youtubevalidation
                                    // returns null for the file URL; any non-null result leads to
                                    // the invalid-URL toast instead.
                                    if (Helper.youtubevalidation(data.getFileUrl()) == null) {
                                        video_url = data.getFileUrl();
                                        API_REQUEST_VIDEO_LINK(true);
                                    } else {
                                        Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (data.getVideoType().equals("1")) {
                            Intent intent = new Intent(activity, LiveStreaming.class);
                            intent.putExtra("video_list", (Serializable) videoArrayList);
                            intent.putExtra("data", data);
                            intent.putExtra("type", "videoall");
                            activity.startActivity(intent);
                        } else if (data.getVideoType().equals("2")) {
                            Intent intent = new Intent(activity, VimeoPlayer.class);
                            intent.putExtra("vimeo_id", data.getFileUrl().split("/")[4]);
                            activity.startActivity(intent);
                        } else if (data.getVideoType().equals("0")) {

                            // Stored in the shared field because API_REQUEST_VIDEO_LINK takes no
                            // URL argument and reads video_url when it builds the request.
                            video_url = data.getFileUrl();
                            API_REQUEST_VIDEO_LINK(true);


                        }
                    }else
                    if (Constants.IS_PURCHASED=="0") {


                                if (data.getVideoType().equals("4")) {
                                    if (data.getLiveStatus()!=null) {
                                        if (data.getLiveStatus().equals("1") || data.getLiveStatus().equals("2")) {
                                            Intent intent = new Intent(activity, LiveStreaming.class);
                                            intent.putExtra("video_list", (Serializable) videoArrayList);
                                            intent.putExtra("data", data);
                                            intent.putExtra("type", "videoall");
                                            activity.startActivity(intent);
                                        } else if (data.getLiveStatus().equals("0")) {
                                            Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else if (data.getVideoType().equals("6")) {
                                    API_GET_VDO_CIPHER_OTP(data);
                                } else if (data.getVideoType().equals("7")) {
                                    gotoZoomActivity(data);
                                } else if (data.getVideoType().equals("5")) {
                                    if (data.getIsLive()!=null) {


                                    if (data.getIsLive().equals("1")) {
                                        if (Helper.youtubevalidation(data.getFileUrl()) == null) {
                                            video_url = data.getFileUrl();
                                            API_REQUEST_VIDEO_LINK(true);
                                        } else {
                                            Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                                    }
                                    }
                                } else if (data.getVideoType().equals("1")) {
                                    Intent intent = new Intent(activity, LiveStreaming.class);
                                    intent.putExtra("video_list", (Serializable) videoArrayList);
                                    intent.putExtra("data", data);
                                    intent.putExtra("type", "videoall");
                                    activity.startActivity(intent);
                                } else if (data.getVideoType().equals("2")) {
                                    Intent intent = new Intent(activity, VimeoPlayer.class);
                                    intent.putExtra("vimeo_id", data.getFileUrl().split("/")[4]);
                                    activity.startActivity(intent);
                                } else if (data.getVideoType().equals("0")) {

                                    video_url = data.getFileUrl();
                                    API_REQUEST_VIDEO_LINK(true);


                                }

                    }  else{
                            // Third branch: a locked item on a course whose course_sp is not "0"
                            // sends the user to the course invoice screen instead of playing. A
                            // locked item with course_sp "0" falls through to the type routing,
                            // where every listed type except "0" still plays.
                            if (data.getIsLocked().equalsIgnoreCase("1") && !singlestudyModel.getBasic().getCourse_sp().equalsIgnoreCase("0")) {

                                if (!singlestudyModel.getBasic().getCourse_sp().equalsIgnoreCase("0")) {
                                    Toast.makeText(activity, "Please buy this course or add to my course", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(activity, CourseActivity.class);
                                    intent.putExtra("frag_type", "course_invoice");
                                    intent.putExtra("single_study", singlestudyModel);
                                    activity.startActivity(intent);

                                }

                            } else if (data.getVideoType().equals("4")) {
                                if (data.getLiveStatus()!=null) {
                                    if (data.getLiveStatus().equals("1") || data.getLiveStatus().equals("2")) {
                                        Intent intent = new Intent(activity, LiveStreaming.class);
                                        intent.putExtra("video_list", (Serializable) videoArrayList);
                                        intent.putExtra("data", data);
                                        // Unlike the other branches, this one passes type "video"
                                        // rather than "videoall" to LiveStreaming.
                                        intent.putExtra("type", "video");
                                        activity.startActivity(intent);
                                    } else if (data.getLiveStatus().equals("0")) {
                                        Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if (data.getVideoType().equals("6")) {
                                API_GET_VDO_CIPHER_OTP(data);
                            } else if (data.getVideoType().equals("7")) {
                                gotoZoomActivity(data);
                            } else if (data.getVideoType().equals("5")) {
                                if (data.getIsLive()!=null) {
                                if (data.getIsLive().equals("1")) {
                                    if (Helper.youtubevalidation(data.getFileUrl()) == null) {
                                        video_url = data.getFileUrl();
                                        API_REQUEST_VIDEO_LINK(true);
                                    } else {
                                        Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                                }
                                }

                            } else if (data.getVideoType().equals("1")) {
                                Intent intent = new Intent(activity, LiveStreaming.class);
                                intent.putExtra("video_list", (Serializable) videoArrayList);
                                intent.putExtra("data", data);
                                intent.putExtra("type", "videoall");
                                activity.startActivity(intent);
                            } else if (data.getVideoType().equals("2")) {
                                Intent intent = new Intent(activity, VimeoPlayer.class);
                                intent.putExtra("vimeo_id", data.getFileUrl().split("/")[4]);
                                activity.startActivity(intent);
                            } else if (!data.getIsLocked().equals("1")) {
                                if (data.getVideoType().equals("0")) {
                                    video_url = data.getToken();
                                    API_REQUEST_VIDEO_LINK(true);

                                }
                            }



                    }
                }
            });
            // Runs after the earlier visibility block and overrides its lock setting in every
            // case, "single_study" included. The lock shows only when IS_PURCHASED is "1",
            // course_sp is not "0", the item is locked and the course's is_purchased is not "1".
            if (Constants.IS_PURCHASED.equals("1")) {
                if (!singlestudyModel.getBasic().getCourse_sp().equalsIgnoreCase("0") && data.getIsLocked().equalsIgnoreCase("1")) {
                    if (!singlestudyModel.getBasic().getIs_purchased().equalsIgnoreCase("1")) {
                        locIV.setVisibility(View.VISIBLE);
                    } else {
                        locIV.setVisibility(View.GONE);
                    }
                }else{
                    locIV.setVisibility(View.GONE);
                }
            }else{
                locIV.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Fetches a one-time playback token for a type "6" video, then opens RalroNiaPlayerActivity.
     * Without a connection, only a toast is shown and no dialog appears.
     */
    private void API_GET_VDO_CIPHER_OTP(MetaData data) {

        if (Helper.isNetworkConnected(activity)) {
            // A new dialog is stored in the shared field, and both callbacks dismiss whatever that
            // field holds when they run.
            progress = new Progress(activity);
            progress.show();

            PostMCQ.getInstance();


            // The request carries the logged-in user's id and the item's file URL. enqueue runs it
            // asynchronously, and Retrofit delivers the callbacks on the main thread.
            Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_GET_VDO_CIPHER_OTP(SharedPreference.getInstance().getLoggedInUser().getId(), data.getFileUrl());

            call.enqueue(new Callback<JsonObject>() {

                @Override

                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    // The progress is dismissed before the body is checked, so it closes even when
                    // the body is null.
                    progress.dismiss();
                    if (response.body() != null) {


                        JsonObject responseBody = response.body();
                        try {
                            // The Gson JsonObject is re-parsed from its text into an org.json
                            // JSONObject so that optString and getJSONObject can be used.
                            JSONObject jsonObject1 = new JSONObject(responseBody.toString());

                            // optString returns "" for a missing status and "true" for a boolean
                            // true, so only a true status opens the player; everything else goes
                            // to the error branch.
                            if (jsonObject1.optString("status").equals("true")) {

                                JSONObject batchDeatilObj = jsonObject1.getJSONObject("data");
                                Intent intent = new Intent(activity, RalroNiaPlayerActivity.class);
                                // otp and playbackInfo come from the "data" object, and optString
                                // gives "" for either key if it is absent. Type "2" is passed
                                // along with the item.
                                intent.putExtra("otp", batchDeatilObj.optString("otp"));
                                intent.putExtra("data", data);
                                intent.putExtra("type", "2");
                                intent.putExtra("playbackInfo", batchDeatilObj.optString("playbackInfo"));
                                activity.startActivity(intent);



                            } else {
                                // The auth_code goes to RetrofitResponse.GetApiData first.
                                // getString("message") then throws JSONException if the message is
                                // missing, and the catch turns that into a toast.
                                RetrofitResponse.GetApiData(activity,jsonObject1.optString("auth_code"));
                                ErrorCallBack(jsonObject1.getString("message"), "https://admin.example/index.php/data_model/courses/test_series/get_test_series_with_id");
                            }

                        } catch (JSONException e) {
                            // Malformed JSON or a missing "data" object ends here and is shown as
                            // a toast with the exception message.
                            e.printStackTrace();
                            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A network failure dismisses the dialog and shows the throwable's message.
                    progress.dismiss();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Test-series row: shows the name, a questions/marks/minutes summary, and an attempt area
     * whose label and actions depend on the item's state.
     */
    public class SingleStudyListHolder extends RecyclerView.ViewHolder {


        CardView testLayout;
        ImageView forward, locIV;
        TextView title, subtitleTV,counter;
        LinearLayout attemptLL, study_single_itemLL;
        CharSequence attemptText;
        int attemptMarkVisibility;
        Drawable attemptIcon;

        public SingleStudyListHolder(@NonNull View itemView) {
            super(itemView);
            forward = itemView.findViewById(R.id.forwardIV);
            locIV = itemView.findViewById(R.id.locIV);
            title = itemView.findViewById(R.id.study_item_titleTV);
            subtitleTV = itemView.findViewById(R.id.studySubTitleTV);
            counter = itemView.findViewById(R.id.countTextTV);
            testLayout = itemView.findViewById(R.id.testLayout);
            study_single_itemLL = itemView.findViewById(R.id.study_single_itemLL);
            attemptLL = itemView.findViewById(R.id.attemptLL);
            // These three reads capture the layout's initial label, child-1 visibility and icon in
            // the constructor, before any setData changes them.
            attemptText = ((TextView) attemptLL.getChildAt(0)).getText();
            attemptMarkVisibility = attemptLL.getChildAt(1).getVisibility();
            attemptIcon = ((ImageView) attemptLL.getChildAt(2)).getDrawable();
        }

        public void setData(final MetaData testSeries, int pos) {
            title.setText(testSeries.getTestSeriesName());
            // String.format fills the three %s slots in order, so totals "50", "100" and "60" give
            // "50 Questions | 100 Marks | 60 Mins"; a null value prints as "null".
            subtitleTV.setText(String.format("%s Questions | %s Marks | %s Mins", testSeries.getTotalQuestions(),testSeries.getTotalMarks(),testSeries.getTimeInMins()));

            // State "1" means attempted. attemptLL must keep a TextView at child 0, any view at
            // child 1 and an ImageView at child 2, or these casts fail. Recycled holders start
            // from the layout's own label, icon and no forward action.
            ((TextView) attemptLL.getChildAt(0)).setText(attemptText);
            attemptLL.getChildAt(1).setVisibility(attemptMarkVisibility);
            ((ImageView) attemptLL.getChildAt(2)).setImageDrawable(attemptIcon);
            forward.setOnClickListener(null);
            if (testSeries.getState().equals("1")) {
                TextView textView = (TextView) attemptLL.getChildAt(0);
                textView.setText(activity.getResources().getString(R.string.view_results));

                attemptLL.getChildAt(1).setVisibility(View.VISIBLE);
                ImageView imageView = (ImageView) attemptLL.getChildAt(2);
                imageView.setImageResource(R.mipmap.update);
                // Attempted rows get a forward action. It marks the next popup as a re-attempt,
                // which makes showPopUp show its remarks, and then fetches the test info for this
                // row.
                forward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreference.getInstance().putBoolean("re_attempt", true);
                        quiz_id = testSeries.getId();
                        API_GET_COMPLETE_INFO_TEST_SERIES();
                    }
                });
                testLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, QuizWebView.class);
                        intent.putExtra("quiz_status",testSeries.getId());
                        intent.putExtra("status", false);
                        intent.putExtra("result_view", "1");
                        // lang is an int, so String.valueOf(lang) is never empty and "id" always
                        // carries the Integer lang. It stays 0 until a start popup shows or picks a
                        // language.
                        intent.putExtra("id",(!TextUtils.isEmpty(String.valueOf(lang))) ? Integer.valueOf(lang) :"");
                        activity.startActivity(intent);
                    }
                });

            } else if (testSeries.getState().equals("0")) {
                // State "0" only relabels the attempt area to resume; any other state keeps the
                // restored defaults and no forward action.
                TextView textView = (TextView) attemptLL.getChildAt(0);
                textView.setText(activity.getResources().getString(R.string.resume));

            }

            // With IS_PURCHASED "1", a locked test shows the lock and hides the counter and
            // forward arrow. An unlocked test, or any other IS_PURCHASED value, shows the counter
            // and arrow and hides the lock.
            if (Constants.IS_PURCHASED.equals("1")) {

                if (testSeries.getIsLocked().equals("1")) {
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


            // Set at the end of setData, so this is the listener testLayout keeps after binding. A
            // locked test under IS_PURCHASED "1" goes to the invoice screen only when course_sp is
            // not "0", and otherwise does nothing. All other cases route by state: "1" opens
            // results, "0" resumes, anything else starts fresh.
            testLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Serializable serializable = "";
                    if (Constants.IS_PURCHASED.equals("1")) {
                        if (testSeries.getIsLocked().equals("1")) {
                            if (!singlestudyModel.getBasic().getCourse_sp().equalsIgnoreCase("0"))  {


                                Toast.makeText(activity, "Please buy this course or add to my course", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(activity, CourseActivity.class);
                                intent.putExtra("frag_type", "course_invoice");
                                intent.putExtra("single_study", singlestudyModel);
                                activity.startActivity(intent);

                            }
                        } else {
                            if (testSeries.getState().equals("1")) {

                                Intent intent = new Intent(activity, QuizWebView.class);
                                intent.putExtra("quiz_status",testSeries.getId());
                                intent.putExtra("status", false);
                                intent.putExtra("result_view", "1");
                                // "result_view" "1" is added only for state "1"; the resume intent
                                // below leaves it out.
                                intent.putExtra("id",(!TextUtils.isEmpty(String.valueOf(lang))) ? Integer.valueOf(lang) :serializable);
                                activity.startActivity(intent);
                            } else if (testSeries.getState().equals("0")) {

                                Intent intent = new Intent(activity, QuizWebView.class);
                                intent.putExtra("quiz_status",testSeries.getId());
                                intent.putExtra("status", false);
                                intent.putExtra("id",(!TextUtils.isEmpty(String.valueOf(lang))) ? Integer.valueOf(lang) :serializable);
                                activity.startActivity(intent);
                            } else {

                                // A fresh start clears re_attempt so the popup does not make its
                                // remarks visible. It then sets quiz_id before the request reads
                                // it.
                                SharedPreference.getInstance().putBoolean("re_attempt", false);
                                quiz_id = testSeries.getId();
                                API_GET_COMPLETE_INFO_TEST_SERIES();
                            }

                        }
                    }else{
                        if (testSeries.getState().equals("1")) {

                            Intent intent = new Intent(activity, QuizWebView.class);
                            intent.putExtra("quiz_status",testSeries.getId());
                            intent.putExtra("status", false);
                            intent.putExtra("result_view", "1");
                            intent.putExtra("id",(!TextUtils.isEmpty(String.valueOf(lang))) ? Integer.valueOf(lang) :serializable);
                            activity.startActivity(intent);
                        } else if (testSeries.getState().equals("0")) {

                            Intent intent = new Intent(activity, QuizWebView.class);
                            intent.putExtra("quiz_status",testSeries.getId());
                            intent.putExtra("status", false);
                            intent.putExtra("id",(!TextUtils.isEmpty(String.valueOf(lang))) ? Integer.valueOf(lang) :serializable);
                            activity.startActivity(intent);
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
     * Notes row: shows a file entry and drives its offline download. It implements the download
     * manager's callback itself, and registeredDownloadId decides which download's callbacks it
     * accepts.
     */
    class QuestionsVH extends RecyclerView.ViewHolder implements EduSquadzDownloadManager.SavedOfflineVideoCallBack {
        private static final String TAG = "QuestionsVH";
        TextView description, heading,messageTV;
        RelativeLayout study_question_pdfRL;
        ProgressBar downloadprogessPB;
        ImageView deleteIV,iv_show,iv_cover_image, locIV;
        ImageView downloadIV;
        LinearLayout llDownload;
        MetaData file_meta;
        private final EduSquadzDownloadManager.SavedOfflineVideoCallBack savedofflineListener;
        /**
         * 0 means the holder listens to no download. It is set whenever the holder registers with
         * downloadProgressUpdate and reset on each bind, so a recycled holder ignores callbacks
         * meant for the row it showed before.
         */
        private long registeredDownloadId = 0;


        public QuestionsVH(View itemView) {
            super(itemView);
            heading = itemView.findViewById(R.id.study_question_title);
            description = itemView.findViewById(R.id.study_question_desc);
            study_question_pdfRL = itemView.findViewById(R.id.study_question_pdfRL);
            downloadprogessPB = itemView.findViewById(R.id.downloadprogessPB);
            deleteIV = itemView.findViewById(R.id.deleteIV);
            downloadIV = itemView.findViewById(R.id.downloadIV);
            messageTV = itemView.findViewById(R.id.messageTV);
            iv_show = itemView.findViewById(R.id.iv_show);
            llDownload = itemView.findViewById(R.id.ll_download_view);
            iv_cover_image=itemView.findViewById(R.id.icon);
            locIV=itemView.findViewById(R.id.locIV);
            // The holder registers itself as the listener; keeping it in a final field lets the
            // anonymous listeners pass it on.
            this.savedofflineListener = this;

        }
        /**
         * Ensures a hidden folder named "." plus the app name exists on external storage. For type
         * "pdf" it then creates a uniquely named temp file there and stores it in mFileTemp; other
         * types only make the folder. An IOException is only logged.
         */
        private void createTempFile(String type) {
            try {
                File file = new File(Environment.getExternalStorageDirectory() + "/." + activity.getResources().getString(R.string.app_name));
                if (!file.exists()) {
                    file.mkdir();
                }
                try {
                    if (type.equals("pdf")) {
                        mFileTemp = File.createTempFile("pdf_file_", ".pdf", file);
                    }
                } catch (IOException e) {
                    Log.e("", "external storage access error");
                    return;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        public void setData(MetaData meta_data, int pos) {
            file_meta=meta_data;
            registeredDownloadId = 0;
            iv_cover_image.setImageResource(R.mipmap.pdf);

            heading.setText(meta_data.getTitle());

            // Lock and download icon: "single_study", or IS_PURCHASED other than "1", shows the
            // download icon without a lock. Under "1", a locked item shows the lock and hides the
            // download icon.
            if (SharedPreference.getInstance().getBoolean("single_study")){

                locIV.setVisibility(View.GONE);
                downloadIV.setVisibility(View.VISIBLE);

            }else if (Constants.IS_PURCHASED.equals("1")) {

                if (meta_data.getIsLocked().equals("1")) {
                    locIV.setVisibility(View.VISIBLE);
                    downloadIV.setVisibility(View.GONE);
                }else{
                    locIV.setVisibility(View.GONE);
                    downloadIV.setVisibility(View.VISIBLE);
                }
            } else {

                locIV.setVisibility(View.GONE);
                downloadIV.setVisibility(View.VISIBLE);

            }
            // File type "1" is a downloadable file. The paused look set here is a placeholder that
            // checkDownloadedData replaces with the stored download's real state. Other types hide
            // all download controls and the description.
            if (meta_data.getFileType().equalsIgnoreCase("1")) {
                description.setVisibility(View.VISIBLE);
                downloadIV.setVisibility(View.VISIBLE);
                downloadIV.setImageResource(R.mipmap.download_pause);
                messageTV.setText(R.string.download_pasued);
                // The item is read back by adapter position, which during binding is the row being
                // bound, so it is the same item as meta_data.
                checkDownloadedData(videoArrayList.get(getAdapterPosition()));
            } else {
                downloadprogessPB.setVisibility(View.GONE);
                deleteIV.setVisibility(View.GONE);
                downloadIV.setVisibility(View.GONE);
                messageTV.setVisibility(View.GONE);
                description.setVisibility(View.GONE);
            }
            description.setText(meta_data.getDescription());
            // Download tap: a locked item under IS_PURCHASED "1" gets a toast. Every other case
            // starts, resumes or retries the download for the item at the current adapter
            // position.
            downloadIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SharedPreference.getInstance().getBoolean("single_study")){
                        startDownload(outer().videoArrayList.get(getAdapterPosition()).getFileUrl(),videoArrayList.get(getAdapterPosition()));
                    }else
                    if (Constants.IS_PURCHASED.equals("1")) {
                        if (meta_data.getIsLocked().equals("1")) {
                            Toast.makeText(activity, "Please buy this course or add to my course", Toast.LENGTH_SHORT).show();
                        }else{
                            startDownload(outer().videoArrayList.get(getAdapterPosition()).getFileUrl(),videoArrayList.get(getAdapterPosition()));
                        }
                    } else {
                        startDownload(outer().videoArrayList.get(getAdapterPosition()).getFileUrl(),videoArrayList.get(getAdapterPosition()));

                    }
                }
            });
            deleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion asks for confirmation first; the dialog's Yes button removes the
                    // stored record and resets the row.
                    getdownloadcancelDialog(outer().activity, "Delete Download", "Are you sure you want to delete the download?");
                }
            });
            // Row tap: a type "1" file is opened or downloaded through showData. Any other item
            // opens Helper.GoToWebViewActivity with its title and description. The same lock rule
            // as the download icon applies.
            study_question_pdfRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SharedPreference.getInstance().getBoolean("single_study")){
                        if(meta_data.getFileType().equals("1")) {
                            showData(outer().videoArrayList.get(getAdapterPosition()));
                        }else{
                            Helper.GoToWebViewActivity(activity,meta_data.getTitle(),meta_data.getDescription());
                        }
                    }else
                    if (Constants.IS_PURCHASED.equals("1")) {
                        if (meta_data.getIsLocked().equals("1")) {
                            Toast.makeText(activity, "Please buy this course or add to my course", Toast.LENGTH_SHORT).show();
                        } else {
                            if (meta_data.getFileType().equals("1")) {
                                showData(outer().videoArrayList.get(getAdapterPosition()));
                            } else {
                                Helper.GoToWebViewActivity(activity,meta_data.getTitle(),meta_data.getDescription());
                            }

                        }
                    } else {
                        if (meta_data.getFileType().equals("1")) {
                            showData(outer().videoArrayList.get(getAdapterPosition()));
                        } else {
                            Helper.GoToWebViewActivity(activity,meta_data.getTitle(),meta_data.getDescription());
                        }
                    }
                }
            });

        }

        /**
         * Called by the download manager when a download finishes. Callbacks for other downloads
         * are ignored. For this one, the row switches to its downloaded look and the finished
         * request is stored as offline data under the "Feeds" category, keyed by the item id.
         */
        @Override
        public void updateUIforDownloadedVideo(RequestInfo requestInfo, long id) {
            if (id != registeredDownloadId) return;
            downloadIV.setVisibility(View.GONE);
            deleteIV.setVisibility(View.VISIBLE);
            messageTV.setVisibility(View.VISIBLE);
            messageTV.setText(R.string.downloaded_str);
            iv_show.setVisibility(View.VISIBLE);
            EduSquadzDownloadManager.addOfflineDataIds(file_meta.getId(), file_meta.getFileUrl(), activity,false,true,"Feeds",requestInfo.getId(),file_meta.getId());
            if (downloadprogessPB.getVisibility() != View.GONE) {
                downloadprogessPB.setVisibility(View.GONE);
            }
        }

        // Download status codes: 900 queued, 901 downloading, 902 paused, 903 done, 904 error, 905 removed
        @Override
        public void updateprogressUI(Integer progress, int status, long eta) {
            // The third argument is compared with registeredDownloadId, so it carries the download
            // id, not a time. Queued, removed, error and downloading change the controls; other
            // statuses only show the bar and message and set the progress.
            if (eta != registeredDownloadId) return;
            messageTV.setVisibility(View.VISIBLE);
            downloadprogessPB.setVisibility(View.VISIBLE);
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
                messageTV.setText(R.string.download_str);

            } else if (status == Fetch.STATUS_ERROR) {
                downloadIV.setImageResource(R.mipmap.download_reload);
                downloadIV.setVisibility(View.VISIBLE);
                deleteIV.setVisibility(View.VISIBLE);
                messageTV.setText(R.string.error_in_downloading);

            } else if (status == Fetch.STATUS_DOWNLOADING) {
                downloadIV.setVisibility(View.GONE);
                deleteIV.setVisibility(View.VISIBLE);
                // A positive progress shows a percentage, so 42 reads "Downloading...42%"; 0 keeps
                // the pending text.
                if (progress > 0) {
                    messageTV.setText("Downloading..." + progress + "%");
                } else {
                    messageTV.setText(R.string.download_pending);
                }
            }
            downloadprogessPB.setProgress(progress);
        }
        /**
         * Restores the row from this item's stored download record. A record without request info
         * gets it from the Fetch instance by its download id. With request info, the status picks
         * the look; with no record at all, the row shows a fresh download prompt.
         */
        public void checkDownloadedData(MetaData file_meta){
            offlineData data = EduSquadzDownloadManager.getOfflineDataIds(file_meta.getId(),"Feeds",activity,file_meta.getId());
            Log.e(TAG, "checkDownloadedData===========" + file_meta.getId());
            downloadIV.setImageResource(R.mipmap.download_download);

            if (data != null && data.getRequestInfo() == null) {
                data.setRequestInfo(EduSquadzDownloadManager.getFetchInstance().get(data.getDownloadid()));
            }
            if (data != null && data.getRequestInfo() != null) {
                downloadprogessPB.setVisibility(data.getRequestInfo().getProgress() < 100 ? View.VISIBLE : View.GONE);
                // Active downloads (downloading, or queued below 100%) reattach the holder as
                // listener, so progress keeps updating after scrolling or rebinding.
                if (data.getRequestInfo().getStatus() == Fetch.STATUS_DOWNLOADING || (data.getRequestInfo().getStatus() == Fetch.STATUS_QUEUED && data.getRequestInfo().getProgress() < 100)) {
                    downloadIV.setVisibility(View.GONE);
                    deleteIV.setVisibility(View.VISIBLE);
                    registeredDownloadId = data.getDownloadid();
                    EduSquadzDownloadManager.getInstance().downloadProgressUpdate(data.getDownloadid(),savedofflineListener);
                }
                else if (data.getRequestInfo().getStatus() == Fetch.STATUS_DONE && data.getRequestInfo().getProgress() == 100) {
                    // Reached only for a done status with progress exactly 100. A done status
                    // below 100 matches none of these branches and keeps the look set earlier.
                    messageTV.setText(R.string.downloaded_str);
                    downloadIV.setVisibility(View.GONE);
                    deleteIV.setVisibility(View.VISIBLE);
                    iv_show.setVisibility(View.VISIBLE);
                }else if (data.getRequestInfo().getStatus() == Fetch.STATUS_PAUSED && data.getRequestInfo().getProgress() < 100) {
                    downloadprogessPB.setVisibility(View.VISIBLE);
                    downloadprogessPB.setProgress(data.getRequestInfo().getProgress());
                    deleteIV.setVisibility(View.VISIBLE);
                    downloadIV.setVisibility(View.VISIBLE);
                    downloadIV.setImageResource(R.mipmap.download_pause);
                    messageTV.setText(R.string.download_pasued);
                } else if (data.getRequestInfo().getStatus() == Fetch.STATUS_ERROR && data.getRequestInfo().getProgress() < 100) {
                    messageTV.setText(R.string.error_in_downloading);
                    deleteIV.setVisibility(View.VISIBLE);
                    downloadIV.setVisibility(View.VISIBLE);
                    downloadIV.setImageResource(R.mipmap.download_reload);
                }
                messageTV.setVisibility(data.getRequestInfo() == null ? View.INVISIBLE : View.VISIBLE);
            } else {
                downloadIV.setVisibility(View.VISIBLE);
                downloadIV.setImageResource(R.mipmap.download_download);
                downloadprogessPB.setVisibility(View.GONE);
                messageTV.setVisibility(View.VISIBLE);
                messageTV.setText(R.string.download_str);
                deleteIV.setVisibility(View.GONE);
                iv_show.setVisibility(View.GONE);
            }
        }
        /**
         * Starts, resumes or retries the download for one item. Downloading or queued records only
         * get a toast, paused ones resume and errored ones retry. Those last two, and any new
         * request, register the holder for progress. A done record matches no branch here.
         */
        private void startDownload(String url, MetaData file_meta) {
            Log.e(TAG, "getOfflineDataIds===========" + file_meta.getId());
            offlineData data = EduSquadzDownloadManager.getOfflineDataIds(file_meta.getId(),"Feeds",activity,file_meta.getId());

            if (data != null && data.getRequestInfo() == null) {
                data.setRequestInfo(EduSquadzDownloadManager.getFetchInstance().get(data.getDownloadid()));
            }
            if (data != null && data.getRequestInfo() != null) {
                if (data.getRequestInfo().getStatus() == Fetch.STATUS_DOWNLOADING || data.getRequestInfo().getStatus() == Fetch.STATUS_QUEUED) {
                    Toast.makeText(activity, R.string.video_download_in_progress, Toast.LENGTH_SHORT).show();
                } else if (data.getRequestInfo().getStatus() == Fetch.STATUS_PAUSED) {
                    messageTV.setVisibility(View.VISIBLE);
                    downloadprogessPB.setVisibility(View.VISIBLE);
                    downloadIV.setVisibility(View.GONE);
                    deleteIV.setVisibility(View.VISIBLE);
                    messageTV.setText(R.string.download_pending);
                    EduSquadzDownloadManager.getFetchInstance().resume(data.getRequestInfo().getId());
                    registeredDownloadId = data.getDownloadid();
                    EduSquadzDownloadManager.getInstance().downloadProgressUpdate(data.getDownloadid(),savedofflineListener);
                } else if (data.getRequestInfo().getStatus() == Fetch.STATUS_ERROR) {
                    messageTV.setVisibility(View.VISIBLE);
                    downloadprogessPB.setVisibility(View.VISIBLE);
                    downloadIV.setVisibility(View.GONE);
                    deleteIV.setVisibility(View.VISIBLE);
                    messageTV.setText(R.string.download_pending);
                    EduSquadzDownloadManager.getFetchInstance().retry(data.getDownloadid());
                    registeredDownloadId = data.getDownloadid();
                    EduSquadzDownloadManager.getInstance().downloadProgressUpdate(data.getDownloadid(),savedofflineListener);
                }
            } else if (data == null) {
                // No stored record: the row shows pending at once, and a new request is created
                // with the item id under "Feeds".
                messageTV.setVisibility(View.VISIBLE);
                downloadprogessPB.setVisibility(View.VISIBLE);
                downloadIV.setVisibility(View.GONE);
                deleteIV.setVisibility(View.VISIBLE);
                messageTV.setText(R.string.download_pending);

                // id stays 0 if no request is created or decoding throws. UTF-8 is a charset every
                // Java platform must support, so the catch is not expected to run.
                long id = 0;
                try {
                    // The file name is the last segment of the decoded URL, so
                    // "files/My%20Notes.pdf" gives "My Notes.pdf".
                    String[] segments = URLDecoder.decode(url, "UTF-8").split("/");
                    id = EduSquadzDownloadManager.getInstance().createNewDownloadRequest(activity,file_meta.getId(),url, segments[segments.length - 1],"Feeds",file_meta.getId());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    Log.e("TAG", "onClick: "+URLDecoder.decode(url, "UTF-8").split("/")[url.split("/").length - 1]);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "onClick: "+id);
                // A nonzero id means a request exists, so the holder registers for its progress; 0
                // puts the row back to the download prompt.
                if (id != 0) {
                    registeredDownloadId = id;
                    EduSquadzDownloadManager.getInstance().downloadProgressUpdate(id,savedofflineListener);
                } else {
                    messageTV.setVisibility(View.VISIBLE);
                    messageTV.setText(R.string.download_str);
                    downloadprogessPB.setVisibility(View.GONE);
                    downloadIV.setVisibility(View.VISIBLE);
                    deleteIV.setVisibility(View.GONE);
                }
            } else if (data != null && data.getRequestInfo() == null) {
                // Reached when the lookup at the top also returned no request info. One more
                // lookup is tried; on success, performClick goes through the download listener,
                // which runs startDownload again from the start.
                data.setRequestInfo(EduSquadzDownloadManager.getFetchInstance().get(data.getDownloadid()));
                if (data.getRequestInfo() == null) {
                    Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                } else {
                    downloadIV.performClick();
                }
            }
        }
        /**
         * Opens a finished download. It opens only when the stored record comes back without
         * request info and the info fetched by download id has status done. No record, or a record
         * already carrying request info, goes to startDownload; a fetched status other than done
         * does nothing.
         */
        public void showData(MetaData file_meta) {
            offlineData data = EduSquadzDownloadManager.getOfflineDataIds(file_meta.getId(),"Feeds",activity,file_meta.getId());
            if (data != null && data.getRequestInfo() == null) {
                data.setRequestInfo(EduSquadzDownloadManager.getFetchInstance().get(data.getDownloadid()));
                if (data.getRequestInfo() != null && data.getRequestInfo().getStatus() == Fetch.STATUS_DONE) {
                    // app_id "29" or "34" opens WebViewPDFActivity with the remote file URL. Every
                    // other app opens FileOpenActivity with a local path under the app's files
                    // directory, built from the record's link.
                    if (SharedPreference.getInstance().getString("app_id").equalsIgnoreCase("29") || SharedPreference.getInstance().getString("app_id").equalsIgnoreCase("34")){
                        Intent intent = new Intent(activity, WebViewPDFActivity.class);
                        intent.putExtra("url", file_meta.getFileUrl());
                        activity.startActivity(intent);
                    }else {
                        Intent intent = new Intent(activity, FileOpenActivity.class);
                        // attachment uses this.file_meta, the holder's bound item, while the path
                        // comes from the record found for the parameter. Both are the same item
                        // when the list has not changed since binding.
                        intent.putExtra("attachment", this.file_meta.getFileUrl());
                        intent.putExtra("profile_image_my", "");
                        intent.putExtra("filePath", activity.getFilesDir() + "/" + data.getLink());
                        activity.startActivity(intent);
                    }
                }
            } else {
                startDownload(videoArrayList.get(getAdapterPosition()).getFileUrl(), videoArrayList.get(getAdapterPosition()));
            }
        }
        /**
         * Builds a cancelable yes/no dialog. Yes removes the offline record of the item at the
         * current adapter position and resets the row to the download prompt; No only dismisses.
         */
        public void getdownloadcancelDialog(Context context, String title, String message) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title)
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            EduSquadzDownloadManager.removeOfflineData(videoArrayList.get(getAdapterPosition()).getId(),"Feeds",activity,videoArrayList.get(getAdapterPosition()).getId());
                            downloadIV.setVisibility(View.VISIBLE);
                            downloadIV.setImageResource(R.mipmap.download_download);
                            iv_show.setVisibility(View.GONE);
                            downloadprogessPB.setVisibility(View.GONE);
                            downloadprogessPB.setProgress(0);
                            messageTV.setVisibility(View.VISIBLE);
                            messageTV.setText(R.string.download_str);
                            deleteIV.setVisibility(View.GONE);
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });


            final AlertDialog dialog = builder.create();


            // The buttons exist only once the dialog is shown, so they are tinted in the show
            // listener.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {

                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.ibt_red));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.ibt_red));

                }
            });

            dialog.show();
            // The title view is looked up by the platform's "alertTitle" id after show(), once the
            // dialog's views exist, and then centered.
            int textViewId = context.getResources().getIdentifier("alertTitle", "id", "android");
            TextView tv = (TextView) dialog.findViewById(textViewId);
            tv.setGravity(Gravity.CENTER);
            TextView txtTitle = ((TextView)dialog.findViewById(textViewId));
            txtTitle.setGravity(Gravity.CENTER);

        }

        /**
         * Explicit reference to the enclosing adapter, equivalent to the unqualified fields the
         * other calls use.
         */
        final ExamPrepLayerAllAdapter outer() {
            return ExamPrepLayerAllAdapter.this;
        }

    }


    public void ErrorCallBack(String message,String url){

    }

    /**
     * Shows the test's basic info in a full-screen dialog: title, marks per correct and wrong
     * answer, totals, time and sections, a language selector and a start button. It also sets lang
     * to the default language, which callers read after it returns.
     */
    private void showPopUp(QuizModel quiz) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View view = inflater.inflate( R.layout.popup_basicinfo_quiz, null, false);
        final Dialog quizBasicInfoDialog = new Dialog(activity, R.style.MyDialogTheme);
        quizBasicInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        quizBasicInfoDialog.setCanceledOnTouchOutside(true);
        quizBasicInfoDialog.setContentView(view);
        quizBasicInfoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        quizBasicInfoDialog.show();

        final Quiz_Basic_Info basic_info = quiz.getBasic_info();
        TextView quizTitleTV = view.findViewById(R.id.quizTitleTV);
        TextView marksCorrectValueTV = view.findViewById(R.id.marksCorrectValueTV);
        TextView marksWrongValueTV = view.findViewById(R.id.marksWrongValueTV);
        TextView marksTextValueTV = view.findViewById(R.id.marksTextValueTV);
        TextView numQuesValueTV = view.findViewById(R.id.numQuesValueTV);
        TextView sectionValueTV = view.findViewById(R.id.sectionValueTV);
        final TextView languageSpinnerTV = view.findViewById(R.id.languageSpinnerTV);
        TextView quizTimeValueTV = view.findViewById(R.id.quizTimeValueTV);
        final TextView remarksTV = view.findViewById(R.id.remarksTV);
        final Button startQuizBtn = view.findViewById(R.id.startQuizBtn);
        // re_attempt true makes the remarks visible; false leaves the layout's own visibility.
        if (SharedPreference.getInstance().getBoolean("re_attempt")) {
            remarksTV.setVisibility(View.VISIBLE);
        }
        // Tapping the language label opens a menu of this quiz's languages.
        languageSpinnerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenuForLangauge(languageSpinnerTV,quiz);

            }
        });
        // The label defaults to the first id in the comma list, so "2,1" shows the second array
        // entry. lang is set to match the label; a menu pick changes both.
        if (quiz.getBasic_info().getLang_id().split(",")[0].equals("1")){
            languageSpinnerTV.setText(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[0]);
            lang = 1;

        }else if (quiz.getBasic_info().getLang_id().split(",")[0].equals("2")){
            languageSpinnerTV.setText(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[1]);
            lang = 2;
        }

        // When the first language id is neither "1" nor "2", lang was not changed above and keeps
        // its last value; the info fields below are set as given.
        quizTitleTV.setText(basic_info.getTest_series_name());
        marksCorrectValueTV.setText(basic_info.getMarks_per_question());
        marksWrongValueTV.setText(basic_info.getNegative_marking());
        numQuesValueTV.setText(basic_info.getTotal_questions());
        marksTextValueTV.setText(basic_info.getTotal_marks());
        quizTimeValueTV.setText(basic_info.getTime_in_mins());
        sectionValueTV.setText(basic_info.getNo_of_subjects());

        // The quiz is also stored as the button's tag; the click handler itself uses the captured
        // quiz.
        startQuizBtn.setTag(quiz);
        startQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Start passes the quiz id and lang to QuizWebView, then closes the info dialog.
                Intent intent = new Intent(activity, QuizWebView.class);
                intent.putExtra("quiz_status",quiz.getBasic_info().getId());
                intent.putExtra("status", false);
                // lang is the language the label shows, or the one picked from the menu.
                intent.putExtra("id",(!TextUtils.isEmpty(String.valueOf(lang))) ? Integer.valueOf(lang) :"");

                activity.startActivity(intent);
                quizBasicInfoDialog.dismiss();
            }
        });

    }

    /**
     * Builds the language menu on the label view, with one entry per id in the quiz's comma list:
     * "1" is array entry 0 and "2" is entry 1. Other ids are skipped, and repeated ids give
     * repeated entries. Picking an entry sets the label and sets lang by matching the title
     * against the hindi (2) and english (1) strings; a title matching neither leaves lang
     * unchanged.
     */
    public void showPopMenuForLangauge(View v, QuizModel quiz) {


        // The view passed in must be a TextView; it receives the chosen title.
        final TextView textView = (TextView) v;
        //      Create the menu object
        PopupMenu menu = new PopupMenu(activity, v);


        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                //        Set selected value to this textview when any value for the menu is selected
                textView.setText(item.getTitle().toString());

                if (item.getTitle().toString().equals(activity.getString(R.string.hindi))){
                    lang=2;
                }else
                if (item.getTitle().toString().equals(activity.getString(R.string.english))) {
                    lang=1;
                }

                Log.e("Language", String.valueOf(lang));
                return false;
            }
        });

        //        Add the quiz's languages to the menu
        for (int i=0;i<quiz.getBasic_info().getLang_id().split(",").length;i++){
            // The comma list is split again on each use, so "1,2" adds two entries in that order.
            if (quiz.getBasic_info().getLang_id().split(",")[i].equals("1")){
                menu.getMenu().add(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[0]);
            }
            else if (quiz.getBasic_info().getLang_id().split(",")[i].equals("2")){
                menu.getMenu().add(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[1]);
            }
        }

        menu.show();
    }

    /**
     * Loads the full test info for quiz_id and the logged-in user, then shows the start popup. No
     * loading dialog is shown, and without a connection only a toast appears.
     */
    public void API_GET_COMPLETE_INFO_TEST_SERIES() {

    if (Helper.isNetworkConnected(activity)) {

        Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_GET_COMPLETE_INFO_TEST_SERIES(SharedPreference.getInstance().getLoggedInUser().getId(), quiz_id);
        call.enqueue(new Callback<JsonObject>() {

            @Override

            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    JsonObject responseBody = response.body();
                    try {
                        JSONObject jsonObject1 = new JSONObject(responseBody.toString());
                        Gson gson = new Gson();
                        Log.e("TAG", jsonObject1.toString());
                        if (jsonObject1.optString("status").equals("true")) {

                            // Gson maps the "data" object onto QuizModel. showPopUp must run
                            // before the check below because it sets lang, which the direct-start
                            // intent reads.
                            QuizModel quizModel = gson.fromJson(jsonObject1.getJSONObject("data").toString(), QuizModel.class);
                            showPopUp(quizModel);
                            // When Constants.STATE is "one", QuizWebView is also started
                            // immediately, while the popup stays open in this activity.
                            if (Constants.STATE.equals("one")) {
                                Intent intent = new Intent(activity, QuizWebView.class);
                                intent.putExtra("quiz_status", quizModel.getBasic_info().getId());
                                intent.putExtra("status", false);
                                intent.putExtra("id",(!TextUtils.isEmpty(String.valueOf(lang))) ? Integer.valueOf(lang) :"");

                                activity.startActivity(intent);
                            }

                        } else {

                            // A status other than true passes the message to ErrorCallBack;
                            // because optString is used, a missing message is passed as "".
                            ErrorCallBack(jsonObject1.optString("message"), "https://admin.example/index.php/data_model/courses/test_series/get_test_series_with_id");


                        }


                    } catch (JSONException e) {
                        // A malformed body or a missing "data" object lands here and is shown as a
                        // toast.
                        e.printStackTrace();
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }else{
        Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

    }

    }


    /**
     * Requests a playable link for video_url with the app's app_id and opens it in the video
     * activity. status decides whether the shared loading dialog is shown and dismissed; every
     * caller here passes true.
     */
    private void API_REQUEST_VIDEO_LINK(final boolean status) {
        if (Helper.isNetworkConnected(activity)) {
            Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_REQUEST_VIDEO_LINK(video_url, SharedPreference.getInstance().getString("app_id"));
            if (status) {
                // The dialog is created only when the field is still null; otherwise the one left
                // by an earlier call, possibly from API_GET_VDO_CIPHER_OTP, is reused.
                if (progress == null) {
                    progress = new Progress(activity);
                }
                progress.show();
            }
            call.enqueue(new Callback<JsonObject>() {

                @Override

                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {



                    if (status) {
                        progress.dismiss();
                    }
                    if (response.body() != null) {

                        JsonObject responseBody = response.body();
                        try {
                            JSONObject jsonObject1 = new JSONObject(responseBody.toString());
                            // Only status "true" opens the player. Other statuses pass auth_code
                            // to RetrofitResponse.GetApiData, then the message to ErrorCallBack.
                            if (jsonObject1.optString("status").equals("true")) {

                                JSONObject arrayObj = jsonObject1.getJSONObject("data");

                                // The returned "data.link" is played as a stream. A missing "data"
                                // object throws JSONException, caught below.
                                String link = arrayObj.optString("link");

                                Helper.GoToVideoActivity(activity, link, "stream");

                            } else {
                                RetrofitResponse.GetApiData(activity,jsonObject1.optString("auth_code"));
                                ErrorCallBack(jsonObject1.getString("message"), "https://admin.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link");

                            }
                        } catch (JSONException e) {
                            // Parse errors here are only printed; unlike the OTP request, no toast
                            // is shown.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A failure dismisses the dialog when one was shown and shows the throwable's
                    // message.
                    if (status) {
                        progress.dismiss();
                    }
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }


    }

    private void gotoZoomActivity(MetaData data) {

    }


}
