/*
 * Drives the discussion feed through AppDriver on Robolectric and checks it against the backend's
 * FeedRoutes area and the rows that FeedScreens reads from the list. One test covers paging, a
 * scroll made offline and pull to refresh. One narrows the feed by feed type and then by subject
 * through the title popup. One checks the error shown for an empty following feed. Each test
 * builds its own AppDriver and signs in before it reads the main screen.
 */
package com.cybevan.main.app.Feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.FeedRoutes;

/** The discussion feed. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Test
    public void feedLoadsPageByPageAndPullToRefreshShowsNewPosts() {
        AppDriver app = new AppDriver();
        FeedRoutes feeds = app.backend().area(FeedRoutes.class);
        // Twelve posts are added before sign-in so the first load already sees them; with the
        // three posts a fresh backend shows, the feed then holds 15 posts.
        for (int i = 1; i <= 12; i++) feeds.addPost("2", "user_post_type_normal", "Practice question " + i);
        Activity main = app.signInToMain("9876543210", "asha@123");

        List<String> posts = FeedScreens.posts(main);
        assertEquals(FeedRoutes.PAGE, posts.size());
        // The newest post comes first, so the last one added, number 12, heads the first page.
        assertEquals("Practice question 12", posts.get(0));

        RecyclerView rv = main.findViewById(R.id.feedRV);
        // A scroll to the end made offline leaves paging working once the connection returns.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The active network is kept in a local so it can be put back after the offline scroll.
        shadowOf(cm).setActiveNetworkInfo(null);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        app.settle();
        shadowOf(cm).setActiveNetworkInfo(online);
        // Scrolling back to the top first makes the next scroll to the last row a real move; a
        // scroll to a position the list already shows may change nothing.
        rv.scrollToPosition(0);
        app.settle();
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        app.settle();
        posts = FeedScreens.posts(main);
        // The 12 posts added plus the 3 already there give 15, so the second page reaches the end
        // and the oldest post sits at index 14.
        assertEquals(15, posts.size());
        assertEquals("Revise the equations of motion before Monday's test. Focus on graphs and relative velocity.", posts.get(14));

        feeds.addPost("2", "user_post_type_normal", "Mock test results are out");
        // After the refresh the list is back to a single page with the newly added post at its
        // head, so the refresh starts paging over rather than appending.
        FeedScreens.pullToRefresh(app);
        posts = FeedScreens.posts(main);
        assertEquals("Mock test results are out", posts.get(0));
        assertEquals(FeedRoutes.PAGE, posts.size());
    }

    @Test
    public void feedTypeAndSubjectNarrowTheFeed() {
        AppDriver app = new AppDriver();
        Activity main = app.signInToMain("9876543210", "asha@123");
        // A fresh backend offers three posts in the all feed.
        assertEquals(3, FeedScreens.posts(main).size());

        FeedScreens.chooseFromPopup(app, R.id.titleRL, main.getString(R.string.mme_expert_feed));
        assertEquals(2, FeedScreens.posts(main).size());
        assertFalse(FeedScreens.posts(main).contains("Why does the mitochondrion have its own DNA?"));

        // The all feed is chosen again first, so the subject filter works on the full feed and not
        // on the expert one.
        FeedScreens.chooseFromPopup(app, R.id.titleRL, main.getString(R.string.all_feed));
        FeedScreens.chooseFromPopup(app, R.id.titleRL, main.getString(R.string.filter_by_subject));
        RecyclerView subjects = (RecyclerView) app.find(R.id.rv_subject);
        for (int i = 0; i < subjects.getAdapter().getItemCount(); i++) {
            // Each subject row's check box is looked up by its adapter position, and only the row
            // labelled Biology is ticked.
            TextView box = subjects.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.chbox_subject);
            if (box.getText().toString().equals("Biology")) box.performClick();
        }
        app.click(R.id.btnDone);
        assertEquals(List.of("Why does the mitochondrion have its own DNA?"), FeedScreens.posts(main));
        // The filter marker shows while a subject filter is on.
        assertEquals(View.VISIBLE, main.findViewById(R.id.filter_circle).getVisibility());
    }

    @Test
    public void followingFeedOfSomeoneWhoFollowsNobodyExplainsWhy() {
        AppDriver app = new AppDriver();
        Activity main = app.signInToMain("9876543210", "asha@123");
        FeedScreens.chooseFromPopup(app, R.id.titleRL, main.getString(R.string.my_following));
        TextView error = main.findViewById(R.id.errorTV);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(main.getString(R.string.expertFollowingerror), error.getText().toString());
        // The list itself is hidden while the error shows.
        assertEquals(View.GONE, main.findViewById(R.id.feedRV).getVisibility());
    }
}
