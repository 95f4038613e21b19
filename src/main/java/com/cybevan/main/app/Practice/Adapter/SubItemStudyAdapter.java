/*
 * Turns a list of Total objects into one TextView per entry, reading the count and the label of
 * each. Views are inflated through the Activity passed in, and each holder looks up its TextView
 * once so that binding only sets text. Item count and binding read the same list, so a null list
 * gives no rows and nothing is bound.
 */
package com.cybevan.main.app.Practice.Adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Model.Courses.Total;
import com.cybevan.main.app.R;

import java.util.List;

/**
 * The counts of one exam-prep entry ("12 Tests", "5 Videos") as a horizontal strip of chips under
 * its row in SingleStudyAdapter. The chips only show; the row itself opens the entry.
 */
public class SubItemStudyAdapter extends RecyclerView.Adapter<SubItemStudyAdapter.ChipHolder> {

    private final Activity activity;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show only after a
     * notify call on this adapter; null is allowed and counts as empty.
     */
    private final List<Total> totals;

    public SubItemStudyAdapter(Activity activity, List<Total> totals) {
        this.activity = activity;
        this.totals = totals;
    }

    @NonNull
    @Override
    public ChipHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; attachToRoot is false because RecyclerView
        // attaches the view itself.
        return new ChipHolder(LayoutInflater.from(activity).inflate(R.layout.item_sub_item_study, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChipHolder holder, int position) {
        Total total = totals.get(position);
        // A null or empty count prints as "0", and a null label as an empty string: count "" with
        // text "Tests" gives "0 Tests", and count "12" with a null text gives "12 " with a
        // trailing space.
        String count = TextUtils.isEmpty(total.getCount()) ? "0" : total.getCount();
        holder.chipTV.setText(String.format("%s %s", count, total.getText() == null ? "" : total.getText()));
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps onBindViewHolder from ever calling get on it.
        return totals == null ? 0 : totals.size();
    }

    static class ChipHolder extends RecyclerView.ViewHolder {
        final TextView chipTV;

        ChipHolder(@NonNull View itemView) {
            super(itemView);
            chipTV = itemView.findViewById(R.id.subItemChipTV);
        }
    }
}
