/*
 * Renders the courses of one Course_Data as tiles. Each tile shows a title, up to three attribute
 * lines, a live marker, a header image loaded asynchronously with Ion, and a price block whose
 * form depends on how the selling price compares with the MRP. Tapping a tile writes course state
 * to SharedPreference and opens CourseActivity. onCreateViewHolder picks between two tile layouts
 * with the same app_id "29" check that IBTPracticeRV1Adapter uses to choose list or grid.
 */
package com.cybevan.main.app.Practice.Adapter;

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
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Model.Course_Data;
import com.cybevan.main.app.Model.Courselist;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import pl.droidsonroids.gif.GifImageView;

public class IBTPracticeSingleRVAdapter extends RecyclerView.Adapter<IBTPracticeSingleRVAdapter.MyViewHodler> {
    Context context;
    Course_Data coursesData;
    /**
     * Set only by the four-argument constructor; the two-argument one leaves both null.
     */
    String cat, subcat;

    public IBTPracticeSingleRVAdapter(Context context, Course_Data coursesData) {
        this.context = context;
        this.coursesData = coursesData;
    }

    public IBTPracticeSingleRVAdapter(Context context, Course_Data coursesData, String cat, String subcat) {
        this.context = context;
        this.coursesData = coursesData;
        this.cat = cat;
        this.subcat = subcat;
    }

    @NonNull
    @Override
    public MyViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (SharedPreference.getInstance().getString("app_id").equalsIgnoreCase("29")) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.ibt_single_item_practice_test_new, null);
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.ibt_single_item_practice_test, null);
        }

        return new MyViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHodler holder, int position) {
        holder.setData(coursesData.getCourse_list().get(position));
    }

    @Override
    public int getItemCount() {
        // Needs a non-null course list; IBTPracticeRV1Adapter creates this adapter only after
        // checking that the list is non-empty.
        return coursesData.getCourse_list().size();
    }

    public class MyViewHodler extends RecyclerView.ViewHolder {

        GifImageView liveImageView;
        ImageView videoImage;
        TextView titleTV, descriptionTV, subscribeTV, description_TV, validityTextTV, mrpCutTV, price;
        RelativeLayout tileRL;
        LinearLayout videoplayerRL;

        public MyViewHodler(@NonNull View itemView) {
            super(itemView);

            liveImageView = itemView.findViewById(R.id.liveIV);
            videoImage = itemView.findViewById(R.id.videoImage);
            titleTV = itemView.findViewById(R.id.titleTV);
            descriptionTV = itemView.findViewById(R.id.descriptionTV);
            subscribeTV = itemView.findViewById(R.id.subscribeTV);
            description_TV = itemView.findViewById(R.id.description_TV);
            validityTextTV = itemView.findViewById(R.id.validityTextTV);
            mrpCutTV = itemView.findViewById(R.id.mrpCutTV);
            price = itemView.findViewById(R.id.priceTV);
            tileRL = itemView.findViewById(R.id.ibt_test_tile_RL);
            videoplayerRL = itemView.findViewById(R.id.videoplayerRL);
        }

        public void setData(final Courselist course) {

            // The live animation is loaded on every bind and then shown only for live courses.
            Glide.with(context).load(R.drawable.live_bg).into(liveImageView);

            subscribeTV.setText(itemView.getContext().getResources().getString(R.string.view));
            // The marker appears only when isLive is the string "1"; any other value hides it.
            if (course.getIsLive().equals("1")) {
                liveImageView.setVisibility(View.VISIBLE);
            } else {
                liveImageView.setVisibility(View.GONE);
            }
            // Attributes are comma-separated and shown one per line: "a,b" gives two lines and
            // "a,b,c" three. Four or more parts fall to the last branch and show only the first
            // part, and an empty string splits into one empty part, which leaves the description
            // blank.
            if (course.getCourse_attribute().split(",").length == 3) {
                descriptionTV.setText(String.format("%s\n%s\n%s", course.getCourse_attribute().split(",")[0], course.getCourse_attribute().split(",")[1], course.getCourse_attribute().split(",")[2]));
            } else if (course.getCourse_attribute().split(",").length == 2) {
                descriptionTV.setText(String.format("%s\n%s", course.getCourse_attribute().split(",")[0], course.getCourse_attribute().split(",")[1]));
            } else {
                descriptionTV.setText(String.format("%s", course.getCourse_attribute().split(",")[0]));
            }

            // The tag ties the image view to this course, so the asynchronous callback can tell
            // whether the holder has since been rebound.
            videoImage.setTag(course);
            Ion.with(context)
                    .load(course.getDesc_header_image())
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            // If the row was recycled for another course before the load finished,
                            // the bitmap is dropped instead of overwriting the newer image. The
                            // comparison is by identity, so only the same Courselist object counts
                            // as a match.
                            if (videoImage.getTag() != course) {
                                return;
                            }

                            // A load that yields no bitmap falls back to the placeholder.
                            if (result != null) {
                                videoImage.setImageBitmap(result);
                            } else {
                                videoImage.setImageResource(R.drawable.landscape_placeholder);
                            }
                        }
                    });

            titleTV.setText(course.getTitle());

            tileRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The course id is handed over through the SharedPreference key "id" rather
                    // than the intent, and "free_course" is cleared first. Both are written before
                    // the activity starts. A multi-subject course (view_type "2") opens its subject
                    // list with its skip_unit and cover image; any other course its study page.
                    Intent intent = new Intent(context, CourseActivity.class);
                    intent.putExtra("frag_type", "2".equals(course.getview_type()) ? "multiple_study" : "single_study");
                    intent.putExtra("skip_unit", course.getSkip_unit());
                    intent.putExtra("image", course.getCover_image());
                    SharedPreference.getInstance().putBoolean("free_course", false);
                    SharedPreference.getInstance().putString("id", course.getId());
                    context.startActivity(intent);
                }
            });

            // There are three price cases. A selling price of "0" shows the free label with no
            // MRP. A selling price equal to the MRP, ignoring case, shows that amount alone. Any
            // other selling price is shown with the MRP struck through. In every case a validity
            // of "0" hides the validity line.
            if (course.getCourse_sp().equals("0")) {
                price.setText(context.getResources().getString(R.string.free));
                validityTextTV.setText(String.format("%s %s", context.getResources().getString(R.string.validity), course.getValidity()));
                if (course.getValidity().equals("0")) {
                    validityTextTV.setVisibility(View.GONE);
                } else {
                    validityTextTV.setVisibility(View.VISIBLE);
                }
                mrpCutTV.setVisibility(View.GONE);
            } else if (course.getCourse_sp().equalsIgnoreCase(course.getMrp())) {
                mrpCutTV.setVisibility(View.GONE);
                validityTextTV.setText(String.format("%s %s", context.getResources().getString(R.string.validity), course.getValidity()));
                if (course.getValidity().equals("0")) {
                    validityTextTV.setVisibility(View.GONE);
                } else {
                    validityTextTV.setVisibility(View.VISIBLE);
                }

                // This branch prints the MRP, which here equals the selling price apart from
                // letter case, after the rs string with a "/-" suffix.
                price.setText(context.getResources().getString(R.string.rs) + course.getMrp() + "/-");
            } else {
                price.setText(context.getResources().getString(R.string.rs) + course.getCourse_sp() + "/-");
                // BufferType.SPANNABLE makes getText return a Spannable, so the strike can be
                // added after the text is set.
                mrpCutTV.setText(String.format("%s %s %s", context.getResources().getString(R.string.rs), course.getMrp(), "/-"), TextView.BufferType.SPANNABLE);
                StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
                Spannable spannable = (Spannable) mrpCutTV.getText();
                mrpCutTV.setVisibility(View.VISIBLE);
                // The strike starts at index 2, just past the currency string and its space, which
                // lines up with a one-character rs string: with the text "R 499 /-" and MRP "499",
                // the span covers indices 2 to 5, the digits alone.
                spannable.setSpan(STRIKE_THROUGH_SPAN, 2, course.getMrp().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                validityTextTV.setText(String.format("%s %s", context.getResources().getString(R.string.validity), course.getValidity()));
                if (course.getValidity().equals("0")) {
                    validityTextTV.setVisibility(View.GONE);
                } else {
                    validityTextTV.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
