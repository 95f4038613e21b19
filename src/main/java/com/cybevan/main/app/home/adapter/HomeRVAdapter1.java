/*
 * Backs a home-screen RecyclerView that shows one of three kinds of rows, chosen once by the int
 * type passed to the constructor: 1 for courses, 2 for suggested videos and 3 for YouTube videos.
 * Each constructor fills only the list for its kind. Type then steers onCreateViewHolder to a
 * layout, onBindViewHolder to the matching MyViewHodler setter, and getItemCount to that list's
 * size. Each setter fills the title and thumbnail, and for courses also the attribute lines and
 * price block. It then attaches a click handler that starts a detail or course screen.
 */
package com.cybevan.main.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Model.Courselist;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.home.activity.Home_Video_Detail_Activity;
import com.cybevan.main.app.home.model.YoutubeVedio;
import com.cybevan.main.app.video.Activity.Video_Detail_IBT;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class HomeRVAdapter1 extends RecyclerView.Adapter<HomeRVAdapter1.MyViewHodler> {

    /**
     * Each list is set only by its own constructor and the other two stay null, so every read of a
     * list sits behind the matching type check.
     */
    List<Courselist> suggestedCoursesList;
    ArrayList<Video> suggestedVideosList;
    Context context;
    /**
     * Row kind: 1 is courses, 2 is suggested videos, 3 is YouTube videos. Any other value makes
     * getItemCount return 0, so no rows appear.
     */
    int type;
    List<YoutubeVedio> latestYoutubeVideoList;


    public HomeRVAdapter1(Context context, int type, ArrayList<Courselist>suggestedCoursesList) {
        this.context = context;
        this.suggestedCoursesList = suggestedCoursesList;
        this.type = type;
    }


    public HomeRVAdapter1(int type, Context context, List<Video> suggestedVideos) {
        this.context = context;
        // The list is kept as an ArrayList so it can be put whole into an Intent extra on tap.
        // Passing any other List implementation fails this cast with ClassCastException.
        this.suggestedVideosList = (ArrayList<Video>) suggestedVideos;
        this.type = type;
    }


    public HomeRVAdapter1(Context context, List<YoutubeVedio> latest_youtube_videos, int type) {
        this.context = context;
        this.latestYoutubeVideoList = latest_youtube_videos;
        this.type = type;
    }

    @NonNull
    @Override
    public MyViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // Only suggested videos get their own layout. Courses and YouTube rows share
        // home_rv1_layout, and setData hides the course-only parts for type 3.
        if(type == 2) {
             v = LayoutInflater.from(context).inflate(R.layout.home_rv1_recommanded_videos, null);

        } else {
             v = LayoutInflater.from(context).inflate(R.layout.home_rv1_layout, null);
        }
        return new MyViewHodler(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHodler holder, int position) {
        // viewType is ignored; position indexes the one list that type selects.
        if (type == 1)
            holder.setPopularCourseData(suggestedCoursesList.get(position));
        else if (type == 2)
            holder.setSuggestedVideoData(suggestedVideosList.get(position));
        else if (type == 3)
            holder.setData(latestYoutubeVideoList.get(position));
    }

    @Override
    public int getItemCount() {
        if (type == 1)
            return suggestedCoursesList.size();
        else if (type == 2)
            return suggestedVideosList.size();
        else if (type == 3)
            return latestYoutubeVideoList.size();
        else
            return 0;
    }


    public class MyViewHodler extends RecyclerView.ViewHolder {


        LinearLayout ll_course_description,llValidity;

        RelativeLayout tileRL;
        TextView titleTV, descriptionTV, validityTextTV, price, mrpCutTV, description_TV;
        ImageView videoImage, playIcon;
        RelativeLayout rl_price;
        GifImageView liveImageView;
        View  view;

        RelativeLayout videoplayerRL;

        public MyViewHodler(View view) {
            super(view);
            videoImage = view.findViewById(R.id.videoImage);
            rl_price = view.findViewById(R.id.rl_price);
            ll_course_description = view.findViewById(R.id.ll_course_description);
            this.view = view.findViewById(R.id.view);
            llValidity = (LinearLayout)view.findViewById(R.id.ll_validity);
            liveImageView = view.findViewById(R.id.liveIV);
            playIcon = view.findViewById(R.id.playIconIV);
            titleTV = view.findViewById(R.id.titleTV);
            descriptionTV = view.findViewById(R.id.descriptionTV);
            description_TV = view.findViewById(R.id.description_TV);
            validityTextTV = view.findViewById(R.id.validityTextTV);
            mrpCutTV = view.findViewById(R.id.mrpCutTV);
            price = view.findViewById(R.id.priceTV);
            tileRL = view.findViewById(R.id.ibt_test_tile_RL);
            videoplayerRL = view.findViewById(R.id.videoplayerRL);
        }

        /**
         * Shows the play icon and loads the thumbnail through Glide, with the landscape
         * placeholder both while loading and on error. It then makes the tile open the video
         * detail screen.
         */
        public void setSuggestedVideoData(Video course) {
            playIcon.setVisibility(View.VISIBLE);
            Glide.with(context).load(course.getThumbnail_url())
                    .apply(RequestOptions.placeholderOf(R.drawable.landscape_placeholder).error(R.drawable.landscape_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL)).into(videoImage);
            titleTV.setText(course.getVideo_title());

            tileRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen gets the full suggested list plus the tapped video, with
                    // "type" fixed to "video".
                    Intent intent = new Intent(context, Home_Video_Detail_Activity.class);
                    intent.putExtra("video_list", suggestedVideosList);
                    intent.putExtra("data", course);
                    intent.putExtra("type", "video");
                    context.startActivity(intent);

                }
            });

        }

        public void setPopularCourseData(Courselist course) {
            // The comma-separated attribute becomes up to three lines. "A,B,C" shows A, B and C on
            // separate lines, and "A,B" shows two lines. Any other count shows only the first
            // part, so "A,B,C,D" displays just A.
            if (course.getCourse_attribute().split(",").length == 3) {

                descriptionTV.setText(String.format("%s\n%s\n%s", course.getCourse_attribute().split(",")[0], course.getCourse_attribute().split(",")[1], course.getCourse_attribute().split(",")[2]));
            } else if (course.getCourse_attribute().split(",").length == 2) {

                descriptionTV.setText(String.format("%s\n%s", course.getCourse_attribute().split(",")[0], course.getCourse_attribute().split(",")[1]));
            } else {

                descriptionTV.setText(String.format("%s", course.getCourse_attribute().split(",")[0]));
            }


            // Tagging the ImageView with this course lets the async Ion callback tell whether the
            // holder has since been rebound to another item.
            videoImage.setTag(course);
            Ion.with(context).load(course.getDesc_header_image()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap result) {
                    // A different tag means the row was recycled while the bitmap loaded, so the
                    // stale image is dropped instead of overwriting the new item's thumbnail; a
                    // failed load shows the placeholder.
                    if (videoImage.getTag() != course) {
                        return;
                    }
                    if (result != null) videoImage.setImageBitmap(result);
                    else videoImage.setImageResource(R.drawable.landscape_placeholder);
                }
            });

            titleTV.setText(course.getTitle());

            tileRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, CourseActivity.class);
                    in.putExtra("frag_type", "single_study");
                    // The course id travels through SharedPreference under key "id" rather than as
                    // an Intent extra, so it is written before the activity starts.
                    SharedPreference.getInstance().putString("id", course.getId());
                    context.startActivity(in);
                }
            });

            // The price block has three cases. A selling price of "0" shows the free label. A
            // selling price equal to the MRP (ignoring case) shows the MRP alone. Otherwise the
            // selling price is shown with the MRP struck through. Each branch sets mrpCutTV and
            // validity visibility itself, because recycled rows keep the previous item's state.
            if (course.getCourse_sp().equals("0")) {

                price.setText(context.getResources().getString(R.string.free));

                validityTextTV.setText(String.format("%s %s", context.getResources().getString(R.string.validity), course.getValidity()));

                // A validity of "0" hides the validity line entirely.
                if(course.getValidity().equals("0")){
                    validityTextTV.setVisibility(View.GONE);
                } else
                    validityTextTV.setVisibility(View.VISIBLE);


                mrpCutTV.setVisibility(View.GONE);


            } else if (course.getCourse_sp().equalsIgnoreCase(course.getMrp())) {

                mrpCutTV.setVisibility(View.GONE);

                validityTextTV.setText(String.format("%s %s", context.getResources().getString(R.string.validity), course.getValidity()));
                if(course.getValidity().equals("0"))
                    validityTextTV.setVisibility(View.GONE);
                else
                    validityTextTV.setVisibility(View.VISIBLE);

                price.setText(context.getResources().getString(R.string.rs) + course.getMrp() + "/-");



            } else {

                price.setText(context.getResources().getString(R.string.rs) + course.getCourse_sp() + "/-");

                // BufferType.SPANNABLE makes getText return a Spannable, so the strikethrough can
                // be applied in place below.
                mrpCutTV.setText(String.format("%s %s %s", context.getResources().getString(R.string.rs), course.getMrp(), "/-"), TextView.BufferType.SPANNABLE);
                StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
                Spannable spannable = (Spannable) mrpCutTV.getText();
                mrpCutTV.setVisibility(View.VISIBLE);
                // The span starts at index 2 to skip the currency string and the following space;
                // this lines up when that string is one character. For example, with a one-symbol
                // currency and MRP "999", the text is symbol, space, "999 /-", and indices 2 to 5
                // cover "999".
                spannable.setSpan(STRIKE_THROUGH_SPAN, 2, 2 + course.getMrp().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                validityTextTV.setText(String.format("%s %s", context.getResources().getString(R.string.validity), course.getValidity()));
                if(course.getValidity().equals("0"))
                    validityTextTV.setVisibility(View.GONE);
                else
                    validityTextTV.setVisibility(View.VISIBLE);


            }

        }

    /**
     * Binds a YouTube row. It hides the divider, validity, description and price parts, which are
     * never shown again; that holds because one adapter binds only one row kind. The thumbnail
     * comes from YouTube's image host, using the id Helper.extractYTId pulls from the video URL.
     */
    public void setData(YoutubeVedio course) {

        view.setVisibility(View.GONE);
        llValidity.setVisibility(View.GONE);
        ll_course_description.setVisibility(View.GONE);
        rl_price.setVisibility(View.GONE);


                // The same tag check as for courses keeps a late thumbnail from landing on a
                // recycled row.
                videoImage.setTag(course);
                Ion.with(context).load("http://img.youtube.com/vi/" + Helper.extractYTId(course.getYoutubeUrl()) + "/0.jpg").asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        if (videoImage.getTag() != course) {
                            return;
                        }
                        if (result != null) videoImage.setImageBitmap(result);
                        else videoImage.setImageResource(R.drawable.landscape_placeholder);
                    }
                });


            titleTV.setText(course.getTitle());

        tileRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Video_Detail_IBT.class);
                // The detail screen receives the video's id under the key "url", not the YouTube
                // link itself.
                intent.putExtra("url", course.getId());
                intent.putExtra("type", "video");
                context.startActivity(intent);
            }
        });


        }
    }
}
