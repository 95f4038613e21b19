/*
 * Lists courses in a RecyclerView. Each row shows the title, the segment information with every
 * comma turned into two spaces, and a cover image loaded asynchronously with Ion. Tapping a row
 * starts StudyActivtiy with that Course as the "course_data" extra. Each holder tags its logo view
 * with the bound course, so an image callback that arrives after the holder is rebound is ignored.
 * changeBgColor tints a drawable with a parsed colour, or with black when none is given.
 */
package com.cybevan.main.app.Study.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Model.Courses.Course;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Study.Activity.StudyActivtiy;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.io.Serializable;
import java.util.ArrayList;

public class StudyAdapter extends RecyclerView.Adapter<StudyAdapter.StudyVH> {
    Context context;
    ArrayList<Course> courses;

    // adapter class constructor to get context and course list
    public StudyAdapter(Context context, ArrayList<Course> courses) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public StudyAdapter.StudyVH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new StudyAdapter.StudyVH(LayoutInflater.from(context).inflate(R.layout.choose_chapter_single_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(StudyAdapter.StudyVH holder, int pos) {
        holder.setData(courses, pos);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    class StudyVH extends RecyclerView.ViewHolder {
        ImageView logo, textDrawable;
        TextView title, subtitleTV;
        LinearLayout study_single_itemLL;
        RelativeLayout imageRL;

        public StudyVH(View view) {
            super(view);
            logo = view.findViewById(R.id.study_item_logoIV);
            textDrawable = view.findViewById(R.id.textDrawable);
            title = view.findViewById(R.id.study_item_titleTV);
            subtitleTV = view.findViewById(R.id.study_item_subtitleTV);
            study_single_itemLL = view.findViewById(R.id.study_single_itemLL);
            imageRL = view.findViewById(R.id.imageRL);
            // Set once at creation; setData never changes which of the two image views is shown.
            logo.setVisibility(View.VISIBLE);
            textDrawable.setVisibility(View.GONE);
        }

        public void setData(ArrayList<Course> course_list, int pos) {
            title.setText(course_list.get(pos).getTitle());
            // For example, "Maths,Physics" becomes "Maths  Physics". A null value throws
            // NullPointerException.
            subtitleTV.setText(course_list.get(pos).getSegment_information().replace(",", "  "));
            final Course data = course_list.get(pos);
            // The tag marks which course this view currently shows; the image callback compares
            // against it.
            logo.setTag(data);
            // A null or empty cover URL skips loading and shows the placeholder directly.
            if (!TextUtils.isEmpty(course_list.get(pos).getCover_image())) {
                Ion.with(context)
                        .load(course_list.get(pos).getCover_image())
                        .withBitmap()
                        .placeholder(R.mipmap.thumbnail_placeholder)
                        .error(R.mipmap.thumbnail_placeholder)
                        .asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        // The holder was rebound to another course before this load finished, so
                        // the result belongs to the old item and is discarded.
                        if (logo.getTag() != data) {
                            return;
                        }
                        if (e == null && result != null) {
                            logo.setImageBitmap(result);
                        } else {
                            logo.setImageResource(R.mipmap.thumbnail_placeholder);
                        }
                    }
                });
            } else {
                logo.setImageResource(R.mipmap.thumbnail_placeholder);
            }

            study_single_itemLL.setOnClickListener(view -> {
                Intent intent1 = new Intent(context, StudyActivtiy.class);
                // pos is the position captured when the row was bound, not the position at the
                // time of the tap.
                intent1.putExtra("course_data", (Serializable) course_list.get(pos));
                context.startActivity(intent1);
            });

        }
    }

    /**
     * mutate() keeps the tint from reaching other drawables that share the same state.
     * Color.parseColor accepts strings such as "#1E88E5" and throws IllegalArgumentException for a
     * string it cannot parse; null or empty gives black.
     */
    private Drawable changeBgColor(Drawable textDrawable1, String color_code) {
        if (!TextUtils.isEmpty(color_code)) {
            textDrawable1.mutate().setColorFilter(Color.parseColor(color_code), PorterDuff.Mode.SRC_IN);
            return textDrawable1;
        } else {
            textDrawable1.mutate().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            return textDrawable1;
        }
    }

}
