package com.cybevan.main.app.video.Interface;

/**
 * Row callback of the video lists: position of the row and a value for the host, such as the
 * new favourite state ("1" added, "0" removed).
 */
public interface RecyclerViewClickListener {
    void recyclerViewListClicked(int position, String value);
}
