/*
 * Lists category names as tappable labels; tapping one asks the host fragment to scroll its own
 * list to the same position. The fragment passed in must be a BatchCoursePracticeChildFragment,
 * because every click casts it to that type.
 */
package com.cybevan.main.app.Batches.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Batches.Fragment.BatchCoursePracticeChildFragment;
import com.cybevan.main.app.Model.Categoryinfo;
import com.cybevan.main.app.Model.Course_Data;
import com.cybevan.main.app.R;

import java.util.ArrayList;

public class BatchPracticeRV2Adapter extends RecyclerView.Adapter<BatchPracticeRV2Adapter.PracticeViewHolder> {

    Context context;
    ArrayList<Course_Data> coursesDataArrayList;
    /**
     * Host fragment; every label click is sent to it as a scroll request.
     */
    Fragment fragment;

    public BatchPracticeRV2Adapter(Activity context, ArrayList<Course_Data> coursesDataArrayList,Fragment fragment) {
        this.context = context;
        this.coursesDataArrayList = coursesDataArrayList;
        this.fragment = fragment;
    }


    @NonNull
    @Override
    public PracticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ibt_practice_single_blue_item, null);
        return new PracticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PracticeViewHolder holder, int position) {
        // Only the category info of each entry is shown; its position is passed along so the click
        // can name the matching index.
        holder.setData(coursesDataArrayList.get(position).getCategory_info(),position);
    }

    @Override
    public int getItemCount() {
        return coursesDataArrayList.size();
    }

    public class PracticeViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public PracticeViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.ibt_single_blue_item_tv);
        }


        public void setData(Categoryinfo categoryinfo,final int pos) {

            textView.setText(categoryinfo.getName());
            // pos is fixed when the row is bound; for example, tapping the third label calls
            // RVscrollTo(2).
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BatchCoursePracticeChildFragment)fragment).RVscrollTo(pos);
                }
            });
        }
    }
}
