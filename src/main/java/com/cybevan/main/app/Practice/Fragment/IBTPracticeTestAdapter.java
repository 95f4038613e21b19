/*
 * Adapts a Course for a RecyclerView: it keeps the context and course passed to its constructor
 * and inflates each row from the mock-test item layout into a plain view holder.
 */
package com.cybevan.main.app.Practice.Fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Model.Courses.Course;
import com.cybevan.main.app.R;

public class IBTPracticeTestAdapter extends RecyclerView.Adapter<IBTPracticeTestAdapter.IBTPracticeTestVH> {

    Context context;
    Course course;

    public IBTPracticeTestAdapter(Context context, Course course) {
        this.course = course;
        this.context = context;
    }

    @NonNull
    @Override
    public IBTPracticeTestVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row root's XML layout parameters are not applied
        // against the RecyclerView.
        View rootView = LayoutInflater.from(context).inflate(R.layout.ibt_single_item_buy_mock_test,null);
        return new IBTPracticeTestVH(rootView);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull IBTPracticeTestVH holder, int position) {

    }

    /**
     * Holds the inflated row view and adds no fields of its own.
     */
    protected class IBTPracticeTestVH extends RecyclerView.ViewHolder {
        public IBTPracticeTestVH(@NonNull View itemView) {
            super(itemView);
        }
    }
}
