/*
 * Acts on feed cards found through FeedScreens.card and checks both the screen and the backend's
 * FeedRoutes records. One test comments on a seeded doubt and then sees the new count on its card.
 * The other likes, bookmarks and follows, then undoes the bookmark and the follow. DOUBT and TIP
 * are the texts of two seeded posts, used to find their cards.
 */
package com.cybevan.main.app.Feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Feeds.Activity.FeedsActivity;
import com.cybevan.main.app.Feeds.Activity.PostActivity;
import com.cybevan.main.app.Feeds.Fragment.CommonFragment;
import com.cybevan.main.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.FeedRoutes;

/** Comments, likes, bookmarks, follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class PostActionsTest {

    static final String DOUBT = "Why does the mitochondrion have its own DNA?";
    static final String TIP = "Tip: balance redox reactions by the ion-electron method; practise ten a day.";

    /**
     * Reads the text of a view inside a card, found by its id.
     */
    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void commentAddedOnAPostShowsUnderItAndInTheFeedCount() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        // Tapping the comment count on the doubt's card opens the post screen on its comment page.
        FeedScreens.card(app, DOUBT).findViewById(R.id.feedCommentsTV).performClick();
        app.settle();
        assertTrue(app.follow());
        assertTrue(app.current instanceof PostActivity);
        assertTrue(FeedScreens.page(app.current) instanceof CommonFragment);
        assertTrue(app.visibleTexts().contains("Endosymbiosis: mitochondria were once free-living bacteria."));

        // An empty comment is not sent.
        app.click(R.id.commentSendIV);
        FeedRoutes feeds = app.backend().area(FeedRoutes.class);
        assertEquals(1, feeds.comments.size());

        app.type(R.id.commentET, "Thanks, so they kept their own genome.");
        app.click(R.id.commentSendIV);
        assertEquals(2, feeds.comments.size());
        assertTrue(app.visibleTexts().contains("Thanks, so they kept their own genome."));

        app.back();
        assertTrue(app.current instanceof FeedsActivity);
        // Back on the feed the card is looked up again, and its count of 2 is the 1 seeded comment
        // plus the 1 just sent.
        assertEquals("2 " + app.current.getString(R.string.comments), text(FeedScreens.card(app, DOUBT), R.id.feedCommentsTV));
    }

    @Test
    public void likeBookmarkAndFollowAreKeptByTheServer() {
        AppDriver app = new AppDriver();
        Activity main = app.signInToMain("9876543210", "asha@123");
        FeedRoutes feeds = app.backend().area(FeedRoutes.class);
        // The tip is the second post the backend holds; its stored object is kept so the like and
        // bookmark can be read off it.
        FeedRoutes.Post tip = feeds.posts.get(1);
        assertEquals(TIP, tip.text);

        View card = FeedScreens.card(app, TIP);
        card.findViewById(R.id.feedLikeTV).performClick();
        app.settle();
        assertTrue(tip.likedBy.contains("1"));
        // The card is looked up again after the like, as the row may be bound to a new view once
        // the feed changes.
        card = FeedScreens.card(app, TIP);
        assertEquals("1 " + main.getString(R.string.likes), text(card, R.id.feedLikesTV));
        assertEquals(main.getString(R.string.feed_liked), text(card, R.id.feedLikeTV));
        // Tapping the likes count opens the list of likers, which must include the signed-in
        // person.
        card.findViewById(R.id.feedLikesTV).performClick();
        app.settle();
        assertTrue(app.follow());
        assertTrue(app.visibleTexts().contains("Asha Verma"));
        app.back();

        FeedScreens.card(app, TIP).findViewById(R.id.feedBookmarkIV).performClick();
        app.settle();
        assertTrue(tip.bookmarkedBy.contains("1"));
        assertEquals("Saved to your notes.", ShadowToast.getTextOfLatestToast());
        // A second tap on the bookmark removes it again.
        FeedScreens.card(app, TIP).findViewById(R.id.feedBookmarkIV).performClick();
        app.settle();
        assertFalse(tip.bookmarkedBy.contains("1"));

        // Following the expert from the feed's expert strip fills the "My Following" feed.
        View follow = FeedScreens.card(app, "user_post_type_expert_people").findViewById(R.id.followBtn);
        follow.performClick();
        app.settle();
        assertTrue(feeds.isFollowing("1", "2"));
        FeedScreens.chooseFromPopup(app, R.id.titleRL, main.getString(R.string.my_following));
        // Following the expert leaves two posts in this feed, and the doubt is not among them.
        assertEquals(2, FeedScreens.posts(main).size());
        assertFalse(FeedScreens.posts(main).contains(DOUBT));

        FeedScreens.card(app, "user_post_type_expert_people").findViewById(R.id.followBtn).performClick();
        app.settle();
        // A second tap on the follow button undoes the follow.
        assertFalse(feeds.isFollowing("1", "2"));
    }
}
