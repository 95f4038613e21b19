/*
 * Shows a numbered list of videos whose thumbnails load asynchronously through Ion. The
 * "single_study" preference flag is checked first: when it is set, every thumbnail shows plainly,
 * and tapping a tile opens CourseActivity with the whole list and the tapped index, then finishes
 * the current activity. When the flag is clear, videos with is_locked "1" get a lock icon and a
 * dimmed thumbnail. Others show at full opacity, and tapping does nothing.
 */
package com.cybevan.main.app.Practice.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class VideoExamPrepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    String contentType;
    ArrayList<Video> videoArrayList;
    int position;
    public VideoExamPrepAdapter(Activity activity, ArrayList<Video> videoArrayList,String contentType,int position) {
        this.activity = activity;
        this.contentType = contentType;
        this.videoArrayList = videoArrayList;
        this.position = position;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        view = LayoutInflater.from(activity).inflate(R.layout.single_item_videos_examprep, null);
        return new SubjectVideosHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((SubjectVideosHolder) viewHolder).setData(videoArrayList.get(i), i);
    }

    @Override
    public int getItemCount() {
        return videoArrayList.size();
    }

    public class SubjectVideosHolder extends RecyclerView.ViewHolder {

        TextView name, desc;
        ImageView locIV;
        ImageView thumb;
        RelativeLayout videoTile,ImageRl;

        public SubjectVideosHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.ibt_single_sub_vd_tv_title);
            desc = itemView.findViewById(R.id.ibt_single_sub_vd_tv_day);
            thumb = itemView.findViewById(R.id.ibt_single_sub_vd_iv);
            locIV = itemView.findViewById(R.id.locIV);
            videoTile = itemView.findViewById(R.id.ibt_single_sub_vd_RL);
            ImageRl = itemView.findViewById(R.id.ImageRL);
        }

        public void setData(final Video video, final int position) {
            // The label is the 1-based position, so index 0 shows "1.".
            desc.setText(String.format("%s.", position + 1));
            name.setText(video.getTitle());
            // The video is stored as a tag so each image callback can check that the view still
            // shows this video.
            thumb.setTag(video);
            // This flag is checked before the lock state, so in single-study mode locked videos
            // look the same as unlocked ones.
            if (SharedPreference.getInstance().getBoolean("single_study")) {
                locIV.setVisibility(View.GONE);
                thumb.setVisibility(View.VISIBLE);
                ImageRl.setBackground(null);
                    Ion.with(activity).load(Uri.parse(video.getThumbnail_url()).toString())
                            .withBitmap().error(R.drawable.landscape_placeholder).placeholder(R.drawable.landscape_placeholder).
                            asBitmap().setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            // A recycled view now holding another video ignores this late result.
                            if (thumb.getTag() != video) {
                                return;
                            }
                            thumb.setImageBitmap(result);
                        }
                    });

            } else if (video.getIs_locked().equals("1")) {
                locIV.setVisibility(View.VISIBLE);
                    Ion.with(activity).load(Uri.parse(video.getThumbnail_url()).toString())
                            .withBitmap().error(R.drawable.landscape_placeholder).placeholder(R.drawable.landscape_placeholder).
                            asBitmap().setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            if (thumb.getTag() != video) {
                                return;
                            }
                            thumb.setImageBitmap(result);
                            // Locked thumbnails are drawn at 0.8 opacity.
                            thumb.setAlpha((float) (0.8));
                        }
                    });

            } else {
                locIV.setVisibility(View.GONE);
                thumb.setVisibility(View.VISIBLE);
                ImageRl.setBackground(null);
                Ion.with(activity).load(Uri.parse(video.getThumbnail_url()).toString())
                        .withBitmap().error(R.drawable.landscape_placeholder).placeholder(R.drawable.landscape_placeholder).
                        asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        if (thumb.getTag() != video) {
                            return;
                        }
                        thumb.setImageBitmap(result);
                        // Opacity is reset to 1 because a recycled view may still carry 0.8 from a
                        // locked video.
                        thumb.setAlpha(1f);
                    }
                });
            }
            // The tap only navigates when the single-study flag is set.
            videoTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (SharedPreference.getInstance().getBoolean("single_study")) {
                            Intent intent = new Intent(activity, CourseActivity.class);
                            // The whole list goes as a Serializable extra, with the tapped index
                            // and "videoexamprep" as the fragment type.
                            intent.putExtra("data",videoArrayList);
                            intent.putExtra("position",position);
                            intent.putExtra("frag_type","videoexamprep");
                            activity.startActivity(intent);
                            // Finishing this activity keeps Back from returning to it after
                            // CourseActivity opens.
                            activity.finish();
                        }
                }
            });


        }
    }
}
