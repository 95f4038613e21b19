/*
 * Lists a batch's timing entries, one read-only row per TimingData showing its subject, date and
 * time range. The activity is kept only to read the string resource placed between the start and
 * end times.
 */
package com.cybevan.main.app.Batches.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Batches.Model.TimingData;
import com.cybevan.main.app.R;

import java.util.List;

public class ShowBatchTimingAdapter extends RecyclerView.Adapter<ShowBatchTimingAdapter.ViewHolder> {

    /**
     * Not copied; changes the caller makes to this list show only after the adapter is notified.
     */
    private List<TimingData> timingList;
    private Activity activity;

    public ShowBatchTimingAdapter(Activity context, List<TimingData> timingList) {
        this.activity = context;
        this.timingList = timingList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_batch_timing_with_subject, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.setData(timingList.get(position));
    }

    @Override
    public int getItemCount() {
        return timingList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView subjectTV, dateTv, timingTV;

        public ViewHolder(View view) {
            super(view);

            subjectTV = view.findViewById(R.id.subjectNameTV);
            dateTv = view.findViewById(R.id.batchDateTV);
            timingTV = view.findViewById(R.id.timingTV);
        }

        public void setData(final TimingData data) {
            dateTv.setText(data.getBatchDate());

            // The from and to values are joined by single spaces around the localized R.string.to
            // text. For example, from "10:00" and to "11:00" give "10:00 <to text> 11:00".
            timingTV.setText(String.format("%s %s %s", data.getBatchFrom(), activity.getResources().getString(R.string.to), data.getBatchTo()));

            subjectTV.setText(data.getSubjectName());
        }
    }
}
