/*
 * Checks the notifications screen against the backend's unread count. Opening the first account's
 * one notification must clear the count and open the commented post. A second account with no
 * notifications must see an empty-list message instead. Both tests open the list from the main
 * screen's notification icon.
 */
package com.cybevan.main.app.Feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Feeds.Activity.PostActivity;
import com.cybevan.main.app.Feeds.Fragment.CommonFragment;
import com.cybevan.main.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.FeedRoutes;

/** The notifications list; opening one marks it read. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class NotificationsTest {

    @Test
    public void openingANotificationMarksItReadAndShowsThePost() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        FeedRoutes feeds = app.backend().area(FeedRoutes.class);
        // The account signed in here is counted under id "1" and starts with one unread
        // notification.
        assertEquals(1, feeds.unread("1"));

        app.click(R.id.notificationiconIV);
        assertTrue(app.follow());
        assertTrue(FeedScreens.page(app.current) instanceof CommonFragment);
        // The row text is the commenter's name joined to the string resource with no separator.
        String row = "Ravi Kumar" + app.current.getString(R.string.commented_your_post);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains(row));

        RecyclerView list = (RecyclerView) app.find(R.id.commonRV);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.settle();
        // The count drops as soon as the row is tapped, before the post screen is followed.
        assertEquals(0, feeds.unread("1"));
        assertTrue(app.follow());
        assertTrue(app.current instanceof PostActivity);
        // The post screen opens on its comment page, which shows the post together with its seeded
        // comment.
        assertEquals("comment", app.current.getIntent().getStringExtra("frag_type"));
        assertTrue(app.visibleTexts().contains("Why does the mitochondrion have its own DNA?"));
        assertTrue(app.visibleTexts().contains("Endosymbiosis: mitochondria were once free-living bacteria."));
    }

    @Test
    public void someoneWithNoNotificationsIsToldSo() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876500001", "ravi@123");
        app.click(R.id.notificationiconIV);
        assertTrue(app.follow());
        View error = app.find(R.id.commonErrorTV);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("No notifications yet.", ((android.widget.TextView) error).getText().toString());
    }
}
