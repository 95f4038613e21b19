/*
 * Turns a list of daily-dose menu entries into rows that each show the entry's name, a round
 * numbered badge in the entry's colour code, and a thumbnail that Ion loads in the background.
 * Tapping a row branches on the entry's child type. The quiz, article, video, current-affair,
 * review, vocab and video-lecture types write the entry id into the static Constants.DOSE_ID and
 * then start DailyDose with extras. The expert type swaps a ReviewOfTheDayFragment into the host
 * activity instead. The activity given to the constructor is used for image loading, starting
 * activities and the fragment transaction.
 */
package com.cybevan.main.app.DailyDose.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.DailyDose.Activity.DailyDose;
import com.cybevan.main.app.DailyDose.Fragment.ReviewOfTheDayFragment;
import com.cybevan.main.app.Model.Courses.DailyDoseMenu;
import com.cybevan.main.app.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class DailyDoseMenuAdapter extends RecyclerView.Adapter<DailyDoseMenuAdapter.DailyDoseMenuHolder> {
    Activity activity;
    ArrayList<DailyDoseMenu> dailyDoseMenuArrayList;
    /**
     * Passed on unchanged as the "main_cat" extra, but only for quiz, article and video entries.
     */
    String main_cat;
    public DailyDoseMenuAdapter(Activity activity, ArrayList<DailyDoseMenu> dailyDoseMenuArrayList, String main_cat) {
        this.activity = activity;
        this.dailyDoseMenuArrayList = dailyDoseMenuArrayList;
        this.main_cat = main_cat;
    }

    @Override
    public DailyDoseMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the row layout's root are not applied
        // against the RecyclerView parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_dose_menu,null);
        return new DailyDoseMenuHolder(view);
    }
    int index=2;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(DailyDoseMenuHolder holder, int position) {
        holder.itemTitle.setText(dailyDoseMenuArrayList.get(position).getName());
        // The colour code goes through Color.parseColor, which throws IllegalArgumentException on
        // a string it cannot parse, such as a misspelt hex value.
        if(!TextUtils.isEmpty(dailyDoseMenuArrayList.get(position).getC_code())){
            // The badge is a circle filled with the colour and labelled with the one-based
            // position, so the row at position 2 shows "3".
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(Color.parseColor(dailyDoseMenuArrayList.get(position).getC_code()))
                    .endConfig()
                    .buildRound(String.valueOf(position+1), Color.parseColor(dailyDoseMenuArrayList.get(position).getC_code()));
            holder.imageplayerRL.setBackgroundDrawable(drawable);
        } else {
            // Holders are recycled, so the background is cleared here; otherwise a row without a
            // colour code would keep an earlier row's badge.
            holder.imageplayerRL.setBackgroundDrawable(null);
        }
        String imageUrl = dailyDoseMenuArrayList.get(position).getImage();
        // The tag records which URL this holder is waiting for, so the callback below can tell
        // whether its result is still wanted.
        holder.imageView.setTag(imageUrl);
        // Resets to the drawable the layout first gave the ImageView, so a recycled row never
        // shows the previous row's picture while the new one loads.
        holder.imageView.setImageDrawable(holder.defaultImage);
        if(!TextUtils.isEmpty(dailyDoseMenuArrayList.get(position).getImage())) {
            Ion.with(activity)
                    .load(dailyDoseMenuArrayList.get(position).getImage())
                    .withBitmap()
                    .placeholder(R.mipmap.thumbnail_placeholder)
                    .error(R.mipmap.thumbnail_placeholder)
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            // If the holder was rebound to another row before the download
                            // finished, the tag no longer matches and the late bitmap is dropped.
                            // Failed loads are also ignored here.
                            if (e == null && result != null && imageUrl.equals(holder.imageView.getTag())) {
                                holder.imageView.setImageBitmap(result);
                            }
                        }
                    });
        }
        // The listener is replaced on every bind and keeps the position from that bind, which is
        // used to read the entry when the row is tapped.
        holder.parentLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // A switch on a String throws NullPointerException if the child type is null, and
                // an unlisted type makes the tap do nothing.
                switch (dailyDoseMenuArrayList.get(position).getChild_type()){
                    case "user_post_type_quiz":
                        intent = new Intent(activity, DailyDose.class);
                        intent.putExtra("frag_type", "quiz");
                        // DOSE_ID is static shared state and is set before the activity starts, so
                        // the opened screen can read it as well as the "dose_id" extra.
                        Constants.DOSE_ID = dailyDoseMenuArrayList.get(position).getId();
                        intent.putExtra("title", dailyDoseMenuArrayList.get(position).getName());
                        intent.putExtra("dose_id", dailyDoseMenuArrayList.get(position).getId());
                        intent.putExtra("child_type",dailyDoseMenuArrayList.get(position).getChild_type());
                        intent.putExtra("main_cat", main_cat);
                        activity.startActivity(intent);
                        break;
                    case "user_post_type_article":
                        intent = new Intent(activity, DailyDose.class);
                        intent.putExtra("frag_type", "user_post_type_article");
                        Constants.DOSE_ID = dailyDoseMenuArrayList.get(position).getId();
                        intent.putExtra("child_type",dailyDoseMenuArrayList.get(position).getChild_type());
                        intent.putExtra("main_cat", main_cat);
                        intent.putExtra("dose_id", dailyDoseMenuArrayList.get(position).getId());
                        intent.putExtra("title", dailyDoseMenuArrayList.get(position).getName());
                        activity.startActivity(intent);
                        break;
                    case "user_post_type_video":
                        intent = new Intent(activity, DailyDose.class);
                        intent.putExtra("frag_type", "Video");
                        Constants.DOSE_ID = dailyDoseMenuArrayList.get(position).getId();
                        intent.putExtra("child_type",dailyDoseMenuArrayList.get(position).getChild_type());
                        intent.putExtra("main_cat", main_cat);
                        intent.putExtra("dose_id", dailyDoseMenuArrayList.get(position).getId());
                        intent.putExtra("title", dailyDoseMenuArrayList.get(position).getName());
                        activity.startActivity(intent);
                        break;
                    case "user_post_type_current_affair":
                    case "user_post_type_review":
                    case "user_post_type_vocab":
                    case "user_post_type_video_lecture":
                        // The other sections open DailyDose under the frag_type its switch gives them.
                        String childType = dailyDoseMenuArrayList.get(position).getChild_type();
                        intent = new Intent(activity, DailyDose.class);
                        // The suffix picks the frag_type: "user_post_type_review" gives
                        // "review_of_day", while "user_post_type_current_affair" matches no suffix
                        // and falls through to "current_affair". Unlike the cases above, no
                        // child_type or main_cat extra is added.
                        intent.putExtra("frag_type", childType.endsWith("vocab") ? "vocab" : childType.endsWith("review") ? "review_of_day"
                                : childType.endsWith("video_lecture") ? "video_lecture" : "current_affair");
                        Constants.DOSE_ID = dailyDoseMenuArrayList.get(position).getId();
                        intent.putExtra("dose_id", dailyDoseMenuArrayList.get(position).getId());
                        intent.putExtra("title", dailyDoseMenuArrayList.get(position).getName());
                        activity.startActivity(intent);
                        break;
                    // The cast throws ClassCastException unless the activity is a FragmentActivity
                    // whose layout has fragment_container. This case does not set
                    // Constants.DOSE_ID.
                    case "user_post_type_expert":
                        // The experts' posts open as a feed in the main screen's content area; back returns here.
                        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragment_container, ReviewOfTheDayFragment.newInstance()).addToBackStack(null).commit();
                        break;
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per entry; the list is read directly, so changes to it need the matching notify
        // call.
        return dailyDoseMenuArrayList.size();
    }

    /**
     * Looks up each row's views once. defaultImage is captured here, before any load, to serve as
     * the reset image in binding.
     */
    public class DailyDoseMenuHolder extends RecyclerView.ViewHolder {
        View view1;
        LinearLayout parentLL;
        ImageView imageView;
        Drawable defaultImage;
        RelativeLayout imageplayerRL;
        TextView itemTitle;
        public DailyDoseMenuHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.itemIV);
            defaultImage = imageView.getDrawable();
            itemTitle = itemView.findViewById(R.id.itemTitleTV);
            imageplayerRL = itemView.findViewById(R.id.imageplayerRL);
            parentLL = itemView.findViewById(R.id.parentLL);
            view1 = itemView.findViewById(R.id.view1);
        }
    }
}
