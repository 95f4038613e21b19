/*
 * Binds a list of courses to clickable cards in a RecyclerView. onCreateViewHolder picks one of
 * two card layouts from the stored app_id, onBindViewHolder passes each course to its holder, and
 * the holder fills the title, attribute lines, live badge, image and price, then wires the tap.
 * The adapter keeps the caller's list object rather than a copy, so a caller that changes the list
 * must call a notify method. A tap writes two preferences before starting CourseActivity.
 */
package com.cybevan.main.app.Practice.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Model.Courselist;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * Full-width list of courses ("view all" of a category, suggested courses, search results, my
 * courses). Rows use the same card as the landing page; a tap opens the course (CourseActivity
 * "single_study", with the course id in the "id" preference as the landing page does).
 */
public class IBTPracticeViewAllAdapter extends RecyclerView.Adapter<IBTPracticeViewAllAdapter.CourseHolder> {

    private final Activity activity;
    private final ArrayList<Courselist> courses;
    /** Whether price and validity are shown on the cards. */
    private final boolean showPrice;

    public IBTPracticeViewAllAdapter(Activity activity, ArrayList<Courselist> courses, boolean showPrice) {
        this.activity = activity;
        this.courses = courses;
        this.showPrice = showPrice;
    }

    @NonNull
    @Override
    public CourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An app_id of "29", compared ignoring case, selects the _new card, and any other value
        // selects the standard one. Both layouts must contain every id the holder looks up, or the
        // lookup yields null and binding fails.
        int layout = SharedPreference.getInstance().getString("app_id").equalsIgnoreCase("29")
                ? R.layout.ibt_single_item_practice_test_new : R.layout.ibt_single_item_practice_test;
        View view = LayoutInflater.from(activity).inflate(layout, parent, false);
        return new CourseHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseHolder holder, int position) {
        // Each bind sets every view the holder touches, visibility included, in every branch.
        // RecyclerView reuses holders, so a view left unset would keep the previous row's state.
        holder.setData(courses.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        return courses == null ? 0 : courses.size();
    }

    class CourseHolder extends RecyclerView.ViewHolder {
        final GifImageView liveImageView;
        final ImageView videoImage;
        final TextView titleTV, descriptionTV, subscribeTV, validityTextTV, mrpCutTV, price;
        final RelativeLayout tileRL;

        CourseHolder(@NonNull View itemView) {
            super(itemView);
            liveImageView = itemView.findViewById(R.id.liveIV);
            videoImage = itemView.findViewById(R.id.videoImage);
            titleTV = itemView.findViewById(R.id.titleTV);
            descriptionTV = itemView.findViewById(R.id.descriptionTV);
            subscribeTV = itemView.findViewById(R.id.subscribeTV);
            validityTextTV = itemView.findViewById(R.id.validityTextTV);
            mrpCutTV = itemView.findViewById(R.id.mrpCutTV);
            price = itemView.findViewById(R.id.priceTV);
            tileRL = itemView.findViewById(R.id.ibt_test_tile_RL);
        }

        void setData(final Courselist course) {
            titleTV.setText(course.getTitle());
            subscribeTV.setText(activity.getResources().getString(R.string.view));
            // Comma-separated attributes go one per line.
            descriptionTV.setText(TextUtils.isEmpty(course.getCourse_attribute()) ? "" : course.getCourse_attribute().replace(",", "\n"));
            // The literal comes first, so a null flag hides the badge instead of throwing; only
            // exactly "1" shows the animated live image.
            if ("1".equals(course.getIsLive())) {
                liveImageView.setVisibility(View.VISIBLE);
                Glide.with(activity).load(R.drawable.live_bg).into(liveImageView);
            } else {
                liveImageView.setVisibility(View.GONE);
            }
            // The header image wins; the cover image is used only when the header is null or
            // empty.
            String image = TextUtils.isEmpty(course.getDesc_header_image()) ? course.getCover_image() : course.getDesc_header_image();
            Glide.with(activity).load(image).placeholder(R.drawable.landscape_placeholder)
                    .error(R.drawable.landscape_placeholder).into(videoImage);

            setPrice(course);

            // The listener is replaced on each bind, so a reused holder opens the course it now
            // shows, not the one it showed before.
            tileRL.setOnClickListener(v -> {
                Intent intent = new Intent(activity, CourseActivity.class);
                intent.putExtra("frag_type", "single_study");
                // Both preferences are written before startActivity, so they are already set when
                // the new screen starts; taps from this list always set free_course to false.
                SharedPreference.getInstance().putBoolean("free_course", false);
                SharedPreference.getInstance().putString("id", course.getId());
                activity.startActivity(intent);
            });
        }

        private void setPrice(Courselist course) {
            // Everything is hidden when the adapter was built without prices or the course has no
            // selling price, and the early return also skips the validity row.
            if (!showPrice || course.getCourse_sp() == null) {
                price.setVisibility(View.GONE);
                mrpCutTV.setVisibility(View.GONE);
                validityTextTV.setVisibility(View.GONE);
                return;
            }
            price.setVisibility(View.VISIBLE);
            String rs = activity.getResources().getString(R.string.rs);
            // A selling price of "0" shows the free label without a struck MRP; for example, sp
            // "0" with mrp "999" shows only the free text.
            if (course.getCourse_sp().equals("0")) {
                price.setText(activity.getResources().getString(R.string.free));
                mrpCutTV.setVisibility(View.GONE);
            } else if (course.getCourse_sp().equalsIgnoreCase(course.getMrp())) {
                // Equal prices, for example sp and mrp both "499", show rs + "499" + "/-" once and
                // hide the struck MRP.
                price.setText(rs + course.getMrp() + "/-");
                mrpCutTV.setVisibility(View.GONE);
            } else {
                price.setText(rs + course.getCourse_sp() + "/-");
                mrpCutTV.setVisibility(View.VISIBLE);
                mrpCutTV.setText(String.format("%s %s %s", rs, course.getMrp(), "/-"), TextView.BufferType.SPANNABLE);
                // Skips the currency text and the space the format inserts, so the strike covers
                // just the MRP. With a two-character rs and mrp "999", the text is rs + " 999 /-"
                // and the span runs from index 3 to 6. A null MRP gives a zero-length span, so
                // nothing is struck.
                int start = rs.length() + 1;
                ((Spannable) mrpCutTV.getText()).setSpan(new StrikethroughSpan(), start,
                        start + (course.getMrp() == null ? 0 : course.getMrp().length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Validity is shown only when present and not "0", as the validity label, a space and
            // the raw value.
            if (TextUtils.isEmpty(course.getValidity()) || course.getValidity().equals("0")) {
                validityTextTV.setVisibility(View.GONE);
            } else {
                validityTextTV.setVisibility(View.VISIBLE);
                validityTextTV.setText(String.format("%s %s", activity.getResources().getString(R.string.validity), course.getValidity()));
            }
        }
    }
}
