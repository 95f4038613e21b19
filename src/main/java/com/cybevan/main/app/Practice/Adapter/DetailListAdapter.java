/*
 * Fills a ListView with one row per video, showing its title, description and a thumbnail loaded
 * asynchronously through Ion, plus a lock icon. Both getView and the click handler apply the same
 * gates: the "single_study" preference, then Constants.IS_PURCHASED, then the video's is_locked
 * flag. The gates are re-read when the thumbnail is tapped, not stored with the row. A tap picks a
 * player from the video_type code, so the list, the preference and the constant together decide
 * what each row shows and whether it plays.
 */
package com.cybevan.main.app.Practice.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.CustomViews.Vimeo.VimeoPlayer;
import com.cybevan.main.app.Feeds.Activity.YouTubeVideoPlayer;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.ArrayList;

public class DetailListAdapter extends BaseAdapter  {
    Activity activity;
    /**
     * Holds the caller's list itself, so changes the caller makes show up on the next getView or
     * getCount.
     */
    ArrayList<Video> videoArrayList = new ArrayList<>();



    public DetailListAdapter(Activity activity, ArrayList<Video> videoArrayList){
        this.activity = activity;
        this.videoArrayList = videoArrayList;
    }

    @Override
    public int getCount() {
        return videoArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Posting defers the scroll until the view's queue runs, after the pending layout pass, so
     * targetView.getBottom() reads a laid-out position. The horizontal offset is always 500
     * pixels.
     */
    public static void nestedScrollTo(final NestedScrollView nested, final View targetView) {
        nested.post(new Runnable() {
            @Override
            public void run() {
                nested.scrollTo(500, targetView.getBottom());
            }
        });
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d("VIEW", "Call " + position);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored and a new row is inflated on every call. Because the parent is
        // null, the layout params of the row's root element are not applied.
        convertView = inflater.inflate(R.layout.detail_single_item, null);
        Video model = videoArrayList.get(position);
        Log.d("VIEW", videoArrayList.size()+"");
        final ImageView thumb = convertView.findViewById(R.id.ibt_single_sub_vd_iv);
        final ImageView locIV = convertView.findViewById(R.id.locIV);
        CardView thumbContainer  = convertView.findViewById(R.id.ibt_single_sub_vd_RL);
        final TextView titleTV = convertView.findViewById(R.id.study_item_titleTV);
        final TextView subTitleTV = (TextView)convertView.findViewById(R.id.studySubTitleTV);
        final RelativeLayout ImageRL = (RelativeLayout)convertView.findViewById(R.id.ImageRL);
        Log.d("VIEW", ""+position);
        subTitleTV.setText(videoArrayList.get(position).getDescription());
        titleTV.setText(videoArrayList.get(position).getTitle());


//////////load image////////
        if (SharedPreference.getInstance().getBoolean("single_study")) {
            locIV.setVisibility(View.GONE);
            thumb.setVisibility(View.VISIBLE);
            ImageRL.setBackground(null);
            Uri thumbUrl =Uri.parse(model.getThumbnail_url());
            Ion.with(activity)
                    .load(thumbUrl.toString())
                    .withBitmap()
                    .error(R.drawable.landscape_placeholder)
                    .placeholder(R.drawable.landscape_placeholder)
                    .asBitmap()
                    .setCallback(new
                                         FutureCallback<Bitmap>() {
                                             @Override
                                             public void onCompleted(Exception e, Bitmap bitmap) {
                                                 // On a failed load the bitmap is null, so Ion's
                                                 // error drawable stays in place.
                                                 if (bitmap != null) thumb.setImageBitmap(bitmap);
                                             }
                                         });
        } else {
            // The lock icon appears only when IS_PURCHASED is "1" and the video's is_locked is
            // "1". That branch leaves the thumbnail's visibility and the ImageRL background as
            // inflated.
            if(Constants.IS_PURCHASED.equals("1")) {

                if(videoArrayList.get(position).getIs_locked().equals("1")) {
                    locIV.setVisibility(View.VISIBLE);
                    Uri thumbUrl =Uri.parse(model.getThumbnail_url());
                    Ion.with(activity)
                            .load(thumbUrl.toString())
                            .withBitmap()
                            .error(R.drawable.landscape_placeholder)
                            .placeholder(R.drawable.landscape_placeholder)
                            .asBitmap()
                            .setCallback(new
                                                 FutureCallback<Bitmap>() {
                                                     @Override
                                                     public void onCompleted(Exception e, Bitmap bitmap) {
                                                         if (bitmap != null) thumb.setImageBitmap(bitmap);
                                                         // The 0.8 alpha is set even when no bitmap arrived,
                                                         // so a locked row's placeholder is dimmed too.
                                                         thumb.setAlpha(0.8f);
                                                     }
                                                 });

                } else {
                    locIV.setVisibility(View.GONE);
                    thumb.setVisibility(View.VISIBLE);
                    ImageRL.setBackground(null);
                    Uri thumbUrl =Uri.parse(model.getThumbnail_url());
                    Ion.with(activity)
                            .load(thumbUrl.toString())
                            .withBitmap()
                            .error(R.drawable.landscape_placeholder)
                            .placeholder(R.drawable.landscape_placeholder)
                            .asBitmap()
                            .setCallback(new
                                                 FutureCallback<Bitmap>() {
                                                     @Override
                                                     public void onCompleted(Exception e, Bitmap bitmap) {
                                                         if (bitmap != null) thumb.setImageBitmap(bitmap);
                                                     }
                                                 });

                }
            } else {
                // When IS_PURCHASED is not "1", the lock icon is hidden for every video. A video
                // whose is_locked is "1" still does not open on tap, because the click handler
                // checks is_locked without checking IS_PURCHASED.
                locIV.setVisibility(View.GONE);
                thumb.setVisibility(View.VISIBLE);
                ImageRL.setBackground(null);
                Uri thumbUrl =Uri.parse(model.getThumbnail_url());
                Ion.with(activity)
                        .load(thumbUrl.toString())
                        .withBitmap()
                        .error(R.drawable.landscape_placeholder)
                        .placeholder(R.drawable.landscape_placeholder)
                        .asBitmap()
                        .setCallback(new
                                             FutureCallback<Bitmap>() {
                                                 @Override
                                                 public void onCompleted(Exception e, Bitmap bitmap) {
                                                     if (bitmap != null) thumb.setImageBitmap(bitmap);
                                                 }
                                             });
            }
        }
 //////////load image complete///////

        thumbContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // In single-study mode a tap plays any video. Otherwise only videos whose
                // is_locked is not "1" open.
                if (SharedPreference.getInstance().getBoolean("single_study")) {
                    // Type "0" streams the file URL through Helper. This check is separate from
                    // the chain below, and "0" matches none of its branches. Types "1", "2" and
                    // "3" open YouTube or Vimeo players, and any other type does nothing.
                    if (videoArrayList.get(position).getVideo_type().equals("0")) {
                        Helper.GoToVideoActivity(activity, videoArrayList.get(position).getFile_url(),"stream");
                    }
                    if (videoArrayList.get(position).getVideo_type().equals("1")) {
                        Intent i = new Intent(activity, YouTubeVideoPlayer.class);
                        i.putExtra("youtube_id", Helper.youtubevalidation(videoArrayList.get(position).getFile_url()));
                        activity.startActivity(i);
                    } else if (videoArrayList.get(position).getVideo_type().equals("2")||videoArrayList.get(position).getVideo_type().equals("3")) {
                        Intent i = new Intent(activity, VimeoPlayer.class);
                        i.putExtra("vimeo_id", videoArrayList.get(position).getFile_url().split("/")[3]);
                        activity.startActivity(i);
                    }
                }
                else if (!videoArrayList.get(position).getIs_locked().equals("1")) {
                        if (videoArrayList.get(position).getVideo_type().equals("0")) {
                            Helper.GoToVideoActivity(activity, videoArrayList.get(position).getFile_url(),"stream");
                        }
                        if (videoArrayList.get(position).getVideo_type().equals("1")) {
                            Intent i = new Intent(activity, YouTubeVideoPlayer.class);
                            i.putExtra("youtube_id", Helper.youtubevalidation(videoArrayList.get(position).getFile_url()));
                            activity.startActivity(i);
                        } else if (videoArrayList.get(position).getVideo_type().equals("2")||videoArrayList.get(position).getVideo_type().equals("3")) {
                            Intent i = new Intent(activity, VimeoPlayer.class);
                            // Uses the same fourth-segment extraction as the single-study branch,
                            // so the same URL shape is required here.
                            i.putExtra("vimeo_id", videoArrayList.get(position).getFile_url().split("/")[3]);
                            activity.startActivity(i);
                        }
                }
            }
        });


        return convertView;

    }

    public void OnTextClick(String text, int type) {

    }


}
