/*
 * Lists a curriculum's video entries and starts playback for the row the user taps, choosing the
 * screen from the entry's video_type string. Each row shows the title, the trimmed description and
 * a thumbnail loaded by Ion, or a placeholder when there is no image. On a tap, "4" and YouTube
 * types "1" and "2" open Study_Video_Detail with the whole list, "3" and "0" go to
 * Helper.GoToVideoActivity with different mode strings, and "6" first fetches an OTP. That OTP
 * request shows a Progress dialog held in a shared field, and on a "true" status starts
 * RalroNiaPlayerActivity with the otp and playbackInfo. Other video types do nothing.
 */
package com.cybevan.main.app.Study.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Model.Courses.Curriculam;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Study.Activity.Study_Video_Detail;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.video.Activity.RalroNiaPlayerActivity;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudyVideosAdapter extends RecyclerView.Adapter<StudyVideosAdapter.ViewHolder> {
    /**
     * Replaced on each OTP request. The callbacks dismiss whichever instance the field holds when
     * they run.
     */
    Progress progress;
    /**
     * The entire list is passed to the detail screen as "video_list", so every entry must be
     * usable as an intent extra.
     */
    ArrayList<Curriculam.File_meta> videoArrayList;
    Activity activity;

    public StudyVideosAdapter(Activity activity, ArrayList<Curriculam.File_meta> videoArrayList) {
        this.activity = activity;
        this.videoArrayList = videoArrayList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ibt_single_study_video_tile, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setSuggestedVideoData(videoArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return videoArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTV;
        TextView descriptionTV;
        ImageView videoImage;
        View myview;

        public ViewHolder(View view) {
            super(view);
            this.titleTV = view.findViewById(R.id.titleTV);
            this.descriptionTV = view.findViewById(R.id.descriptionTV);
            this.videoImage = view.findViewById(R.id.videoImage);
            this.myview = view;
        }

        public void setSuggestedVideoData(final Curriculam.File_meta data) {
            // getDescription must be non-null here because trim is called on it directly.
            descriptionTV.setText(data.getDescription().trim());
            titleTV.setText(data.getTitle());
            // TextUtils.isEmpty treats both null and "" as missing, so either case shows the local
            // placeholder.
            if (TextUtils.isEmpty(data.getImage())) {
                videoImage.setImageResource(R.mipmap.thumbnail_placeholder);
            } else {
                // Ion loads the image asynchronously into the view and shows default_pic if the
                // load fails.
                Ion.with(videoImage).error(R.mipmap.default_pic).load(data.getImage());
            }
            myview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This check is a separate if, not part of the chain below, so for "4" the
                    // chain matches nothing and only one screen opens. getVideo_type must be
                    // non-null.
                    if (data.getVideo_type().equals("4")) {
                        Intent intent = new Intent(activity, Study_Video_Detail.class);
                        intent.putExtra("video_list", videoArrayList);
                        intent.putExtra("data", data);
                        intent.putExtra("type", "video");
                        activity.startActivity(intent);
                    }
                    if (data.getVideo_type().equals("3")) {
                        Helper.GoToVideoActivity(activity,  data.getLink(),"vimeo_video_stream");
                    } else if (data.getVideo_type().equals("1") || data.getVideo_type().equals("2")) {
                        // youtubevalidation returns null when the link gives no video id, and then
                        // the tap does nothing.
                        String videoId = Helper.youtubevalidation(data.getLink());
                        if (videoId != null) {
                            Log.e("VIDEO_TYPE", "" + data.getVideo_type());
                            Log.e("", "" + data.getLink());
                            Intent intent = new Intent(activity, Study_Video_Detail.class);
                            intent.putExtra("video_list", videoArrayList);
                            intent.putExtra("data", data);
                            intent.putExtra("type", "video");
                            activity.startActivity(intent);
                        }
                    } else if (data.getVideo_type().equals("0")) {
                        Helper.GoToVideoActivity(activity,  data.getLink(),"stream");
                    } else if (data.getVideo_type().equals("6")) {
                        // Type "6" needs a server-issued OTP before playback, so the player starts
                        // only from the request callback.
                        API_GET_VDO_CIPHER_OTP(data);
                    }
                }
            });
        }


        /**
         * Receives the server's message and an endpoint string from the OTP request's non-"true"
         * branch.
         */
        public void ErrorCallBack(String message, String URL) {
        }


        /*GET VDO CIPHER OTP */
        private void API_GET_VDO_CIPHER_OTP(final Curriculam.File_meta data) {
            if (Helper.isNetworkConnected(activity)) {
                // A new Progress is created for each request and replaces the field, so
                // overlapping requests dismiss only the latest instance.
                progress = new Progress(activity);
                progress.show();
                WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
                Log.e("ID_VDO_CIPHER", "" + SharedPreference.getInstance().getLoggedInUser().getId());
                Log.e("", "" + data.getLink());
                Call<JsonObject> jsonObjectCall = wi.API_GET_VDO_CIPHER_OTP(SharedPreference.getInstance().getLoggedInUser().getId(), data.getLink());
                jsonObjectCall.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // The dialog is dismissed first so that every response path, including a
                        // null body or a JSON error, closes it.
                        progress.dismiss();
                        JSONObject jObj;
                        if (response.body() != null) {
                            JsonObject j = response.body();
                            try {
                                jObj = new JSONObject(j.toString());
                                Log.e("JSON_RESPONSE", "" + String.valueOf(response.body()));
                                if (jObj.optString("status").equals("true")) {
                                    // getJSONObject throws if "data" is missing, and the catch
                                    // below then shows the error in a toast instead of starting
                                    // the player.
                                    JSONObject data_out = jObj.getJSONObject("data");
                                    Intent intent = new Intent(activity, RalroNiaPlayerActivity.class);
                                    intent.putExtra("otp", data_out.optString("otp"));
                                    intent.putExtra("data", data);
                                    // The player receives type "3" regardless of the entry's own
                                    // video type.
                                    intent.putExtra("type", "3");
                                    intent.putExtra("playbackInfo", data_out.optString("playbackInfo"));
                                    activity.startActivity(intent);

                                } else {
                                    RetrofitResponse.GetApiData(activity, jObj.optString("auth_code"));
                                    // getString throws if message is absent. The catch below prints
                                    // the error and shows it in a toast.
                                    ErrorCallBack(jObj.getString("message"), "https://admin.learning-app.example/index.php/data_model/courses/test_series/get_test_series_with_id");

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A failed request also closes the dialog before the error text is shown
                        // in a toast.
                        progress.dismiss();
                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Without a connection no dialog is shown and no request is made.
                Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

            }
        }


    }

}
