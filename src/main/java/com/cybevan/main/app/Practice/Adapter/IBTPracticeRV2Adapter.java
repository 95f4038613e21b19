/*
 * Lists the category name of each Course_Data, and tapping a name asks the hosting fragment to
 * scroll its own list to the same position. The fragment passed in must be an
 * IBTPracticeChildFragment because the click casts it to that type.
 */
package com.cybevan.main.app.Practice.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Model.Categoryinfo;
import com.cybevan.main.app.Model.Course_Data;
import com.cybevan.main.app.Practice.Fragment.IBTPracticeChildFragment;
import com.cybevan.main.app.R;

import java.util.ArrayList;

public class IBTPracticeRV2Adapter extends RecyclerView.Adapter<IBTPracticeRV2Adapter.PracticeViewHolder> {

    Context context;
    ArrayList<Course_Data> coursesDataArrayList;
    Fragment fragment;

    public IBTPracticeRV2Adapter(Activity context, ArrayList<Course_Data> coursesDataArrayList, Fragment fragment) {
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
        // Only the category info is bound, and the position travels with it so the click can
        // target the matching index in the fragment's list.
        holder.setData(coursesDataArrayList.get(position).getCategory_info(), position);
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

        public void setData(final Categoryinfo categoryinfo, final int pos) {
            textView.setText(categoryinfo.getName());

            // pos is the position captured at bind time. The listener is replaced on each bind, so
            // a recycled view scrolls to its current item rather than an earlier one.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((IBTPracticeChildFragment) fragment).RVscrollTo(pos);
                }
            });
        }
    }
}
