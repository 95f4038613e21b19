/*
 * Lists suggested Video items in ibt_single_item_video_lecture rows, binding each through
 * ViewHolder.setSuggestedVideoData. Binding hides the share row, sets the title, loads the
 * thumbnail with Glide using a landscape placeholder for loading and errors, and makes the whole
 * row clickable. A tap opens Home_Video_Detail_Activity with the full list, the tapped video and
 * the type "video".
 */
package com.cybevan.main.app.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.R;
import com.cybevan.main.app.home.activity.Home_Video_Detail_Activity;

import java.util.ArrayList;

public class HomeSuggestedVideoAdapter extends RecyclerView.Adapter<HomeSuggestedVideoAdapter.ViewHolder>{

    int pos;
    Activity activity;
    ArrayList<Video> videoArrayList;
    Context context;

    public HomeSuggestedVideoAdapter(Activity activity, ArrayList<Video> videoArrayList, Context context) {
        this.activity = activity;
        this.videoArrayList =videoArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params, while leaving the attaching to the RecyclerView itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ibt_single_item_video_lecture, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setSuggestedVideoData(videoArrayList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return videoArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private int pos;
        TextView titleTV, descriptionTV,ibt_single_vd_tv_likes;
        ImageView videoImage, ibt_single_vd_iv_bookmark, ibt_single_vd_iv_share;
        /**
         * The item bound last. Each bind replaces the click listener, which captures that bind's
         * video, so a recycled row opens its current video rather than an earlier one.
         */
        Video data;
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

        public void setSuggestedVideoData(Video data,  int pos) {

            // The share row is hidden on every bind, so a recycled row never shows it.
            llshare.setVisibility(View.GONE);
            this.data = data;
            this.pos = pos;

            titleTV.setText(data.getVideo_title());
            Glide.with(context).load(data.getThumbnail_url())
                    .apply(RequestOptions.placeholderOf(R.drawable.landscape_placeholder).error(R.drawable.landscape_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL)).into(videoImage);

            myview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Home_Video_Detail_Activity.class);
                    // Passing the full adapter list along with the tapped item hands the detail
                    // screen the same data this adapter shows.
                    intent.putExtra("video_list", videoArrayList);
                    intent.putExtra("data", data);
                    intent.putExtra("type", "video");
                    context.startActivity(intent);

                }
            });
        }

    }
}
