/*
 * A callback contract for seeking to a bookmark or deleting one.
 */
package com.cybevan.main.app.IndexBookmark;

import com.cybevan.main.app.Model.Bookmark;

public interface IndexBookmarkClicks {
    void onSeek(Bookmark laps);

    void onDelete(Bookmark laps);
}
