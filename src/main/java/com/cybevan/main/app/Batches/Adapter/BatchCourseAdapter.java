/*
 * Shows a list of courses as tiles. Each row gets its title, its comma-separated attributes as
 * lines, a header image loaded in the background by Ion, and a price block chosen from the selling
 * price, MRP and validity. Tapping a tile saves the course id and a free_course flag to shared
 * preferences and opens CourseActivity for a single study view.
 */
package com.cybevan.main.app.Batches.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Model.Courselist;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class BatchCourseAdapter extends RecyclerView.Adapter<BatchCourseAdapter.ViewHolder> {
    private List<Courselist> courseList;
    private Activity activity;

    public BatchCourseAdapter(Activity activity, List<Courselist> courseList) {
        this.activity = activity;
        this.courseList = courseList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ibt_single_item_practice_test, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.setCourseData(courseList.get(position));
    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These initialisers run after super(itemView) in the constructor, so itemView is already
         * set when findViewById is called.
         */
        GifImageView liveImageView = itemView.findViewById(R.id.liveIV);
        ImageView videoImage = itemView.findViewById(R.id.videoImage);
        TextView titleTV = itemView.findViewById(R.id.titleTV);
        TextView descriptionTV = itemView.findViewById(R.id.descriptionTV);
        TextView description_TV = itemView.findViewById(R.id.description_TV);
        TextView validityTextTV = itemView.findViewById(R.id.validityTextTV);
        TextView mrpCutTV = itemView.findViewById(R.id.mrpCutTV);
        TextView price = itemView.findViewById(R.id.priceTV);
        RelativeLayout tileRL = itemView.findViewById(R.id.ibt_test_tile_RL);


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        void setCourseData(final Courselist courselist) {

            try {
                titleTV.setText(courselist.getTitle());
                // Two or three comma-separated parts are shown one per line, trimmed; any other
                // count shows only the first part. For example, "Live, Notes, Tests" gives three
                // lines, and four parts give one.
                if (courselist.getCourse_attribute().split(",").length == 3) {
                    descriptionTV.setText(String.format("%s\n%s\n%s", courselist.getCourse_attribute().split(",")[0].trim(), courselist.getCourse_attribute().split(",")[1].trim(), courselist.getCourse_attribute().split(",")[2].trim()));
                } else if (courselist.getCourse_attribute().split(",").length == 2) {
                    descriptionTV.setText(String.format("%s\n%s", courselist.getCourse_attribute().split(",")[0].trim(), courselist.getCourse_attribute().split(",")[1].trim()));
                } else {
                    descriptionTV.setText(String.format("%s", courselist.getCourse_attribute().split(",")[0].trim()));
                }
                // The tag records which course this image view is waiting for. The Ion callback
                // compares it by reference and drops a bitmap that arrives after the holder was
                // rebound to another course.
                videoImage.setTag(R.id.videoImage, courselist);
                Ion.with(activity).load(courselist.getDesc_header_image()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        if (videoImage.getTag(R.id.videoImage) != courselist) {
                            return;
                        }
                        // A failed load gives a null bitmap, which shows the landscape
                        // placeholder.
                        if (result != null) {
                            videoImage.setImageBitmap(result);
                        } else {
                            videoImage.setImageResource(R.drawable.landscape_placeholder);
                        }
                    }
                });
                tileRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only frag_type travels in the intent; the course id and free_course flag
                        // go through shared preferences, written before the activity starts.
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("frag_type", "single_study");
                        SharedPreference.getInstance().putBoolean("free_course", true);
                        SharedPreference.getInstance().putString("id", courselist.getId());
                        activity.startActivity(intent);
                    }
                });

                // There are three price cases. A selling price of "0" shows the free label and
                // hides the MRP. A selling price equal to the MRP, ignoring case, shows that one
                // price. Any other shows the selling price with the MRP struck through beside it.
                // In each case a validity of "0" hides the validity line and "1" uses the singular
                // month label, so "6" reads as the validity label, 6, then the plural label.
                if (courselist.getCourse_sp().equals("0")) {
                    price.setText(activity.getResources().getString(R.string.free));
                    validityTextTV.setText(String.format("%s %s %s", activity.getResources().getString(R.string.validity), courselist.getValidity(), courselist.getValidity().equals("0") || courselist.getValidity().equals("1") ? activity.getString(R.string.month) : activity.getString(R.string.months)));
                    if (courselist.getValidity().equals("0")) {
                        validityTextTV.setVisibility(View.GONE);
                    } else {
                        validityTextTV.setVisibility(View.VISIBLE);
                    }
                    mrpCutTV.setVisibility(View.GONE);
                } else if (courselist.getCourse_sp().equalsIgnoreCase(courselist.getMrp())) {
                    mrpCutTV.setVisibility(View.GONE);
                    validityTextTV.setText(String.format("%s %s %s", activity.getResources().getString(R.string.validity), courselist.getValidity(), courselist.getValidity().equals("0") || courselist.getValidity().equals("1") ? activity.getString(R.string.month) : activity.getString(R.string.months)));
                    if (courselist.getValidity().equals("0")) {
                        validityTextTV.setVisibility(View.GONE);
                    } else {
                        validityTextTV.setVisibility(View.VISIBLE);
                    }
                    price.setText(String.format("%s %s/-", activity.getResources().getString(R.string.rs), courselist.getMrp()));
                } else {
                    mrpCutTV.setVisibility(View.VISIBLE);
                    price.setText(String.format("%s %s/-", activity.getResources().getString(R.string.rs), courselist.getCourse_sp()));
                    mrpCutTV.setText(String.format("%s %s %s", activity.getResources().getString(R.string.rs), courselist.getMrp(), "/-"), TextView.BufferType.SPANNABLE);
                    StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
                    Spannable spannable = (Spannable) mrpCutTV.getText();
                    mrpCutTV.setVisibility(View.VISIBLE);
                    // The strike covers the MRP, which starts after the rupee label and a space.
                    int strikeStart = activity.getResources().getString(R.string.rs).length() + 1;
                    // With a two-character rupee label and an MRP of "999", three characters come
                    // before the number, so the span covers indexes 3 to 6.
                    spannable.setSpan(STRIKE_THROUGH_SPAN, strikeStart, strikeStart + courselist.getMrp().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    validityTextTV.setText(String.format("%s %s %s", activity.getResources().getString(R.string.validity), courselist.getValidity(), courselist.getValidity().equals("0") || courselist.getValidity().equals("1") ? activity.getString(R.string.month) : activity.getString(R.string.months)));
                    if (courselist.getValidity().equals("0")) {
                        validityTextTV.setVisibility(View.GONE);
                    } else {
                        validityTextTV.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                // Any exception while binding, such as a missing attribute or price, is printed
                // and the rest of this bind is skipped, so views set later may keep the values of
                // the row bound before.
                e.printStackTrace();
            }
        }
    }
}
