/*
 * Shows one section per course-category entry, each with the category name as a title, a
 * horizontal list of its courses and a view-all link. The view-all link reports the category to
 * the supplied listener. Entries whose course list is null or empty hide both section layouts, so
 * the row collapses. Each bind builds a fresh IBTPracticeSingleRVAdapter for the nested list,
 * passing cat and the category id.
 */
package com.cybevan.main.app.Batches.Adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Model.Course_Data;
import com.cybevan.main.app.Practice.Adapter.IBTPracticeSingleRVAdapter;
import com.cybevan.main.app.Practice.Interface.OnItemClickListener;
import com.cybevan.main.app.R;

import java.util.ArrayList;

public class BatchPracticeRV1Adapter extends RecyclerView.Adapter<BatchPracticeRV1Adapter.PracticeListViewHolder> {

    Context context;
    ArrayList<Course_Data> coursesDataArrayList;
    OnItemClickListener onItemClickListener;
    /**
     * Passed to every nested adapter created in setData.
     */
    String cat;
    String subcat;

    public BatchPracticeRV1Adapter(Context context, ArrayList<Course_Data> coursesDataArrayList, String cat,String subcat, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.coursesDataArrayList = coursesDataArrayList;
        this.onItemClickListener = onItemClickListener;
        this.cat = cat;
        this.subcat = subcat;
    }


    @NonNull
    @Override
    public PracticeListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ibt_single_item_practice, null);
        return new PracticeListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PracticeListViewHolder holder, int position) {
        holder.setData(coursesDataArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return coursesDataArrayList.size();
    }

    public class PracticeListViewHolder extends RecyclerView.ViewHolder {
        TextView practiceNameTV, viewAllTV;
        RecyclerView RV;
        LinearLayout ibt_single_item_LL;
        RelativeLayout ibt_single_item_RL;

        public PracticeListViewHolder(@NonNull View itemView) {
            super(itemView);
            practiceNameTV = itemView.findViewById(R.id.practiceNameTV);
            viewAllTV = itemView.findViewById(R.id.viewAllTV);
            RV = itemView.findViewById(R.id.ibt_practice_single_RV);
            ibt_single_item_LL = itemView.findViewById(R.id.ibt_single_item_LL);
            ibt_single_item_RL = itemView.findViewById(R.id.ibt_single_item_RL);
        }

        /**
         * Converts density-independent pixels to pixels using the screen density and rounds the
         * result; at density 2.0, 8dp gives 16.
         */
        public int dpToPx(Context context, int valueInDp) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics));
        }

        public void setData(final Course_Data coursesData) {
            if (coursesData != null) {
                // A section shows only when the category has at least one course; a null or empty
                // list hides both layouts.
                if (coursesData.getCourse_list() != null && coursesData.getCourse_list().size() > 0) {
                    ibt_single_item_LL.setVisibility(View.VISIBLE);
                    ibt_single_item_RL.setVisibility(View.VISIBLE);

                    practiceNameTV.setText(coursesData.getCategory_info().getName());

                    IBTPracticeSingleRVAdapter adapter1 = new IBTPracticeSingleRVAdapter(context, coursesData,cat,coursesData.getCategory_info().getId());
                    // Each bind installs a new horizontal layout manager and adapter, so a
                    // recycled holder never keeps the previous category's courses.
                    RV.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    RV.setAdapter(adapter1);

                    viewAllTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // coursesData is captured per bind, so the click reports the entry
                            // this row was last bound to, with its category id and parent id.
                            onItemClickListener.onItemClick(coursesData.getCategory_info().getId(), coursesData.getCategory_info().getParent_id(), coursesData);
                        }
                    });
                }
                else {
                    ibt_single_item_LL.setVisibility(View.GONE);
                    ibt_single_item_RL.setVisibility(View.GONE);
                }
            }
        }
    }
}
