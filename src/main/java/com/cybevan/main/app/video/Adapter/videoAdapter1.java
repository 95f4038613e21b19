/*
 * Binds each Video to a row with a thumbnail, a title and counts, and opens the video page on tap.
 * Each field has its own fallback when empty: the video title falls back to the plain title, blank
 * counts show as 0, and a missing thumbnail shows the landscape placeholder. A tap passes the
 * tapped video and the entire backing list as extras. The list is only read here, so whoever owns
 * it must notify the adapter after changing it.
 */
package com.cybevan.main.app.video.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.R;
import com.cybevan.main.app.video.Activity.Video_Detail_IBT;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Plain vertical list of videos: thumbnail, title, views and likes. A tap opens the video page
 * (Video_Detail_IBT), which plays every video type and lists the rest of this list as related.
 */
public class videoAdapter1 extends RecyclerView.Adapter<videoAdapter1.VideoHolder> {

    private final Activity activity;
    /**
     * Held by reference. The same list object is sent on tap, so it reflects the owner's latest
     * changes.
     */
    private final ArrayList<Video> videoArrayList;

    public videoAdapter1(Activity activity, ArrayList<Video> videoArrayList) {
        this.activity = activity;
        this.videoArrayList = videoArrayList;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        final Video video = videoArrayList.get(position);
        // For example, an empty video_title with title "Algebra" shows "Algebra".
        holder.titleTV.setText(TextUtils.isEmpty(video.getVideo_title()) ? video.getTitle() : video.getVideo_title());
        // Counts are strings shown as given. For example, views "120" with likes "" gives "120
        // Views  0 Likes".
        holder.countsTV.setText(String.format("%s Views  %s Likes",
                TextUtils.isEmpty(video.getViews()) ? "0" : video.getViews(),
                TextUtils.isEmpty(video.getLikes()) ? "0" : video.getLikes()));
        // An empty URL sets the placeholder directly, so a recycled row does not keep the previous
        // row's thumbnail.
        if (TextUtils.isEmpty(video.getThumbnail_url())) {
            holder.thumbIV.setImageResource(R.drawable.landscape_placeholder);
        } else {
            Glide.with(activity).load(video.getThumbnail_url())
                    .placeholder(R.drawable.landscape_placeholder).into(holder.thumbIV);
        }
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, Video_Detail_IBT.class);
            intent.putExtra("type", "video");
            intent.putExtra("data", video);
            // The cast picks the Serializable overload of putExtra, and the tapped video goes
            // along inside the list as well.
            intent.putExtra("video_list", (Serializable) videoArrayList);
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any videos are
        // loaded.
        return videoArrayList == null ? 0 : videoArrayList.size();
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView thumbIV;
        final TextView titleTV, countsTV;

        VideoHolder(@NonNull View itemView) {
            super(itemView);
            thumbIV = itemView.findViewById(R.id.videoThumbIV);
            titleTV = itemView.findViewById(R.id.videoTitleTV);
            countsTV = itemView.findViewById(R.id.videoCountsTV);
        }
    }
}
