/*
 * Shows a list of Video items as cards in one of two layouts, chosen once at construction and used
 * for every row. Type 1 rows show title, description, relative age and a favourite star. Tapping
 * one picks a player from the video's type: it plays a finished download, streams a server link,
 * or opens the YouTube or Vimeo player, and then records a first view. Type 2 rows only open a
 * detail screen. Each type 1 holder keeps the Video and position from its last bind, and its click
 * handlers and network callbacks read them from there. Those callbacks also share the adapter's
 * single Progress dialog and report favourite changes to the RecyclerViewClickListener by
 * position.
 */
package com.cybevan.main.app.video.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.CustomViews.Vimeo.VimeoPlayer;
import com.cybevan.main.app.Feeds.Activity.YouTubeVideoPlayer;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.Model.offlineData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.NetworkCall;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.OfflineData.EduSquadzDownloadManager;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.video.Activity.Video_Detail_IBT;
import com.cybevan.main.app.video.Interface.RecyclerViewClickListener;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.tonyodev.fetch.Fetch;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The layout of every row comes from viewTypeValue, not from a per-item view type, so one adapter
 * instance never mixes the two holder kinds.
 */
public class SeeAllVideosAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored by reference from the caller, so getItemCount and binding see whatever the list holds
     * when they run.
     */
    ArrayList<Video> videoArrayList;
    Context context;
    RecyclerViewClickListener itemListener;
    /**
     * Only 1 (AllVideoViewHolder) and 2 (SubjectVideosHolder) are handled; any other value makes
     * onCreateViewHolder return null and binds nothing.
     */
    int viewTypeValue = 0;
    /**
     * Created once in the constructor and shared by every holder; it is shown and hidden around
     * the view-counter and link requests but not the favourite requests.
     */
    private Progress progress;

    public SeeAllVideosAdpater(Context context, ArrayList<Video> videoArrayList, int type, RecyclerViewClickListener clickListener) {
        this.context = context;
        this.videoArrayList = videoArrayList;
        this.viewTypeValue = type;
        this.itemListener = clickListener;
        progress = new Progress(context);
    }

    /**
     * The viewType argument is ignored and the switch uses viewTypeValue, so the holder created
     * here always matches the cast made in onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        AllVideoViewHolder holder = null;
        SubjectVideosHolder holder1 = null;
        switch (viewTypeValue){
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ibt_single_item_reasoning_videos,
                        parent,
                        false);
                holder = new AllVideoViewHolder(view);

                return holder;

            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ibt_single_item_subject_videos,
                        parent,
                        false);
                holder1 = new SubjectVideosHolder(view);

                return holder1;

        }
        return null;
    }

    /**
     * Any exception from the list lookup or from binding is swallowed, which leaves a recycled
     * row's views showing what they held before, or only partly updated.
     */
    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {

        Video suggestedData;
        switch (viewTypeValue) {
            case 1:
                final AllVideoViewHolder holder1 = (AllVideoViewHolder) holder;
                try {
                    suggestedData = videoArrayList.get(position);
                    holder1.setSuggestedVideoData(suggestedData,position);
                } catch (Exception e) {
                    // binding errors are ignored
                }
                break;

            case 2:
                final SubjectVideosHolder holder2 = (SubjectVideosHolder) holder;
                try {
                    suggestedData = videoArrayList.get(position);
                    holder2.setSuggestedVideoData(suggestedData);
                } catch (Exception e) {
                    // binding errors are ignored
                }
        }

    }

    @Override
    public int getItemCount() {
        return videoArrayList.size();
    }

    /**
     * Binds a type 1 row and implements the NetworkCall callback interface, so the same response
     * handling can also run from endpoint-keyed callbacks.
     */
    public class AllVideoViewHolder extends RecyclerView.ViewHolder implements NetworkCall.MyNetworkCallBack {


        TextView name, desc, time;
        ImageView thumb, fav;
        RelativeLayout videoTile;
        CardView cv_main;
        /**
         * Replaced on every bind; the API methods and callbacks read these fields when they run,
         * so a request finishing after the row is rebound acts on the newer item and position.
         */
        Video data;
        int pos;

        public AllVideoViewHolder(View itemView) {
            super(itemView);

            this.name = (TextView) itemView.findViewById(R.id.ibt_single_vd_tv_title);
            this.desc = (TextView) itemView.findViewById(R.id.ibt_single_vd_tv_desc);
            this.time = (TextView) itemView.findViewById(R.id.ibt_single_vd_tv_time);
            this.thumb = (ImageView) itemView.findViewById(R.id.ibt_single_vd_iv);
            this.fav = (ImageView) itemView.findViewById(R.id.ibt_single_iv_fav);
            videoTile = (RelativeLayout) itemView.findViewById(R.id.ibt_single_vd_RL);
            cv_main = (CardView) itemView.findViewById(R.id.cv_main);
        }


        public void setSuggestedVideoData(final Video data, final int pos) {

            // The card is rounded to 30 only above KitKat and kept square on older versions.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                cv_main.setRadius(30f);
            }else{
                cv_main.setRadius(0f);
            }
            this.data = data;
            this.pos = pos;

            desc.setText(data.getVideo_desc());
            name.setText(data.getVideo_title());
            // Creation time is parsed as epoch milliseconds, and a non-numeric value throws, which
            // onBindViewHolder swallows. The relative span, for example "3 hours ago", is used as
            // is, except that the text "0 minutes ago" becomes "Just Now".
            CharSequence date = DateUtils.getRelativeTimeSpanString(Long.parseLong(data.getCreation_time())).equals("0 minutes ago") ? "Just Now" : DateUtils.getRelativeTimeSpanString(Long.parseLong(data.getCreation_time()));
            time.setText(date);

            // A null flag leaves the star drawable as it was, which on a recycled view is the
            // previous item's state.
            if (data.getIs_favourite() != null) {
                if (data.getIs_favourite().equals("1")) {
                    fav.setImageResource(R.drawable.ibt_star_color);
                } else {
                    fav.setImageResource(R.drawable.ibt_star_grey);
                }
            }


            // The tag marks which Video this row shows now, so the image callback can tell whether
            // its bitmap is still wanted.
            thumb.setTag(data);
            Ion.with(SeeAllVideosAdpater.this.context)
                    .load(Uri.parse(data.getThumbnail_url()).toString())
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            // Identity check: if the row was rebound to another Video before this
                            // bitmap arrived, the late result is dropped rather than shown on the
                            // wrong row.
                            if (thumb.getTag() != data) {
                                return;
                            }
                            thumb.setImageBitmap(result);
                        }
                    });


            // The action follows the item's current flag, "1" meaning favourite, but the flag on
            // the Video is not changed here. Both branches show the grey star at once, and the
            // final icon is set by the response handling.
            fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(data.getIs_favourite())) {
                        fav.setImageResource(R.drawable.ibt_star_grey);
                        API_REMOVE_FAV();
                    } else {
                        fav.setImageResource(R.drawable.ibt_star_grey);
                        API_ADD_FAV();
                    }

                }
            });


            // Type "0" and type "3" are checked first, then "1" and "2" in a second chain; after
            // any of them, a video whose viewed flag is "0" gets a view recorded.
            videoTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (data.getVideo_type().equals("0")) {
                        // Looks up a local download record for this video under the "Videos"
                        // category.
                        offlineData offlineDataIds = EduSquadzDownloadManager.getOfflineDataIds(data.getId(), "Videos", (Activity) context, data.getId());
                        // When the record has no Fetch request info yet, it is filled in from the
                        // Fetch instance by the stored download id, so the status checks below can
                        // use it.
                        if (offlineDataIds != null && offlineDataIds.getRequestInfo() == null) {
                            offlineDataIds.setRequestInfo(EduSquadzDownloadManager.getFetchInstance().get(offlineDataIds.getDownloadid()));
                        }
                        // No record streams a freshly requested link. A finished download plays
                        // the local file under the app files directory. A download still running
                        // or queued also streams from the server. Any other status, or info still
                        // missing, does nothing.
                        if (offlineDataIds == null) {
                            API_REQUEST_VIDEO_LINK();
                        } else if (offlineDataIds.getRequestInfo() != null && offlineDataIds.getRequestInfo().getStatus() == Fetch.STATUS_DONE) {
                            Helper.GoToVideoActivity((Activity) context, context.getFilesDir() + "/" + offlineDataIds.getLink(), "stream");
                        } else if (offlineDataIds.getRequestInfo() != null && (offlineDataIds.getRequestInfo().getStatus() == Fetch.STATUS_DOWNLOADING || offlineDataIds.getRequestInfo().getStatus() == Fetch.STATUS_QUEUED)) {
                            API_REQUEST_VIDEO_LINK();
                        }
                    } else if (data.getVideo_type().equals("3")) {
                        Helper.GoToVideoActivity((Activity) context, data.getURL(), "vimeo_video_stream");
                    }


                    if (data.getVideo_type().equals("1")) {
                        Intent youTube = new Intent(context, YouTubeVideoPlayer.class);
                        // youtubevalidation returns null when no ID is found, and that null is
                        // passed as the extra.
                        youTube.putExtra("youtube_id", youtubevalidation(data.getURL()));
                        context.startActivity(youTube);
                    } else if (data.getVideo_type().equals("2")) {
                        Intent intent2Play = new Intent(context, VimeoPlayer.class);
                        intent2Play.putExtra("vimeo_id", data.getURL().split("/")[3]);
                        context.startActivity(intent2Play);
                    }

                    // Uses the Video captured at bind; API_ADD_VIEW_VIDEO itself reads the
                    // holder's current data field.
                    if (data.getIs_viewed().equals("0")) {
                        API_ADD_VIEW_VIDEO();
                    }
                }
            });
        }

        /**
         * Splits the trimmed URL on whitespace and returns the match from the first token that has
         * one, or null. The lookbehind needs one of the markers "watch?v=", "/videos/", "embed/",
         * "youtu.be/", "/v/" or their URL-encoded forms. The match then runs up to the next '#',
         * '&', '?' or newline, so "watch?v=abc123&t=5" yields "abc123".
         */
        public String youtubevalidation(String url) {
            String vId = null;
            String[] split = url.trim().split("\\s+");
            Log.d("Youtube Validation", "Enter");
            Log.d("String", split[0]);
            Pattern pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*",
                    Pattern.MULTILINE);
            for (int i = 0; i < split.length; i++) {

                Matcher matcher = pattern.matcher(split[i]);
                Log.d("Youtube Validation", "Matching");
                if (matcher.find()) {
                    Log.d("Youtube Validation", "Matched");
                    vId = (matcher.group());
                    return vId;
                }
            }
            return null;
        }

        /**
         * Without a network it only shows a toast. Otherwise it posts the logged-in user id and
         * video id and increments the local view count once, guarded by the viewed flag. The count
         * must be a decimal string, because Integer.valueOf throws on anything else and only
         * JSONException is caught.
         */
        private void API_ADD_VIEW_VIDEO() {
            if (Helper.isNetworkConnected(context)) {


                Call<JsonObject> call;
                Retrofit retrofit = AppController.getRetrofitInstance();
                WebInterface api = retrofit.create(WebInterface.class);
                call = api.API_ADD_VIEW_VIDEO(SharedPreference.getInstance().getLoggedInUser().getId(), data.getId());
                progress.show();
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        progress.hide();
                        if (response.body() != null) {
                            JsonObject jsonElement = response.body();
                            try {

                                JSONObject jsonObject = new JSONObject(jsonElement.toString());

                                // optString turns a boolean true into "true" and an absent key
                                // into "", so a missing status counts as failure.
                                boolean status = jsonObject.optString("status").equals("true");
                                if (status) {
                                    if (!data.getIs_viewed().equals("1")) {
                                        data.setIs_viewed("1");
                                        int views = Integer.valueOf(data.getViews());
                                        views = views + 1;
                                        data.setViews(String.valueOf(views));
                                    }
                                } else {
                                    // The auth_code goes to RetrofitResponse.GetApiData before the
                                    // shared error path runs, and that path leaves the star
                                    // unchanged for this endpoint.
                                    String auth_code = jsonObject.optString("auth_code");
                                    RetrofitResponse.GetApiData(context,auth_code);
                                    String apiHit = "https://admin.videos.example/index.php/data_model/video/Video_channel/add_video_counter";
                                    // getString throws when "message" is absent; the JSONException
                                    // is caught and printed, and the progress dialog has already
                                    // been hidden.
                                    ErrorCallBack(jsonObject.getString("message"), apiHit);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progress.hide();
                        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Sends the video's URL and the stored "app_id" and, when status is "true", opens the
         * video activity in "stream" mode with data.link. A missing "data" object throws and is
         * caught, so nothing plays.
         */
        private void API_REQUEST_VIDEO_LINK() {

            if (Helper.isNetworkConnected(context)) {
                Call<JsonObject> call;
                Retrofit retrofit = AppController.getRetrofitInstance();
                WebInterface api = retrofit.create(WebInterface.class);

                call = api.API_REQUEST_VIDEO_LINK(data.getURL(), SharedPreference.getInstance().getString("app_id"));
                progress.show();
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        progress.hide();
                        if (response.body() != null) {
                            JsonObject jsonElement = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(jsonElement.toString());
                                boolean status = jsonObject.optString("status").equals("true");
                                if (status) {
                                    jsonObject = jsonObject.getJSONObject("data");
                                    String linkFromServer = jsonObject.optString("link");
                                    Helper.GoToVideoActivity((Activity) context, linkFromServer, "stream");

                                } else {
                                    String auth_code = jsonObject.optString("auth_code");
                                    RetrofitResponse.GetApiData(context,auth_code);
                                    String apiHit = "https://admin.videos.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link";
                                    ErrorCallBack(jsonObject.getString("message"), apiHit);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progress.hide();
                        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });


            } else {
                Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Builds an Ion multipart request for the given endpoint string, matching the strings the
         * API methods pass to ErrorCallBack. The counter and favourite requests get a 15-second
         * timeout and the link request gets none; an unknown endpoint returns null.
         */
        @Override
        public Builders.Any.B getAPIB(String url) {
            Builders.Any.B ion = null;
            switch (url) {
                case "https://admin.videos.example/index.php/data_model/video/Video_channel/add_video_counter":
                    ion = (Builders.Any.B) Ion.with(context)
                            .load("https://admin.videos.example/index.php/data_model/video/Video_channel/add_video_counter").setTimeout(15 * 1000)
                            .setMultipartParameter("user_id",
                                    SharedPreference.getInstance().getLoggedInUser().getId())
                            .setMultipartParameter("video_id",
                                    data.getId());
                    break;
                // Both favourite endpoints share one builder and differ only in the URL passed
                // through.
                case "https://admin.videos.example/index.php/data_model/video/Video_channel/add_favourite_video":
                    case "https://admin.videos.example/index.php/data_model/video/Video_channel/remove_favourite_video":
                        ion = (Builders.Any.B) Ion.with(context)
                                .load(url).setTimeout(15 * 1000)
                                .setMultipartParameter("user_id",
                                        SharedPreference.getInstance().getLoggedInUser().getId())
                                .setMultipartParameter("video_id",
                                        data.getId());
                        break;
                case "https://admin.videos.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link":
                    ion = (Builders.Any.B) Ion.with(context)
                            .load("https://admin.videos.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link")
                            .setMultipartParameter("name",
                            data.getURL());
                        break;

            }
            return ion;
        }


        /**
         * Runs without the progress dialog. On success it shows the coloured bookmark, reports "1"
         * for this position, and shows the string resource as a toast only when the server's
         * message is non-empty. A false status goes through ErrorCallBack, which resets to grey
         * and "0". A transport failure only toasts, so the star stays grey from the click.
         */
        private void API_ADD_FAV() {
            if (Helper.isNetworkConnected(context)) {
                Retrofit retrofit = AppController.getRetrofitInstance();
                WebInterface api = retrofit.create(WebInterface.class);
                Call<JsonObject> call = api.API_ADD_FAV(SharedPreference.getInstance().getLoggedInUser().getId(), data.getId());
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.body() != null) {
                            JsonObject jsonElement = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(jsonElement.toString());
                                // optBoolean accepts both a JSON true and the string "true";
                                // anything else, or an absent key, is false.
                                boolean status = jsonObject.optBoolean("status");
                                if (status) {
                                    fav.setImageResource(R.mipmap.bookmark_color);
                                    itemListener.recyclerViewListClicked(pos, "1");
                                    if (!TextUtils.isEmpty(jsonObject.optString("message"))) {
                                        Helper.showToast(context, context.getString(R.string.video_added_to_favourite_list), Toast.LENGTH_LONG);
                                    }
                                } else {
                                    String auth_code = jsonObject.optString("auth_code");
                                    RetrofitResponse.GetApiData(context,auth_code);
                                    String url = "https://admin.videos.example/index.php/data_model/video/Video_channel/add_favourite_video";
                                    ErrorCallBack(jsonObject.getString("message"), url);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Mirrors API_ADD_FAV. Success shows the plain bookmark and reports "0"; a false status
         * makes ErrorCallBack restore the coloured star and report "1".
         */
        private void API_REMOVE_FAV() {
            if (Helper.isNetworkConnected(context)) {
                Retrofit retrofit = AppController.getRetrofitInstance();
                WebInterface api = retrofit.create(WebInterface.class);
                Call<JsonObject> call = api.API_REMOVE_FAV(SharedPreference.getInstance().getLoggedInUser().getId(), data.getId());

                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.body() != null) {
                            JsonObject jsonElement = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(jsonElement.toString());
                                boolean status = jsonObject.optBoolean("status");
                                if (status) {
                                    fav.setImageResource(R.drawable.ibt_bookmark);
                                    itemListener.recyclerViewListClicked(pos, "0");
                                    if (!TextUtils.isEmpty(jsonObject.optString("message"))) {
                                        Helper.showToast(context, context.getString(R.string.video_removed_from_favourite_list), Toast.LENGTH_LONG);
                                    }
                                } else {
                                    String auth_code = jsonObject.optString("auth_code");
                                    RetrofitResponse.GetApiData(context,auth_code);
                                    String url = "https://admin.videos.example/index.php/data_model/video/Video_channel/remove_favourite_video";
                                    ErrorCallBack(jsonObject.getString("message"), url);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Endpoint-keyed counterpart of the Retrofit handlers, used through the NetworkCall
         * interface. Favourite successes here set the star drawables, where the Retrofit paths set
         * bookmark icons.
         */
        @Override
        public void SuccessCallBack(JSONObject jsonObject, String url) throws JSONException {
            switch (url) {
                case "https://admin.videos.example/index.php/data_model/video/Video_channel/add_video_counter":
                    // A view is counted at most once per Video, because the viewed flag is set to
                    // "1" before the count goes up.
                    boolean status = jsonObject.optString("status").equals("true");
                    if (status) {
                        if (!data.getIs_viewed().equals("1")) {
                            data.setIs_viewed("1");
                            int views = Integer.valueOf(data.getViews());
                            views = views + 1;
                            data.setViews(String.valueOf(views));
                        }
                    } else {
                        ErrorCallBack(jsonObject.getString("message"), url);
                    }
                    break;
                case "https://admin.videos.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link":
                    try {
                        status = jsonObject.optString("status").equals("true");
                        if (status) {
                            // optJSONObject returns null when "data" is absent, and the following
                            // optString then throws into the catch below, so nothing plays.
                            jsonObject = jsonObject.optJSONObject("data");
                            String linkFromServer = jsonObject.optString("link");
                            Helper.GoToVideoActivity((Activity) context, linkFromServer, "stream");

                        } else {
                            ErrorCallBack(jsonObject.getString("message"), url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The two favourite endpoints fall through into one block, and the URL is compared
                // again inside it to choose the colour and the reported flag.
                case "https://admin.videos.example/index.php/data_model/video/Video_channel/add_favourite_video":

                        case "https://admin.videos.example/index.php/data_model/video/Video_channel/remove_favourite_video":
                        if (jsonObject.optBoolean("status")) {

                            if (url.equals("https://admin.videos.example/index.php/data_model/video/Video_channel/add_favourite_video")) {
                                fav.setImageResource(R.drawable.ibt_star_color);
                                itemListener.recyclerViewListClicked(pos, "1");
                                if (!TextUtils.isEmpty(jsonObject.optString("message"))) {
                                    Helper.showToast(context, context.getString(R.string.video_added_to_favourite_list), Toast.LENGTH_LONG);
                                }
                            } else {
                                fav.setImageResource(R.drawable.ibt_star_grey);
                                itemListener.recyclerViewListClicked(pos, "0");
                                if (!TextUtils.isEmpty(jsonObject.optString("message"))) {
                                    Helper.showToast(context, context.getString(R.string.video_removed_from_favourite_list), Toast.LENGTH_LONG);
                                }
                            }
                        } else {
                            // Passes the whole response as the message.
                            ErrorCallBack(jsonObject.toString(), url);
                        }
                    break;
            }
        }

        /**
         * The message argument is ignored. A failed add shows the grey star and reports "0", and a
         * failed remove shows the coloured star and reports "1". Failures of the view counter and
         * the link request leave the star as it is.
         */
        @Override
        public void ErrorCallBack(String message, String url) {
            if
                    (url.equals("https://admin.videos.example/index.php/data_model/video/Video_channel/add_favourite_video")) {
                fav.setImageResource(R.drawable.ibt_star_grey);
                itemListener.recyclerViewListClicked(pos, "0");
            } else if (url.equals("https://admin.videos.example/index.php/data_model/video/Video_channel/remove_favourite_video")) {
                fav.setImageResource(R.drawable.ibt_star_color);
                itemListener.recyclerViewListClicked(pos, "1");
            }
        }
    }




    /**
     * Binds a type 2 row with only title, description and thumbnail; there is no favourite star,
     * time or network call here.
     */
    public class SubjectVideosHolder extends RecyclerView.ViewHolder{


        TextView name, desc;
        ImageView thumb;
        RelativeLayout videoTile;



        public SubjectVideosHolder(View itemView) {
            super(itemView);

            this.name = (TextView) itemView.findViewById(R.id.ibt_single_sub_vd_tv_title);
            this.desc = (TextView) itemView.findViewById(R.id.ibt_single_sub_vd_tv_day);
            this.thumb = (ImageView) itemView.findViewById(R.id.ibt_single_sub_vd_iv);
            videoTile = (RelativeLayout) itemView.findViewById(R.id.ibt_single_sub_vd_RL);
        }


        /**
         * Unlike the type 1 holder, the Video is not kept in a field; the click listener captures
         * the parameter.
         */
        public void setSuggestedVideoData(final Video data) {

            desc.setText(data.getVideo_desc());
            name.setText(data.getVideo_title());

            // Same tag guard as the type 1 row, so a thumbnail arriving after the row was rebound
            // is dropped.
            thumb.setTag(data);
            Ion.with(SeeAllVideosAdpater.this.context)
                    .load(Uri.parse(data.getThumbnail_url()).toString())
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



            videoTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){

                    Intent videoDetail_ibt = new Intent(SeeAllVideosAdpater.this.context, Video_Detail_IBT.class);
                    // Putting the Video itself in the Intent requires Video to be Serializable or
                    // Parcelable, since those are the object types putExtra takes.
                    videoDetail_ibt.putExtra("data", data);
                    // The fixed "video" type is passed along with the item to the detail screen.
                    videoDetail_ibt.putExtra("type", "video");
                    SeeAllVideosAdpater.this.context.startActivity(videoDetail_ibt);

                }
            });

        }
    }
}
