/*
 * Binds each daily dose menu item into a row: its title, a round numbered badge tinted with the
 * item's colour code, and a thumbnail fetched asynchronously with Ion. A click on a row is routed
 * by the item's child type. Quiz and article items start the DailyDose activity with the dose id
 * and title, and also store the id in the static Constants.DOSE_ID. Video items instead switch the
 * host screen to its videos tab, so the Context passed in must be a BaseABNavActivity for that
 * path.
 */
package com.cybevan.main.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.cybevan.main.app.Common.BaseABNavActivity;
import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.DailyDose.Activity.DailyDose;
import com.cybevan.main.app.Model.Courses.DailyDoseMenu;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class DailyDoseHomeAdapter extends RecyclerView.Adapter<DailyDoseHomeAdapter.DailyDoseMenuHolder> {
    /**
     * Used for Ion loads and starting activities, and cast to BaseABNavActivity for video clicks.
     */
    Context activity;
    int i = 2;

    /**
     * Held by reference, not copied, so getItemCount and binding reflect the caller's list.
     */
    ArrayList<DailyDoseMenu> dailyDoseMenuArrayList;

    public DailyDoseHomeAdapter(Context activity, ArrayList<DailyDoseMenu> dailyDoseMenuArrayList) {
        this.activity = activity;
        this.dailyDoseMenuArrayList = dailyDoseMenuArrayList;

    }

    @NonNull
    @Override
    public DailyDoseMenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null root means the row is inflated without the parent's layout params; RecyclerView
        // supplies default params when it attaches the view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_dose_menu_home, null);
        return new DailyDoseMenuHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DailyDoseMenuHolder holder, final int position) {

        holder.itemTitle.setText(dailyDoseMenuArrayList.get(position).getName());

        // With a colour code, the badge is a filled circle showing the 1-based position in that
        // same colour, so position 0 shows "1". Color.parseColor throws IllegalArgumentException
        // if the code is not a parsable colour.
        if(!TextUtils.isEmpty(dailyDoseMenuArrayList.get(position).getC_code())) {

            TextDrawable ic_text = TextDrawable.builder()
                    .beginConfig()

                    .textColor( Color.parseColor(dailyDoseMenuArrayList.get(position).getC_code()))
                    .endConfig().buildRound(String.valueOf(position+1),Color.parseColor(dailyDoseMenuArrayList.get(position).getC_code()));

            holder.imageplayerRL.setBackgroundDrawable(ic_text);

        } else {
            // Recycled holders would otherwise keep the previous item's badge.
            holder.imageplayerRL.setBackgroundDrawable(null);
        }
        /** Image Url **/
        final DailyDoseMenu data = dailyDoseMenuArrayList.get(position);
        // The tag records which item this view currently shows, so a late image callback can
        // detect that the row was recycled.
        holder.imageView.setTag(data);

        if(!TextUtils.isEmpty(dailyDoseMenuArrayList.get(position).getImage())) {


            // Ion shows the placeholder while loading and on error; the downloaded bitmap is
            // applied only in the callback below.
            Ion.with(activity).load(dailyDoseMenuArrayList.get(position).getImage()).withBitmap()
                    .placeholder(R.mipmap.thumbnail_placeholder)
                    .error(R.mipmap.thumbnail_placeholder)
                    .asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap result) {
                    // Compared by identity: if the holder was rebound to another item before the
                    // download finished, the stale bitmap is dropped.
                    if (holder.imageView.getTag() != data) {
                        return;
                    }

                    // On failure nothing is set, so the error placeholder stays visible.
                    if (e == null && result != null) {
                        holder.imageView.setImageBitmap(result);
                    }
                }
            });
        }

            holder.parentLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A switch on a String throws NullPointerException if the child type is null;
                    // any type not listed does nothing.
                    switch (dailyDoseMenuArrayList.get(position).getChild_type()) {
                        case "user_post_type_quiz":
                            Intent intent = new Intent(activity,DailyDose.class);
                            intent.putExtra("frag_type","quiz");
                            // The id goes both into the shared static field and into the intent
                            // extra.
                            Constants.DOSE_ID=dailyDoseMenuArrayList.get(position).getId();
                            intent.putExtra("dose_id",dailyDoseMenuArrayList.get(position).getId());
                            intent.putExtra("title",dailyDoseMenuArrayList.get(position).getName());
                            activity.startActivity(intent);
                            break;

                        // No activity is started; the host's videos tab is clicked, then the
                        // "tag_video" preference is set to false.
                        case "user_post_type_video":
                            ((BaseABNavActivity)activity).videosLL.performClick();
                            SharedPreference.getInstance().putBoolean("tag_video",false);
                            break;

                        case "user_post_type_article":

                            Intent intent1 = new Intent(activity,DailyDose.class);
                            // Unlike the quiz case, which passes "quiz", the child type string
                            // itself is passed as frag_type.
                            intent1.putExtra("frag_type","user_post_type_article");
                            Constants.DOSE_ID=dailyDoseMenuArrayList.get(position).getId();
                            intent1.putExtra("dose_id",dailyDoseMenuArrayList.get(position).getId());
                            intent1.putExtra("title",dailyDoseMenuArrayList.get(position).getName());
                            activity.startActivity(intent1);
                    }

                }
            });

    }


    @Override
    public int getItemCount() {
        return dailyDoseMenuArrayList.size();
    }

    /**
     * Looks up the row's views once per inflated layout so binding does not repeat findViewById.
     */
    public class DailyDoseMenuHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView itemTitle;
        LinearLayout parentLL;
        View view1;
        RelativeLayout imageplayerRL;

        public DailyDoseMenuHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.itemIV);
            itemTitle = itemView.findViewById(R.id.itemTitleTV);
            imageplayerRL = itemView.findViewById(R.id.imageplayerRL);
            parentLL = itemView.findViewById(R.id.parentLL);
            view1 = itemView.findViewById(R.id.view1);


        }
    }
}
