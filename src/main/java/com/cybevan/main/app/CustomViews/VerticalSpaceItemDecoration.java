/*
 * Supplies RecyclerView item offsets that separate rows with a fixed pixel gap. For each child
 * view, getItemOffsets looks up the view's adapter position and sets only the bottom inset,
 * leaving the other sides of outRect as passed in.
 */
package com.cybevan.main.app.CustomViews;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds a gap of the given number of pixels below every row except the last.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The gap in pixels. It is used as given, with no conversion from dp.
     */
    private final int verticalSpaceHeight;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        // A view that is detached or being removed reports NO_POSITION and gets no gap. The last
        // row is judged against the current item count, so with 5 items, positions 0 to 3 get the
        // gap and position 4 gets none.
        if (adapter != null && position != RecyclerView.NO_POSITION && position != adapter.getItemCount() - 1) {
            outRect.bottom = verticalSpaceHeight;
        }
    }
}
