/*
 * Binds a list of Video records into suggested-video rows and turns a tap on a row into playback
 * plus a view count. The adapter owns the list, the play-icon flag and one Progress dialog that
 * all rows share. Each ViewHolder keeps the Video it last bound and attaches a click listener that
 * picks a player from the video type. For type "0" it first looks for a local download and either
 * plays that file or asks the server for a streaming link. After any tap, a video not yet marked
 * viewed is reported to the server, and the local Video is updated when the server answers.
 */
package com.cybevan.main.app.Feeds.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.CustomViews.Vimeo.VimeoPlayer;
import com.cybevan.main.app.Feeds.Activity.YouTubeVideoPlayer;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.Model.offlineData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.OfflineData.EduSquadzDownloadManager;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.JsonObject;
import com.tonyodev.fetch.Fetch;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter for the suggested-video list; the Activity is used for inflating context, Glide,
 * starting players and showing toasts.
 */
public class SuggestedVideoRVAdapter extends RecyclerView.Adapter<SuggestedVideoRVAdapter.ViewHolder> {

    /**
     * Applies to every row: true shows the play icon on each thumbnail, false hides it with GONE
     * so it takes no space.
     */
    boolean play;
    Activity activity;
    ArrayList<Video> videoArrayList;
    /**
     * One dialog for the whole adapter, so overlapping requests from different rows show and hide
     * the same instance.
     */
    Progress progress;

    public SuggestedVideoRVAdapter(Activity activity, ArrayList<Video> videoArrayList, boolean play) {
        this.activity = activity;
        this.videoArrayList = videoArrayList;
        this.play = play;
        progress = new Progress(activity);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_row_suggested_video_feeds, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows map one-to-one onto list positions, so the list must not change without the adapter
        // being notified.
        holder.setSuggestedVideoData(videoArrayList.get(position));

    }

    @Override
    public int getItemCount() {
        return videoArrayList.size();
    }

    /**
     * Holds the row views and the Video bound most recently; the API methods below read that video
     * through the data field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView playIconIV, videoImage;
        TextView titleTV, descriptionTV;
        View myview;
        Video data;

        public ViewHolder(View v) {
            super(v);
            playIconIV = v.findViewById(R.id.playIconIV);
            titleTV = v.findViewById(R.id.titleTV);
            descriptionTV = v.findViewById(R.id.descriptionTV);
            videoImage = v.findViewById(R.id.videoImage);
            myview = v;

        }

        /**
         * Called on every bind, including when a recycled row gets a new position, so the text,
         * icon, thumbnail and click listener are all reset each time.
         */
        public void setSuggestedVideoData(Video data) {
            descriptionTV.setText(data.getVideo_desc());
            // The request methods read this field, so it must be set before any click can call
            // them.
            this.data = data;
            titleTV.setText(data.getVideo_title());

            if (play) {
                playIconIV.setVisibility(View.VISIBLE);
            } else {
                playIconIV.setVisibility(View.GONE);
            }

            // The placeholder image stays up while loading and replaces a failed load; ALL caches
            // both the downloaded source and the resized result on disk.
            Glide.with(activity).load(data.getThumbnail_url())
                    .apply(RequestOptions.placeholderOf(R.drawable.landscape_placeholder)
                            .error(R.drawable.landscape_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(videoImage);

            // Replaces any listener from an earlier bind, so a tap always acts on the video bound
            // now.
            myview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    offlineData offlineData = null;
                    // Assumes a non-null video type, since equals is called on it directly.
                    if (data.getVideo_type().equals("0")) {

                         // Returns null when no download record exists for this video id.
                         offlineData = EduSquadzDownloadManager.getOfflineDataIds(data.getId(), "Videos", activity,data.getId());

                        // The stored record may not carry its download state, so it is read from
                        // the Fetch instance by download id before the status checks.
                        if (offlineData != null && offlineData.getRequestInfo() == null) {
                            offlineData.setRequestInfo(EduSquadzDownloadManager.getFetchInstance().get(offlineData.getDownloadid()));
                        }

                        // No download record means the video is streamed from a link the server
                        // provides.
                        if (offlineData == null) {
                            API_REQUEST_VIDEO_LINK(true);
                        } else {

                            // 903: download finished, play the local file
                            if (offlineData.getRequestInfo() != null && offlineData.getRequestInfo().getStatus() == Fetch.STATUS_DONE) {

                                // The record's link is a path relative to the app's private files
                                // directory.
                                String path = activity.getFilesDir() + "/" + offlineData.getLink();
                                Helper.GoToLiveVideoActivity(activity, path, data, "stream");
                            }

                            // While a download is still running or queued, the server link is
                            // streamed instead. Any other status reaches neither branch and starts
                            // no player.
                            if (offlineData.getRequestInfo() != null && (offlineData.getRequestInfo().getStatus() == Fetch.STATUS_DOWNLOADING ||
                                    offlineData.getRequestInfo().getStatus() == Fetch.STATUS_QUEUED)) {
                                API_REQUEST_VIDEO_LINK(true);
                            }

                        }
                    } else if (data.getVideo_type().equals("3")) {
                        String path = data.getURL();
                        Helper.GoToVideoActivity(activity, path, "vimeo_video_stream");
                    }

                    // A second chain separate from the one above; types "0" and "3" fall through
                    // it without starting another screen.
                    if (data.getVideo_type().equals("1")) {
                        Intent in = new Intent(activity, YouTubeVideoPlayer.class);
                        in.putExtra("youtube_id", youtubevalidation(data.getURL()));
                        activity.startActivity(in);
                    } else if (data.getVideo_type().equals("2")) {
                        Intent in = new Intent(activity, VimeoPlayer.class);
                        String parts[] = data.getURL().split("/");
                        in.putExtra("vimeo_id", parts[3]);
                        activity.startActivity(in);
                    }




                    // Runs after whichever player branch was taken, so the view is reported even
                    // when no player was opened.
                    if (data.getIs_viewed().equals("0")) {
                        API_ADD_VIEW_VIDEO(true);
                    }

                }
            });


        }


        // Extracts the YouTube video id from a URL
        public String youtubevalidation(String url) {


            // Splits on runs of whitespace so the text can hold several tokens; each is tried in
            // order and the first that matches wins.
            String[] youtubeID = url.trim().split("\\s+");
            Log.d("Youtube Validation", "Enter");
            Log.d("String", youtubeID[0]);
            String pattern = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";

            Pattern compiledPattern = Pattern.compile(pattern, Pattern.MULTILINE);

            for (int i = 0; i < youtubeID.length; i++) {
                Matcher matcher = compiledPattern.matcher(youtubeID[i]);
                Log.d("Youtube Validation", "Matching");
                if (matcher.find()) {
                    Log.d("Youtube Validation", "Matched");

                    return matcher.group();
                }
            }
            // Reached when no token contains a known marker; the null is then passed on as the
            // youtube_id extra.
            return null;
        }

        /**
         * Reports the view to the server only when a network is available; otherwise a long toast
         * asks the user to retry.
         */
        private void API_ADD_VIEW_VIDEO(boolean status) {
            if (Helper.isNetworkConnected(activity)) {
                WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
                Call<JsonObject> jsonObjectCall = webInterface.API_ADD_VIEW_VIDEO(SharedPreference.getInstance().getLoggedInUser().getId(), data.getId());
                // Pins the video this request is for, so a later rebind that changes the data
                // field does not redirect the update.
                final Video video = data;
                // The flag both shows and hides the dialog, so every exit path checks it to keep
                // the pair balanced.
                if (status) {
                    progress.show();
                }
                jsonObjectCall.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (status) {
                            progress.hide();

                        }
                        if (response.body() != null) {
                            final JsonObject body = response.body();
                            final JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(body.toString());
                                // Success is the string "true" in the status field; a missing
                                // field counts as failure.
                                boolean success = jsonObject.optString("status").equals("true");
                                if (success) {
                                    // The check stops a second reply from counting the same view
                                    // twice. For example views "12" becomes "13" and is_viewed
                                    // becomes "1".
                                    if (!video.getIs_viewed().equals("1")) {
                                        video.setIs_viewed("1");
                                        video.setViews(String.valueOf(Integer.valueOf(video.getViews()) + 1));
                                    }
                                } else {
                                    // On failure the auth_code is handed to the shared response
                                    // handler before the message is passed on.
                                    RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                    ErrorCallBack(jsonObject.getString("message"), "https://admin.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link");

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A transport failure hides the dialog and shows the exception message as
                        // a short toast.
                        if (status)
                            progress.hide();
                        Toast.makeText(activity,
                                t.getMessage(),
                                Toast.LENGTH_SHORT).show();

                    }
                });
            } else {
                Toast.makeText(activity,
                        R.string.Retry_with_Internet_connection,
                        Toast.LENGTH_LONG).show();

            }
        }

        /**
         * Asks the server for a streamable link to this video's URL under the stored app_id and
         * opens the live player with the result.
         */
        private void API_REQUEST_VIDEO_LINK(boolean status) {
            if (Helper.isNetworkConnected(activity)) {
                WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
                Call<JsonObject> jsonObjectCall = webInterface.API_REQUEST_VIDEO_LINK(data.getURL(), SharedPreference.getInstance().getString("app_id"));
                final Video video = data;
                if (status) {
                    progress.show();
                }
                jsonObjectCall.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (status) {
                            progress.hide();

                        }
                        if (response.body() != null) {
                            final JsonObject body = response.body();
                            final JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(body.toString());
                                boolean success = jsonObject.optString("status").equals("true");
                                if (success) {
                                    // A successful reply must hold a data object; if it is
                                    // missing, getJSONObject throws and the JSONException is only
                                    // logged, so no player opens.
                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    String path = dataObject.optString("link");
                                    // optString gives an empty path when the data object has no
                                    // link field.
                                    Helper.GoToLiveVideoActivity(activity, path, video, "stream");

                                } else {
                                    RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                    ErrorCallBack(jsonObject.getString("message"), "https://admin.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link");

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
                        Toast.makeText(activity,
                                t.getMessage(),
                                Toast.LENGTH_SHORT).show();

                    }
                });
            } else {
                Toast.makeText(activity,
                        R.string.Retry_with_Internet_connection,
                        Toast.LENGTH_LONG).show();

            }
        }

        public void ErrorCallBack(String msg, String Actions) {

        }

    }
}
