/*
 * Lists YouTube videos in the same row layout as suggested videos and lets each row react to
 * bookmark requests. Binding hides the share row, sets the title, fetches a YouTube thumbnail with
 * Ion guarded by an ImageView tag, and makes a tap open Video_Detail_IBT with the video id. Each
 * ViewHolder also acts as a NetworkCall callback. getAPIB builds the multipart request from the
 * logged-in user and the bound video. The success and error callbacks set the bookmark icon and
 * report the resulting state for the row's position to the RecyclerViewClickListener given to the
 * adapter.
 */
package com.cybevan.main.app.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.NetworkCall;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.home.model.YoutubeVedio;
import com.cybevan.main.app.video.Activity.Video_Detail_IBT;
import com.cybevan.main.app.video.Interface.RecyclerViewClickListener;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeYoutubeVideoAdapter extends RecyclerView.Adapter<HomeYoutubeVideoAdapter.ViewHolder>{

    int pos;
    Activity activity;
    ArrayList<YoutubeVedio> videoArrayList;
    Context context;
    /**
     * After each bookmark response it receives the row position and the state: "1" for bookmarked,
     * "0" for not.
     */
    private RecyclerViewClickListener itemListener;


    public HomeYoutubeVideoAdapter(Activity activity, ArrayList<YoutubeVedio> videoArrayList, Context context, RecyclerViewClickListener itemListener) {
        this.activity = activity;
        this.videoArrayList =videoArrayList;
        this.context = context;
        this.itemListener = itemListener;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ibt_single_item_video_lecture, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeYoutubeVideoAdapter.ViewHolder holder, int position) {
        try {
            holder.setSuggestedVideoData(videoArrayList.get(position), position);
        }catch (Exception r){};
    }

    @Override
    public int getItemCount() {
        return videoArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements NetworkCall.MyNetworkCallBack {

        private int pos;
        TextView titleTV, descriptionTV,ibt_single_vd_tv_likes;
        ImageView videoImage, ibt_single_vd_iv_bookmark, ibt_single_vd_iv_share;
        YoutubeVedio data;
        View myview;
        private LinearLayout llshare;

        public ViewHolder(View itemView) {
            super(itemView);
            llshare = itemView.findViewById(R.id.llshare);
            titleTV = itemView.findViewById(R.id.ibt_single_vd_tv_title);
            descriptionTV = itemView.findViewById(R.id.ibt_single_vd_tv_day);
            videoImage = itemView.findViewById(R.id.ibt_single_vd_iv);
            ibt_single_vd_tv_likes = itemView.findViewById(R.id.ibt_single_vd_tv_likes);
            ibt_single_vd_iv_bookmark = itemView.findViewById(R.id.ibt_single_vd_iv_bookmark);
            ibt_single_vd_iv_share = itemView.findViewById(R.id.ibt_single_vd_iv_share);
            myview = itemView;
        }

        public void setSuggestedVideoData(YoutubeVedio data, int pos) {

            llshare.setVisibility(View.GONE);
            // data and pos are kept on the holder because getAPIB and the network callbacks read
            // them outside binding. They must therefore be set before any bookmark request from
            // this row.
            this.data = data;
            this.pos = pos;

            titleTV.setText(data.getTitle());


            // The tag records which item the image is meant for. The callback drops a bitmap whose
            // item no longer matches after recycling, and shows the placeholder when loading
            // fails.
            videoImage.setTag(data);
            Ion.with(context).load("http://img.youtube.com/vi/" + Helper.extractYTId(data.getYoutubeUrl()) + "/0.jpg").asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap result) {
                    if (videoImage.getTag() != data) {
                        return;
                    }
                    if (result != null) videoImage.setImageBitmap(result);
                    else videoImage.setImageResource(R.drawable.landscape_placeholder);
                }
            });



            myview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Video_Detail_IBT.class);
                    intent.putExtra("url", data.getId());
                    intent.putExtra("type", "video");
                    context.startActivity(intent);
                }
            });


        }

        /**
         * Builds the request for whichever bookmark URL is given: a 15 second timeout, plus the
         * logged-in user's id and the bound video's id as multipart fields.
         */
        @Override
        public Builders.Any.B getAPIB(String url) {
            return (Builders.Any.B) Ion.with(context).load(url).setTimeout(15000)
                    .setMultipartParameter("user_id", SharedPreference.getInstance().getLoggedInUser().getId())
                    .setMultipartParameter("video_id",data.getId());
        }

        @Override
        public void SuccessCallBack(JSONObject jsonObject, String url) throws JSONException {
            // A true status means the call worked. The add-favourite URL yields the filled icon
            // and "1"; any other URL is treated as removal and yields the outline icon and "0". A
            // false or missing status, since optBoolean defaults to false, is routed to
            // ErrorCallBack with the JSON text.
            if (jsonObject.optBoolean("status")) {
                if(url.equals("https://admin.learning-portal.example/index.php/data_model/video/Video_channel/add_favourite_video")){
                    ibt_single_vd_iv_bookmark.setImageResource(R.mipmap.bookmark_color);

                    itemListener.recyclerViewListClicked(pos, "1");
                } else {
                    ibt_single_vd_iv_bookmark.setImageResource(R.drawable.ibt_bookmark);

                    itemListener.recyclerViewListClicked(pos, "0");
                }
            } else ErrorCallBack(jsonObject.toString(), url);
        }

        /**
         * Restores the state from before the request. A failed add keeps the outline icon and
         * reports "0", while a failed call to any other URL restores the filled icon and reports
         * "1".
         */
        @Override
        public void ErrorCallBack(String err, String url) {

                if(url.equals("https://admin.learning-portal.example/index.php/data_model/video/Video_channel/add_favourite_video")){
                    ibt_single_vd_iv_bookmark.setImageResource(R.drawable.ibt_bookmark);
                itemListener.recyclerViewListClicked(pos, "0");
            } else {
                    ibt_single_vd_iv_bookmark.setImageResource(R.mipmap.bookmark_color);
                itemListener.recyclerViewListClicked(pos, "1");
            }
        }
    }
}
