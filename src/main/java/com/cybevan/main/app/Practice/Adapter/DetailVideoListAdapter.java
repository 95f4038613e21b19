/*
 * Binds a list of Video items into clickable rows and routes each tap, by the video's type and
 * lock state, to a player screen, a purchase screen or a server request for a live link. The
 * holder's setData fills the row's text, toggles the live and lock icons and loads the thumbnail
 * with Ion. Its click listener sets the shared video field, and for type "5" the video_url field,
 * before API_REQUEST_VIDEO_LINK reads both. A second path fetches a test series by quiz_id, shows
 * its details in a full-screen dialog and launches QuizWebView. The lang field is shared by that
 * dialog, its language menu and both quiz launch points, so whichever of them set it last decides
 * the "id" extra.
 */
package com.cybevan.main.app.Practice.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.CustomViews.QuizWebView;
import com.cybevan.main.app.Model.Courses.ExamPrepItem;
import com.cybevan.main.app.Model.Courses.SinglestudyModel;
import com.cybevan.main.app.Model.Courses.quiz.QuizModel;
import com.cybevan.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.Practice.Fragment.ExamPrepLayer1;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.video.Activity.LiveStreamingYoutube;
import com.cybevan.main.app.video.Activity.Video_Detail_IBT;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * RecyclerView adapter with a single row type; the quiz and live-link request methods also live
 * here and share its fields.
 */
public class DetailVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Host activity used as the context for inflation, toasts, the dialog, the progress indicator
     * and every Intent started here.
     */
    Activity activity;
    /**
     * Rows shown by the adapter; the whole list is also put into the player intents as the
     * "video_list" extra.
     */
    ArrayList<Video> videoArrayList;
    ArrayList<Quiz_Basic_Info> resultTestSeriesArrayList;
    /**
     * Item most recently bound or clicked. The click listener sets it before requesting a live
     * link, and the link callback reads it when the reply arrives, not when the request was sent.
     */
    private Video video;
    /**
     * Created once in the constructor; shown only while a live-link request started with status
     * true is pending.
     */
    Progress progress;
    ExamPrepLayer1 examPrepLayer1;
    /**
     * Sent to the live-link endpoint; set from the clicked item's file URL just before
     * API_REQUEST_VIDEO_LINK runs.
     */
    private String video_url = "";
    /**
     * Passed to the course invoice screen when a locked video is tapped outside single-study mode.
     */
    private SinglestudyModel singlestudyModel;
    /**
     * Test series id sent by API_GET_COMPLETE_INFO_TEST_SERIES.
     */
    private String quiz_id;
    /**
     * Quiz language id: 0 until showPopUp or the language menu sets it to 1 or 2, then sent as the
     * "id" extra when a quiz starts.
     */
    int lang;
    ExamPrepItem examPrepItem;



    /**
     * Keeps the given list by reference, so getItemCount and the click handlers see later changes
     * to it once the owner notifies the adapter.
     */
    public DetailVideoListAdapter(Activity activity, ArrayList<Video> videoArrayList, SinglestudyModel singleStudy) {
        this.activity = activity;
        this.videoArrayList = videoArrayList;
        this.singlestudyModel = singleStudy;
        progress = new Progress(activity);
    }


    /**
     * Every position uses the same row layout, so the view type argument is not read.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.detail_single_item, null);
        return new DetailVideoListAdapter.SubjectVideosHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((SubjectVideosHolder) viewHolder).setData(videoArrayList.get(i), i);
        // Leaves the shared video field on whichever row was bound last; the click listener resets
        // it to its own row before using it.
        video = videoArrayList.get(i);
    }

    @Override
    public int getItemCount() {
        return videoArrayList.size();
    }


    /**
     * Holds the views of one row. setData runs on each bind and replaces the click listener, so a
     * recycled holder acts only on its new position.
     */
    public class SubjectVideosHolder extends RecyclerView.ViewHolder {
        final ImageView thumb,liveIv,forward,locIV;
        RelativeLayout ImageRl;
        TextView title;
        CardView videoTile;
        TextView subtitleTV;
        LinearLayout  attemptLL,study_single_itemLL;


        public SubjectVideosHolder(View itemView) {
            super(itemView);
            forward = itemView.findViewById(R.id.forwardIV);
            liveIv =  itemView.findViewById(R.id.liveIV);
            thumb = itemView.findViewById(R.id.ibt_single_sub_vd_iv);
            locIV = itemView.findViewById(R.id.locIV);
            videoTile = itemView.findViewById(R.id.ibt_single_sub_vd_RL);
            title = itemView.findViewById(R.id.study_item_titleTV);
            subtitleTV = itemView.findViewById(R.id.studySubTitleTV);
            ImageRl = itemView.findViewById(R.id.ImageRL);
            study_single_itemLL = itemView.findViewById(R.id.study_single_itemLL);
            attemptLL = itemView.findViewById(R.id.attemptLL);

        }

        /**
         * position indexes videoArrayList and must point at the same item as data, since the texts
         * are read through the list while the icons, the thumbnail and the click routing read
         * data.
         */
        public void setData(final Video data, final int position) {
            subtitleTV.setText(videoArrayList.get(position).getDescription());
            title.setText(videoArrayList.get(position).getTitle());

           // The live badge shows only when is_live is exactly "1"; null or any other value hides
           // it, which also clears a badge left behind by a recycled row.
           if(data.getIs_live() != null){
               if(data.getIs_live().equals("1")){
                   liveIv.setVisibility(View.VISIBLE);
               }else {
                   liveIv.setVisibility(View.GONE);
               }
           }else {
               liveIv.setVisibility(View.GONE);
           }

           // Tagging the image view with this row's item lets each Ion callback drop a bitmap that
           // arrives after the view was rebound to another item.
           thumb.setTag(data);
           // Reset because the locked branch dims the thumbnail to 0.8, and a recycled view would
           // otherwise keep that dimming.
           thumb.setAlpha(1f);
           // In single-study mode every row is drawn unlocked, whatever is_locked says.
           if(SharedPreference.getInstance().getBoolean("single_study")){
               locIV.setVisibility(View.GONE);
               thumb.setVisibility(View.VISIBLE);

               ImageRl.setBackground(null);


               // Loading thumbnail image
               Ion.with(activity)
                       .load(Uri.parse(data.getThumbnail_url()).toString())
                       .withBitmap()
                       .error(R.drawable.landscape_placeholder)
                       .placeholder(R.drawable.landscape_placeholder)
                       .asBitmap()
                       .setCallback(new FutureCallback<Bitmap>() {
                           @Override
                           public void onCompleted(Exception e, Bitmap result) {
                               // Identity check: if the view was rebound while loading, its tag is
                               // a different Video and this bitmap belongs to the old row.
                               if (thumb.getTag() != data) {
                                   return;
                               }
                               thumb.setImageBitmap(result);
                           }
                       });
           }else {
               // Lock icons apply only when Constants.IS_PURCHASED is "1"; otherwise no row shows
               // one here, though the click handler still checks is_locked.
               if (Constants.IS_PURCHASED.equals("1")) {
                   // Locked rows keep the lock icon visible and get a dimmed thumbnail.
                   if(data.getIs_locked().equals("1")){
                       locIV.setVisibility(View.VISIBLE);

                       // Loading thumbnail image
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
                                       // Dimming is applied only once the bitmap arrives, so the
                                       // placeholder shows at full opacity.
                                       thumb.setAlpha(0.8f);
                                   }
                               });
                   }else {
                       locIV.setVisibility(View.GONE);
                       thumb.setVisibility(View.VISIBLE);

                       ImageRl.setBackground(null);


                       // Loading thumbnail image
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
                   }

               }else {
                   // Not purchased: no lock icon and the same plain thumbnail load as the unlocked
                   // case.
                   locIV.setVisibility(View.GONE);
                   thumb.setVisibility(View.VISIBLE);

                   ImageRl.setBackground(null);


                   // Loading thumbnail image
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
               }

           }




            // Routing on tap goes by single-study mode or lock state first, then by video_type.
            // Type "4" opens the player when live_status is "1" or "2" and the URL passes the
            // check. Type "5" asks the server for a link when is_live is "1" and the URL fails it.
            // Types "1" and "2" open a player only when it passes. Any other type, or a null
            // live_status or is_live, does nothing.
            videoTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Must run before API_REQUEST_VIDEO_LINK, whose callback reads this field to
                    // open the live screen.
                    video = videoArrayList.get(position);

                    if (SharedPreference.getInstance().getBoolean("single_study")) {
                        if (data.getVideo_type().equals("4")) {
                            if (data.getLive_status() != null) {
                                if (data.getLive_status().equals("1") || data.getLive_status().equals("2")) {
                                    // Only a non-null result from Helper.youtubevalidation leads
                                    // to the player; null gives the "Video url invalid" toast.
                                    if (Helper.youtubevalidation(data.getFile_url()) != null) {
                                        Intent intent = new Intent(activity, Video_Detail_IBT.class);
                                        intent.putExtra("video_list", videoArrayList);
                                        intent.putExtra("data", data);
                                        intent.putExtra("type", "video");
                                        activity.startActivity(intent);
                                    } else {
                                        Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
                                    }

                                } else if (data.getLive_status().equals("0")) {
                                    Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();

                                }
                            }

                        } else if (data.getVideo_type().equals("5")) {
                            if (data.getIs_live() != null) {
                                if (data.getIs_live().equals("1")) {
                                    // The test is inverted for type "5": youtubevalidation must
                                    // return null, and the URL is then sent to the server, whose
                                    // "link" reply opens the live screen.
                                    if (Helper.youtubevalidation(data.getFile_url()) == null) {
                                        video_url = data.getFile_url();
                                        API_REQUEST_VIDEO_LINK(true);
                                    } else {
                                        Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if ((data.getVideo_type().equals("1")) || (data.getVideo_type().equals("2")) || (data.getVideo_type().equals("2"))) {
                            // In single-study mode types "1" and "2" open Video_Detail_IBT; a URL
                            // that fails the check is ignored without a toast.
                            if (Helper.youtubevalidation(data.getFile_url()) != null) {
                                Intent intent = new Intent(activity, Video_Detail_IBT.class);
                                intent.putExtra("video_list", videoArrayList);
                                intent.putExtra("data", data);
                                intent.putExtra("type","video");
                                activity.startActivity(intent);
                            }
                        }


                    } else {
                        // Outside single-study mode a locked item never plays; the user is sent to
                        // the course invoice screen with the current study item.
                        if (data.getIs_locked().equals("1")) {
                            Toast.makeText(activity, "Please buy this course or add to my course", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(activity, CourseActivity.class);
                            intent.putExtra("frag_type", "course_invoice");
                            intent.putExtra("single_study", singlestudyModel);
                            activity.startActivity(intent);
                        } else {
                            if (data.getVideo_type().equals("4")) {
                                if (data.getLive_status() != null) {
                                    if (data.getLive_status().equals("1") || data.getLive_status().equals("2")) {
                                        if (Helper.youtubevalidation(data.getFile_url()) != null) {
                                            Intent intent = new Intent(activity, Video_Detail_IBT.class);
                                            intent.putExtra("video_list", videoArrayList);
                                            intent.putExtra("data", data);
                                            intent.putExtra("type", "video");
                                            activity.startActivity(intent);
                                        } else {
                                            Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
                                        }

                                    } else if (data.getLive_status().equals("0")) {
                                        Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();

                                    }
                                }

                            } else if (data.getVideo_type().equals("5")) {
                                if (data.getIs_live() != null) {
                                    if (data.getIs_live().equals("1")) {
                                        if (Helper.youtubevalidation(data.getFile_url()) == null) {
                                            video_url = data.getFile_url();
                                            API_REQUEST_VIDEO_LINK(true);
                                        } else {
                                            Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if ((data.getVideo_type().equals("1")) || (data.getVideo_type().equals("2")) || (data.getVideo_type().equals("2"))) {
                                if (Helper.youtubevalidation(data.getFile_url()) != null) {
                                    // Unlike single-study mode, types "1" and "2" open
                                    // LiveStreamingYoutube here.
                                    Intent intent = new Intent(activity, LiveStreamingYoutube.class);
                                    intent.putExtra("video_list", videoArrayList);
                                    intent.putExtra("data", data);
                                    intent.putExtra("type","video");
                                    activity.startActivity(intent);
                                }
                            }
                        }
                    }
                }
            });
        }


    }

    /**
     * Fetches a test series for the logged-in user and quiz_id. A status of "true" parses data
     * into a QuizModel and shows the details dialog; any other status goes to ErrorCallBack with
     * the server message and the endpoint.
     */
    public void API_GET_COMPLETE_INFO_TEST_SERIES() {

        if (Helper.isNetworkConnected(activity)) {
            WebInterface webService = AppController.getRetrofitInstance().create(WebInterface.class);  // create RetroFit Api Interface

            Call<JsonObject> call = webService.API_GET_COMPLETE_INFO_TEST_SERIES(
                    SharedPreference.getInstance().getLoggedInUser().getId(),
                    quiz_id);


            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {

                    // A null body, as on a non-2xx reply, is ignored without any message. Parse
                    // errors are printed and shown in a toast.
                    if (response.body() != null) {
                        JsonObject object = response.body();

                        try {

                            // The Gson JsonObject is re-parsed as an org.json JSONObject so
                            // optString and getJSONObject can be used; a missing "data" throws and
                            // lands in the catch.
                            final JSONObject json = new JSONObject(object.toString());
                            final Gson gson = new Gson();
                            Log.e("TAG", json.toString());

                            if (json.optString("status").equals("true")) {

                                final JSONObject msg_json = json.getJSONObject("data");
                                final QuizModel quiz = gson.fromJson(msg_json.toString(), QuizModel.class);

                                // The dialog is shown first in every case, and it is not dismissed
                                // when the quiz also starts directly below.
                                showPopUp(quiz);

                                // On this path lang holds the value showPopUp just set from the
                                // first language id, or its earlier value when that id is neither
                                // "1" nor "2".
                                if(Constants.STATE.equals("one")){
                                    Intent intent = new Intent(activity, QuizWebView.class);
                                    intent.putExtra("quiz_status",quiz.getBasic_info().getId());
                                    intent.putExtra("status",false);
                                    // String.valueOf of an int is never empty, so the fallback is
                                    // never taken and lang itself is sent: the popup label's
                                    // language, or the one picked from the menu.
                                    intent.putExtra("id",TextUtils.isEmpty(String.valueOf(lang)) ?  "" : lang);
                                    activity.startActivity(intent);
                                }

                            } else {
                                ErrorCallBack(json.optString("message"),"https://admin.appvendor.example/index.php/data_model/courses/test_series/get_test_series_with_id");

                            }

                        } catch (JSONException e) {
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
        } else {
            Toast.makeText(activity, activity.getString(R.string.Retry_with_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the server for a live link to video_url with the stored app_id. status only decides
     * whether the progress indicator is used, and it is hidden on both reply and failure. On
     * success the returned link opens the live screen for the shared video field.
     */
    private void API_REQUEST_VIDEO_LINK(final boolean status) {
        if (Helper.isNetworkConnected(activity)) {
            WebInterface webService = AppController.getRetrofitInstance().create(WebInterface.class);  // create RetroFit Api Interface
            Call<JsonObject> call = webService.API_REQUEST_VIDEO_LINK(
                    video_url, SharedPreference.getInstance().getString("app_id"));
            if (status)
                progress.show();
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                    if (status)
                        progress.hide();
                    // A null body, as on a non-2xx reply, ends here without a message, after the
                    // progress indicator is hidden.
                    if (response.body() != null) {
                        JsonObject object = response.body();
                        try {
                            JSONObject json = new JSONObject(object.toString());
                            if (json.optString("status").equals("true")) {
                                // getJSONObject throws JSONException when "data" is missing,
                                // which is caught below.
                                JSONObject jo = json.getJSONObject("data");
                                String link = jo.optString("link");
                                Helper.GoToLiveVideoActivity(activity, link, video, "live");
                            } else {
                                // On a failed status the auth_code goes to
                                // RetrofitResponse.GetApiData before the message is forwarded;
                                // getString throws if "message" is absent, and the catch then only
                                // prints the trace.
                                RetrofitResponse.GetApiData(activity, json.optString("auth_code"));
                                ErrorCallBack(json.getString("message"),"https://admin.appvendor.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link");

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (status)
                        progress.hide();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.Retry_with_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a full-screen, title-less dialog with the quiz's basic info, a language picker and a
     * start button. It also sets lang from the first language id, so it runs before either start
     * path reads lang.
     */
    private void showPopUp(final QuizModel quiz) {

        final LayoutInflater inflater  = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View customView = inflater.inflate(R.layout.popup_basicinfo_quiz,null,false);
        final Dialog quizBasicInfoDialog = new Dialog(activity, R.style.MyDialogTheme);

        quizBasicInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        quizBasicInfoDialog.setCanceledOnTouchOutside(true);
        quizBasicInfoDialog.setContentView(customView);
        quizBasicInfoDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        quizBasicInfoDialog.show();

        final Quiz_Basic_Info basic_info = quiz.getBasic_info();
        TextView titleTV               = customView.findViewById(R.id.quizTitleTV);
        TextView marksCorrectTV        = customView.findViewById(R.id.marksCorrectValueTV);
        TextView marksWrongTV          = customView.findViewById(R.id.marksWrongValueTV);
        TextView marksTextTV           = customView.findViewById(R.id.marksTextValueTV);
        TextView numQuesTV             = customView.findViewById(R.id.numQuesValueTV);
        TextView sectionTV             = customView.findViewById(R.id.sectionValueTV);
        final TextView languageSpinnerTV = customView.findViewById(R.id.languageSpinnerTV);
        TextView quizTimeTV            = customView.findViewById(R.id.quizTimeValueTV);
        TextView remarksTV = customView.findViewById(R.id.remarksTV);
        Button startQuizBtn            = customView.findViewById(R.id.startQuizBtn);

        // Shows the remarks line when the re_attempt flag is set; no else branch is needed because
        // each call inflates a fresh layout.
        if(SharedPreference.getInstance().getBoolean("re_attempt")){
            remarksTV.setVisibility(View.VISIBLE);
        }

        // Tapping the label opens the language menu, which rewrites both the label and lang.
        languageSpinnerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenuForLangauge(languageSpinnerTV,quiz);
            }
        });
        // Only the first comma-separated id sets the initial label. For example, "2,1" shows entry
        // 1 of the language array, and an id that is neither "1" nor "2" leaves the label
        // unchanged. For "1" and "2" the lang field is set to match the label.
        if(quiz.getBasic_info().getLang_id().split(",")[0].equals("1")) {
            languageSpinnerTV.setText(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[0]);
            lang = 1;
        } else if(quiz.getBasic_info().getLang_id().split(",")[0].equals("2")) {
            languageSpinnerTV.setText(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[1]);
            lang = 2;
        }

        titleTV.setText(basic_info.getTest_series_name());
        marksCorrectTV.setText(basic_info.getMarks_per_question());
        marksWrongTV.setText(basic_info.getNegative_marking());
        numQuesTV.setText(basic_info.getTotal_questions());
        marksTextTV.setText(basic_info.getTotal_marks());
        quizTimeTV.setText(basic_info.getTime_in_mins());
        sectionTV.setText(basic_info.getNo_of_subjects());

        // The quiz is stored as the button's tag and read back in onClick, so the handler starts
        // the model given to this dialog.
        startQuizBtn.setTag(quiz);
        startQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get the tag - Quiz
                QuizModel quiz = (QuizModel)v.getTag();
                Intent intent = new Intent(activity, QuizWebView.class);
                intent.putExtra("quiz_status",quiz.getBasic_info().getId());
                intent.putExtra("status",false);
                // Same as the auto-start path. The "1" fallback never applies because
                // String.valueOf(lang) always has at least one digit, so lang, the label's
                // language or the picked one, is sent.
                intent.putExtra("id",TextUtils.isEmpty(String.valueOf(lang)) ?  "1" : lang);
                activity.startActivity(intent);
                // Set only on this manual start, not on the auto-start path, and before the dialog
                // is dismissed.
                Constants.REFRESHPAGE = "true";
                quizBasicInfoDialog.dismiss();
            }
        });
    }

    /**
     * Adds one menu entry for each id in lang_id that is "1" or "2", in order, so "1,2" gives two
     * entries and "3" gives none. A chosen entry's title replaces the label text and is matched
     * against the hindi and english strings to set lang to 2 or 1; a title that matches neither
     * changes the label but leaves lang as it was.
     */
    public void showPopMenuForLangauge(View v,QuizModel quiz) {
        PopupMenu popMenu = new PopupMenu(activity,v);
        popMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                ((TextView)v).setText(item.getTitle().toString());
                if(item.getTitle().toString().equals(activity.getString(R.string.hindi)))
                    lang = 2;
                else if(item.getTitle().toString().equals(activity.getString(R.string.english)))
                    lang = 1;

                Log.e("Language",String.valueOf(lang));
                // Returning false reports the click as not consumed; the label and lang are
                // already updated by then.
                return false;
            }
        });

        for(int i=0;i<quiz.getBasic_info().getLang_id().split(",").length;i++){
            if(quiz.getBasic_info().getLang_id().split(",")[i].equals("1"))
                popMenu.getMenu().add(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[0]);
            else if(quiz.getBasic_info().getLang_id().split(",")[i].equals("2"))
                popMenu.getMenu().add(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[1]);
        }


        popMenu.show();
    }




    /**
     * Called from both request methods with the server message and the endpoint URL when a reply's
     * status is not "true".
     */
    public void ErrorCallBack(String message,String url) {

    }
}
