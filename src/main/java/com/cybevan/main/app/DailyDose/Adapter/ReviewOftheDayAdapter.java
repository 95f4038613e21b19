package com.cybevan.main.app.DailyDose.Adapter;

import android.app.Activity;

import com.cybevan.main.app.Feeds.Adapter.FeedRVAdapter;
import com.cybevan.main.app.Response.PostResponse;

import java.util.ArrayList;

/**
 * Rows of the expert-posts feed. They are the same cards as the main feed, so FeedRVAdapter does
 * the work.
 */
public class ReviewOftheDayAdapter extends FeedRVAdapter {

    public ReviewOftheDayAdapter(Activity context, ArrayList<PostResponse> feedList, Activity activity) {
        super(context, feedList, activity);
    }
}
