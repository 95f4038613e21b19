/*
 * Shows a list of videos as RecyclerView rows, each with a title, a relative creation time, a
 * thumbnail and a bookmark icon. Tapping a row opens Video_Detail_IBT with the video and the type
 * "video". Tapping the bookmark flips the icon at once and sends an add or remove favourite
 * request through Retrofit. When the server confirms, the row's position and the new flag ("1"
 * added, "0" removed) go to the RecyclerViewClickListener given to the constructor. When the
 * server refuses, ErrorCallBack resets the icon and reports the opposite flag.
 */
package com.cybevan.main.app.DailyDose.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.NetworkCall;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.video.Activity.Video_Detail_IBT;
import com.cybevan.main.app.video.Interface.RecyclerViewClickListener;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity starts the detail screen and shows toasts, while the context is used only by
 * getAPIB to build Ion requests.
 */
public class VideoLecturesAdapter extends RecyclerView.Adapter<VideoLecturesAdapter.ViewHolder> {

    Activity activity;
    /**
     * The list is kept by reference, so getItemCount and binding always read its current contents.
     */
    ArrayList<Video> videoArrayList;
    Context context;
    int pos;
    /**
     * Receives a position and a favourite flag after each confirmed or reverted bookmark change.
     */
    private RecyclerViewClickListener itemListener;

    public VideoLecturesAdapter(Activity activity, ArrayList<Video> videoArrayList, Context context,RecyclerViewClickListener listener) {
        this.activity = activity;
        this.videoArrayList = videoArrayList;
        this.context = context;
        this.itemListener=listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent only
        // supplies layout parameters.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ibt_single_item_video_lecture, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // An exception while binding is caught here, for example from parsing the creation time or
        // comparing a missing favourite flag. Binding stops at the failing step, so views after it
        // keep whatever they showed before.
        try {
            holder.setSuggestedVideoData(videoArrayList.get(position), position);
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return videoArrayList.size();
    }

    /**
     * Holders are recycled, so data and pos are overwritten on every bind. The click listeners and
     * network callbacks read them when they run, not when they were created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements NetworkCall.MyNetworkCallBack {
        View myview;
        TextView titleTV, descriptionTV,ibt_single_vd_tv_likes;
        ImageView videoImage, ibt_single_vd_iv_bookmark,ibt_single_vd_iv_share;
        Video data;
        /**
         * The adapter position at bind time, used as the row index reported to itemListener.
         */
        private int pos;

        public ViewHolder(View myview) {
            super(myview);
            titleTV = myview.findViewById(R.id.ibt_single_vd_tv_title);
            descriptionTV = myview.findViewById(R.id.ibt_single_vd_tv_day);
            videoImage = myview.findViewById(R.id.ibt_single_vd_iv);
            ibt_single_vd_tv_likes= myview.findViewById(R.id.ibt_single_vd_tv_likes);
            ibt_single_vd_iv_bookmark= myview.findViewById(R.id.ibt_single_vd_iv_bookmark);
            ibt_single_vd_iv_share= myview.findViewById(R.id.ibt_single_vd_iv_share);
            this.myview = myview;

        }

        public void setSuggestedVideoData(final Video data, final int pos) {
            this.data = data;
            this.pos = pos;
            // The creation time must be a decimal string of epoch milliseconds. For example, a
            // value one hour before now becomes "1 hour ago".
            descriptionTV.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(data.getCreation_time())).toString());
            titleTV.setText(data.getVideo_title());
            // Ion loads the thumbnail asynchronously and shows default_pic if loading fails.
            Ion.with(videoImage).error(R.mipmap.default_pic).load(data.getThumbnail_url());
            // Only the exact string "1" counts as bookmarked; any other value shows the outline
            // icon.
            if (data.getIs_favourite().equals("1")) {
                ibt_single_vd_iv_bookmark.setImageResource(R.mipmap.bookmark_color);
            } else {
                ibt_single_vd_iv_bookmark.setImageResource(R.drawable.ibt_bookmark);
            }
            // Both listeners are set again on each bind so that they capture this bind's video
            // rather than an earlier one.
            myview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // putExtra with a Video compiles only because Video is Serializable or
                    // Parcelable, so the detail screen receives it under "data".
                    Intent intent = new Intent(activity, Video_Detail_IBT.class);
                    intent.putExtra("data", data);
                    intent.putExtra("type", "video");
                    activity.startActivity(intent);
                }
            });

            ibt_single_vd_iv_bookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice depends on the model's flag, not on the icon. The icon changes
                    // before the request so the tap shows at once; the callbacks below confirm or
                    // undo it.
                    if (data.getIs_favourite().equals("1")) {
                        ibt_single_vd_iv_bookmark.setImageResource(R.drawable.ibt_bookmark);
                        API_REMOVE_FAV();
                    } else {
                        ibt_single_vd_iv_bookmark.setImageResource(R.mipmap.bookmark_color);
                        API_ADD_FAV();
                    }
                }
            });
        }

        private void API_ADD_FAV() {

            // Without a connection no request is sent and only a toast appears.
            if (Helper.isNetworkConnected(activity)) {
                // The success and failure callbacks use the position and video captured here; the
                // error path still reads pos from the holder when the response arrives. The
                // removal below does the same.
                Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_ADD_FAV(SharedPreference.getInstance().getLoggedInUser().getId(), data.getId());
                final int reqPos = pos;
                final Video reqData = data;
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.body() != null) {
                            JsonObject jsonElement = response.body();
                            try {
                                JSONObject jsonObjectResult = new JSONObject(jsonElement.toString());
                                // optBoolean yields false when "status" is missing or not a
                                // boolean, or a "true"/"false" string, so such replies take the
                                // refusal branch.
                                if (jsonObjectResult.optBoolean("status") == true) {

                                    // The comparison is by identity. If the holder was rebound to
                                    // another video while the request was in flight, the icon is
                                    // left alone, but the listener is still told about the
                                    // original row.
                                    if (data == reqData) {
                                        ibt_single_vd_iv_bookmark.setImageResource(R.mipmap.bookmark_color);
                                    }
                                    itemListener.recyclerViewListClicked(reqPos,"1");

                                } else {
                                    String authcode = jsonObjectResult.optString("auth_code");
                                    // The auth code from the reply goes to
                                    // RetrofitResponse.GetApiData before the bookmark state is
                                    // reverted.
                                    RetrofitResponse.GetApiData(activity, authcode);
                                    // The URL passed must match the one compared in ErrorCallBack
                                    // exactly, since that string alone selects which state is
                                    // reverted, also when "message" is absent.
                                    ErrorCallBack(jsonObjectResult.optString("message"), "https://api.example/index.php/data_model/video/Video_channel/add_favourite_video");
                                }
                            } catch (JSONException jsonException) {
                                // A reply that is not valid JSON is only logged, so the icon keeps
                                // its flipped state.
                                jsonException.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A transport failure shows a toast and restores the icon if this holder
                        // still shows the same video.
                        if (data == reqData) {
                            ibt_single_vd_iv_bookmark.setImageResource(R.drawable.ibt_bookmark);
                        }
                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            }
        }

        private void API_REMOVE_FAV() {

            if (Helper.isNetworkConnected(activity)) {
                // Mirrors API_ADD_FAV with the opposite icon and flag.
                Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_REMOVE_FAV(SharedPreference.getInstance().getLoggedInUser().getId(), data.getId());
                final int reqPos = pos;
                final Video reqData = data;
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.body() != null) {
                            JsonObject jsonElement = response.body();
                            try {
                                JSONObject jsonObjectResult = new JSONObject(jsonElement.toString());
                                if (jsonObjectResult.optBoolean("status") == true) {
                                    if (data == reqData) {
                                        ibt_single_vd_iv_bookmark.setImageResource(R.drawable.ibt_bookmark);
                                    }
                                    // "0" tells the listener this row is no longer a favourite.
                                    itemListener.recyclerViewListClicked(reqPos,"0");

                                } else {
                                    String authcode = jsonObjectResult.optString("auth_code");
                                    RetrofitResponse.GetApiData(activity, authcode);
                                    // This removal endpoint does not equal the add endpoint
                                    // string, so ErrorCallBack takes its else branch and restores
                                    // the filled icon.
                                    ErrorCallBack(jsonObjectResult.optString("message"), "https://api.example/index.php/data_model/video/Video_channel/remove_favourite_video");
                                }
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Restores the filled icon only if this holder still shows the same video.
                        if (data == reqData) {
                            ibt_single_vd_iv_bookmark.setImageResource(R.mipmap.bookmark_color);
                        }
                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public Builders.Any.B getAPIB(String APIName) {
            // Builds an Ion multipart request for the given endpoint with a 15000 ms (15 second)
            // timeout. It sends the logged-in user's id and the id of the video bound at call
            // time.
            Builders.Any.B B = Ion.with(context).load(APIName);
            return (Builders.Any.B) B.setTimeout(15000)
                    .setMultipartParameter("user_id", SharedPreference.getInstance().getLoggedInUser().getId())
                    .setMultipartParameter("video_id", data.getId());

        }

        @Override
        public void SuccessCallBack(JSONObject result, String APIName) throws JSONException {
            // Any endpoint name other than the add endpoint is treated as a removal. A false or
            // missing status sends the whole result text to ErrorCallBack as the message.
            if (result.optBoolean("status")) {
                if (APIName.equals("https://api.example/index.php/data_model/video/Video_channel/add_favourite_video")) {
                    ibt_single_vd_iv_bookmark.setImageResource(R.mipmap.bookmark_color);
                    itemListener.recyclerViewListClicked(pos,"1");
                } else {
                    ibt_single_vd_iv_bookmark.setImageResource(R.drawable.ibt_bookmark);
                    itemListener.recyclerViewListClicked(pos,"0");
                }
            } else {
                ErrorCallBack(result.toString(), APIName);
            }
        }

        // Reverts the bookmark state after a failed add or remove request
        @Override
        public void ErrorCallBack(String message, String APIName) {
            // A refused add restores the outline icon and reports "0". Any other name, removal
            // included, restores the filled icon and reports "1".
            if (APIName.equals("https://api.example/index.php/data_model/video/Video_channel/add_favourite_video")) {
                ibt_single_vd_iv_bookmark.setImageResource(R.drawable.ibt_bookmark);
                // The flag reported is the opposite of the one requested, so the listener learns
                // the state from before the tap.
                itemListener.recyclerViewListClicked(pos,"0");

            } else {
                ibt_single_vd_iv_bookmark.setImageResource(R.mipmap.bookmark_color);
                itemListener.recyclerViewListClicked(pos,"1");

            }
        }
    }
}
