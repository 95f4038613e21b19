/*
 * Shows one check box per label and records the ticked labels in selectedCheckBoxes. The selection
 * lives in the adapter rather than in the views, so it survives row recycling. Labels act as keys,
 * so two equal labels would share one ticked state.
 */
package com.cybevan.main.app.Feeds.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.R;

import java.util.ArrayList;

/**
 * One check box per kind of offline data. selectedCheckBoxes holds the labels ticked, in the
 * order they were ticked.
 */
public class ClearOfflineRVAdapter extends RecyclerView.Adapter<ClearOfflineRVAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<String> labels;
    /**
     * Public so the owning screen can read the ticked labels directly once the user confirms.
     */
    public ArrayList<String> selectedCheckBoxes = new ArrayList<>();

    public ClearOfflineRVAdapter(Activity activity, ArrayList<String> labels) {
        this.activity = activity;
        this.labels = labels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.single_row_clear_offline, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String label = labels.get(position);
        // The old listener is removed first. Otherwise setChecked on a recycled row would fire the
        // previous label's listener and add or remove the wrong label.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(label);
        holder.checkBox.setChecked(selectedCheckBoxes.contains(label));
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Guards against duplicates, because rebinding can check a box that is already
                // listed.
                if (!selectedCheckBoxes.contains(label))
                    selectedCheckBoxes.add(label);
            } else {
                selectedCheckBoxes.remove(label);
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.clearOfflineCB);
        }
    }
}
