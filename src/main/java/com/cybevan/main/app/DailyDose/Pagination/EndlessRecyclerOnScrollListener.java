package com.cybevan.main.app.DailyDose.Pagination;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore once the list nears its end, then waits for the item count to grow before it
 * can call it again. Requires a LinearLayoutManager.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private int previousTotal = 0; // Item count when the last load finished
    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private int visibleThreshold = 5; // Items left after the first visible one before more are loaded
    private int firstVisibleItem; // Position of the first visible item, counted from 0
    private int visibleItemCount; // Total no# of visible items
    private int totalItemCount; // Total number of items in the dataset

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = recyclerView.getLayoutManager().getItemCount();
        firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (loading) {
            // Loading ends only when the count has grown past the last recorded total, so one page
            // is requested at a time.
            if (totalItemCount > previousTotal){
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // E.g. 20 items, 5 visible, threshold 5: fires once the first visible position reaches 10,
        // since 20 - 5 <= 10 + 5.
        if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
            // End has been reached
            onLoadMore();
            loading = true;
        }
    }
    public abstract void onLoadMore(); // page you need will be loaded

}
