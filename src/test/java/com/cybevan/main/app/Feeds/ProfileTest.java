/*
 * Robolectric tests that sign in through AppDriver, open a user's profile from a feed card or the
 * drawer header, and check what that profile shows and where its links lead. Each test builds its
 * own AppDriver. Screens are reached by a click and then follow(), which is asserted true when a
 * screen should open and false when none should. Follow state is checked on the backend through
 * its FeedRoutes area, while counts and names are read from the screen.
 */
package com.cybevan.main.app.Feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Feeds.Activity.IBTFollowers;
import com.cybevan.main.app.Feeds.Activity.ProfileActivity;
import com.cybevan.main.app.Feeds.Activity.ProfileImageOpenActivity;
import com.cybevan.main.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.FeedRoutes;

/** Profiles, following someone from their profile, their followers, and the picture viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class ProfileTest {

    /**
     * Casts the view found by id to TextView, so it suits text views only, and returns its current
     * text as a String.
     */
    private static String text(AppDriver app, int id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void followFromAProfileCountsAndListsTheFollower() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        // The name on the TIP post's card opens its author's profile, user "2"; settle() lets
        // pending work run before follow() moves to the started screen.
        FeedScreens.card(app, PostActionsTest.TIP).findViewById(R.id.feedNameTV).performClick();
        app.settle();
        assertTrue(app.follow());
        assertTrue(app.current instanceof ProfileActivity);
        assertEquals("Ravi Kumar", text(app, R.id.profileNameTV));
        // Counts before following: no followers yet and two posts by this author.
        assertEquals("0", text(app, R.id.profileFollowersTV));
        assertEquals("2", text(app, R.id.profilePostsTV));

        app.click(R.id.profileFollowBtn);
        // Id "1" is the signed-in user and "2" the profile's owner, so this shows the follow
        // reached the backend.
        assertTrue(app.backend().area(FeedRoutes.class).isFollowing("1", "2"));
        // The count moves from 0 to 1 on the same screen, without reopening the profile.
        assertEquals("1", text(app, R.id.profileFollowersTV));
        assertEquals(app.current.getString(R.string.following), text(app, R.id.profileFollowBtn));

        app.click(R.id.profileFollowersLL);
        // The followers list opens in IBTFollowers and lists the signed-in user.
        assertTrue(app.follow());
        assertTrue(app.current instanceof IBTFollowers);
        assertTrue(app.visibleTexts().contains("Asha Verma"));
        // Back returns to the profile so the next link can be tried from it.
        app.back();

        // The posts count opens the person's own posts.
        app.click(R.id.profilePostsLL);
        assertTrue(app.follow());
        assertTrue(app.current instanceof IBTFollowers);
        assertTrue(app.visibleTexts().contains(PostActionsTest.TIP));
        // DOUBT is the signed-in user's own post, so its absence shows the list holds only this
        // profile's posts.
        assertTrue(!app.visibleTexts().contains(PostActionsTest.DOUBT));
        app.back();

        app.click(R.id.profileImageIV);
        assertTrue(app.follow());
        assertTrue(app.current instanceof ProfileImageOpenActivity);
        // The viewer gets the backend's picture for user "2" through the "profile_image" extra.
        assertEquals(app.backend().store.users.get("2").profile_picture, app.current.getIntent().getStringExtra("profile_image"));
    }

    @Test
    public void someoneElsesFollowingListLoadsWhenTheViewerFollowsNobody() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        // User "1" follows user "2" and signs out, so user "2" then has a follower but follows
        // nobody.
        FeedScreens.card(app, PostActionsTest.TIP).findViewById(R.id.feedNameTV).performClick();
        app.settle();
        assertTrue(app.follow());
        app.click(R.id.profileFollowBtn);
        app.signOut();

        // Ravi follows nobody himself, yet Asha's following list shows him.
        app.signInToMain("9876500001", "ravi@123");
        FeedScreens.card(app, PostActionsTest.DOUBT).findViewById(R.id.feedNameTV).performClick();
        app.settle();
        assertTrue(app.follow());
        assertEquals("Asha Verma", text(app, R.id.profileNameTV));
        // The following list must be loaded for the profile's owner, user "1", not for the viewer;
        // describe() serves as the failure message.
        app.click(R.id.profileFollowingLL);
        assertTrue(app.follow());
        assertTrue(app.current instanceof IBTFollowers);
        assertTrue(app.describe(), app.visibleTexts().contains("Ravi Kumar"));
    }

    @Test
    public void ownProfileFromTheDrawerShowsOwnCountsAndNoFollowButton() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.navHeaderLL);
        assertTrue(app.follow());
        assertTrue(app.current instanceof ProfileActivity);
        assertEquals("Asha Verma", text(app, R.id.profileNameTV));
        // One post, the DOUBT post, among the user's own counts.
        assertEquals("1", text(app, R.id.profilePostsTV));
        // The owner of a profile gets no follow button at all: it is GONE, not just disabled.
        assertEquals(android.view.View.GONE, app.find(R.id.profileFollowBtn).getVisibility());
        // Without a picture there is nothing to open.
        app.click(R.id.profileImageIV);
        assertTrue(!app.follow());
    }
}
