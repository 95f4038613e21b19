/*
 * Lists suggested courses as cards with a title, a description and a cover image that Ion loads
 * into the card. Tapping a card opens CourseActivity with that Course attached. The play icon in
 * the shared row layout is hidden, so course rows never show it.
 */
package com.cybevan.main.app.Feeds.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Model.Courses.Course;
import com.cybevan.main.app.R;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class SuggestedCourseRVAdapter extends RecyclerView.Adapter<SuggestedCourseRVAdapter.ViewHolder> {
    Activity activity;
    ArrayList<Course> courseArrayList;


    public SuggestedCourseRVAdapter(Activity activity, ArrayList<Course> courseArrayList) {
        this.activity = activity;
        this.courseArrayList = courseArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false keeps the row's layout params without
        // adding it twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_suggested_video_feeds, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setSuggestedCourseData(courseArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return courseArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTV, descriptionTV;
        ImageView videoImage, playIconIV;
        View myview;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTV = (TextView) itemView.findViewById(R.id.titleTV);
            descriptionTV = (TextView) itemView.findViewById(R.id.descriptionTV);
            videoImage = (ImageView) itemView.findViewById(R.id.videoImage);
            playIconIV = (ImageView) itemView.findViewById(R.id.playIconIV);
            // Hidden once when the holder is created; nothing in this adapter shows it again.
            playIconIV.setVisibility(View.GONE);
            myview = itemView;
        }

        public void setSuggestedCourseData(final Course data) {
            descriptionTV.setText(data.getDescription());
            titleTV.setText(data.getTitle());
            // If the cover image fails to load, the courses_blue mipmap is shown instead.
            Ion.with(videoImage)
                    .error(R.mipmap.courses_blue)
                    .load(data.getCover_image());
            // The listener is set again on every bind and captures the current Course, so a
            // recycled card opens the course it now shows.
            myview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(activity, CourseActivity.class);
                    intent.putExtra("frag_type", "singel_course");
                    // Putting a Course into an Intent needs Course to be Serializable or
                    // Parcelable.
                    intent.putExtra("Courses", data);
                    activity.startActivity(intent);
                }
            });
        }
    }

}
