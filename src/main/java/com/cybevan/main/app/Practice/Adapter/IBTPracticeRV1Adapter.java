/*
 * Shows one row per Course_Data category, and each row holds a nested RecyclerView of that
 * category's courses driven by IBTPracticeSingleRVAdapter. A row's view-all link reports its
 * category back through OnItemClickListener. A category whose course list is null or empty is
 * hidden. The app_id stored in SharedPreference picks a single-column list when it is "29" and a
 * two-column grid otherwise, matching the tile layout the nested adapter picks with the same
 * check.
 */
package com.cybevan.main.app.Practice.Adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Model.Course_Data;
import com.cybevan.main.app.Practice.Interface.OnItemClickListener;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;

import java.util.ArrayList;

public class IBTPracticeRV1Adapter extends RecyclerView.Adapter<IBTPracticeRV1Adapter.PracticeListViewHolder> {

    Context context;
    ArrayList<Course_Data> coursesDataArrayList;
    OnItemClickListener onItemClickListener;
    /**
     * cat is passed down to each nested adapter, but the nested adapter receives the category's
     * own id as its subcat, not this field.
     */
    String cat, subcat;

    public IBTPracticeRV1Adapter(Context context, ArrayList<Course_Data> coursesDataArrayList, String cat, String subcat, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.coursesDataArrayList = coursesDataArrayList;
        this.onItemClickListener = onItemClickListener;
        this.cat = cat;
        this.subcat = subcat;
    }

    @NonNull
    @Override
    public PracticeListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so layout_ attributes on the item's root are not
        // applied.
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

        TextView practiceNameTV;
        TextView viewAllTV;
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
         * Converts density-independent pixels to pixels and rounds the result: 8 dp on a screen
         * with density 2.0 gives 16.
         */
        public int dpToPx(Context context, int dp) {
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
        }

        public void setData(final Course_Data coursesData) {

            // A null entry leaves the holder as it is.
            if (coursesData != null) {

                // Only a category with at least one course is shown. A new nested adapter and
                // layout manager are built on every bind, so a recycled row always shows the
                // courses of the category now bound.
                if (coursesData.getCourse_list() != null && coursesData.getCourse_list().size() > 0) {
                    ibt_single_item_LL.setVisibility(View.VISIBLE);
                    ibt_single_item_RL.setVisibility(View.VISIBLE);
                    practiceNameTV.setText(coursesData.getCategory_info().getName());

                    IBTPracticeSingleRVAdapter practiceSingleRVAdapter = new IBTPracticeSingleRVAdapter(context, coursesData, cat, coursesData.getCategory_info().getId());
                    if (SharedPreference.getInstance().getString("app_id").equalsIgnoreCase("29")) {
                        RV.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                    } else {
                        RV.setLayoutManager(new GridLayoutManager(context, 2));
                    }
                    RV.setAdapter(practiceSingleRVAdapter);

                    viewAllTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the category id, its parent id and the whole Course_Data. The
                            // listener is replaced on every bind, so a recycled row reports its
                            // current category.
                            onItemClickListener.onItemClick(coursesData.getCategory_info().getId(), coursesData.getCategory_info().getParent_id(), coursesData);
                        }
                    });
                }
                else {
                    // Both containers are hidden together, so an empty category takes no space and
                    // a reused row shows nothing from an earlier category.
                    ibt_single_item_LL.setVisibility(View.GONE);
                    ibt_single_item_RL.setVisibility(View.GONE);
                }
            }
        }
    }
}
