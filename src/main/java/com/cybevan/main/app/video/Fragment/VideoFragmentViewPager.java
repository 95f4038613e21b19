package com.cybevan.main.app.video.Fragment;

/**
 * Update flags shared between the video pages and the video lists behind them. A detail screen
 * raises a flag after the user likes, views or comments on a video (storing the changed video
 * through SharedPreference.setLikeUpdate/setViewUpdate/setCommentUpdate); the Videos tab
 * (VideoFragment) reloads its lists when it comes back and clears them.
 */
public final class VideoFragmentViewPager {

    public static boolean IS_LIKE_UPDATE = false;
    public static boolean IS_VIEW_UPDATE = false;
    public static boolean IS_COMMENT_UPDATE = false;

    private VideoFragmentViewPager() {
    }

    /**
     * Clears the flags and tells whether any was raised since the last call.
     */
    public static boolean takePendingUpdates() {
        boolean pending = IS_LIKE_UPDATE || IS_VIEW_UPDATE || IS_COMMENT_UPDATE;
        IS_LIKE_UPDATE = false;
        IS_VIEW_UPDATE = false;
        IS_COMMENT_UPDATE = false;
        return pending;
    }
}
