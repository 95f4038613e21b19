/*
 * Fills a fixed 15 rows with the current-affair layout and binds no data; each row only gets a
 * gradient background chosen by its position. The layout's own background is captured when each
 * holder is created and is restored for positions no branch matches. Without that, a recycled
 * holder would keep an earlier row's gradient.
 */
package com.cybevan.main.app.DailyDose.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.R;

public class DailyDoseAdapter extends RecyclerView.Adapter<DailyDoseAdapter.DailyDoseVH> {
    Context context;
    public DailyDoseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public DailyDoseVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ibt_single_item_current_affair,null);
        return new DailyDoseVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DailyDoseVH holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // Always 15 rows; there is no backing list.
        return 15;
    }

    protected class DailyDoseVH extends RecyclerView.ViewHolder {
        LinearLayout quiz_iv_LL;
        Drawable defaultBackground;
        public DailyDoseVH(@NonNull View itemView) {
            super(itemView);
            quiz_iv_LL = itemView.findViewById(R.id.quiz_iv_LL);
            // Read before any setBackground call on this holder, so it is the layout's original
            // background and stays valid after recycling.
            defaultBackground = quiz_iv_LL.getBackground();
        }

        public void setData(int position) {
            // Branch order matters. Even positions are blue; 1 and 11 are pink; 3 and 9 are green;
            // 5 is light blue. Positions 7 and 13 match nothing and get the row's original
            // layout background.
            if (position % 2 == 0)
                quiz_iv_LL.setBackground(context.getResources().getDrawable(R.drawable.ibt_current_affair_gradient_blue));
            else if (position % 10 == 1)
                quiz_iv_LL.setBackground(context.getResources().getDrawable(R.drawable.ibt_current_affair_gradient_pink));
            else if (position % 3 == 0)
                quiz_iv_LL.setBackground(context.getResources().getDrawable(R.drawable.ibt_current_affair_gradient_green));
            else if (position % 5 == 0)
                quiz_iv_LL.setBackground(context.getResources().getDrawable(R.drawable.ibt_current_affair_gradient_light_blue));
            else
                quiz_iv_LL.setBackground(defaultBackground);
        }
    }
}
