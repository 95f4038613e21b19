/*
 * Tests the home page of the "home" institute set-up, signed in as the seeded student. It covers
 * the video lists and their view-all page, posting a comment under a video, the popular courses
 * and tests rows further down, and the live class at the top of the experts' feed. The tall screen
 * set in Config lets more home rows lay out at once. Several lists are reached by scrolling the
 * home RecyclerView and then calling settle() so the newly shown rows are bound before their texts
 * are read.
 */
package com.cybevan.main.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1;
import com.cybevan.main.app.Feeds.FeedScreens;
import com.cybevan.main.app.R;
import com.cybevan.main.app.home.activity.Home_Video_Detail_Activity;
import com.cybevan.main.app.home.activity.SuggestedVideoViewAllActivity;
import com.cybevan.main.app.home.fragment.HomeFragment;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.VideoRoutes;

/**
 * The home page of the institute's other set-up (no discussion feed), its video lists, popular
 * courses and a video's comments, and the live class at the top of the experts' feed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class HomeTest {

    /** Signs in to the home set-up and scrolls the home page to its popular courses row. */
    public static AppDriver homeAtPopularCourses() {
        // Shared by other tests as a starting point, hence public and static.
        AppDriver app = new AppDriver("home");
        app.signInToMain("9876543210", "asha@123");
        RecyclerView rows = app.current.findViewById(R.id.fragment_practice_child_RV2);
        // Row 2 is where the popular courses row sits in this layout. settle() lets the scroll lay
        // out and bind it before it is read.
        rows.scrollToPosition(2);
        app.settle();
        return app;
    }

    @Test
    public void homeShowsTheMasterHitAndAPostedVideoCommentShowsUnderTheVideo() {
        AppDriver app = new AppDriver("home");
        Activity main = app.signInToMain("9876543210", "asha@123");
        assertTrue(FeedScreens.page(main) instanceof HomeFragment);
        assertTrue(app.visibleTexts().contains("Cell Biology"));

        RecyclerView rows = main.findViewById(R.id.fragment_practice_child_RV2);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so row 1
        // must be on screen already. Its view-all link opens the full video list.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.viewAllTV).performClick();
        app.settle();
        assertTrue(app.follow());
        assertTrue(app.current instanceof SuggestedVideoViewAllActivity);
        assertTrue(app.visibleTexts().contains("Work and Energy"));

        RecyclerView videos = (RecyclerView) app.find(R.id.rv_allvideo);
        // Tapping the first video opens its detail screen.
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.settle();
        assertTrue(app.follow());
        assertTrue(app.current instanceof Home_Video_Detail_Activity);
        VideoRoutes catalog = app.backend().area(VideoRoutes.class);
        // An empty comment is not sent.
        app.click(R.id.postcommentIBtn);
        assertEquals(0, catalog.comments.size());
        app.type(R.id.writecommentET, "Which chapter is this from?");
        app.click(R.id.postcommentIBtn);
        assertEquals(1, catalog.comments.size());
        // The comment is tied to the video that was opened, whose id is "713".
        assertEquals("713", catalog.comments.get(0).videoId);
        assertTrue(app.visibleTexts().contains("Which chapter is this from?"));
    }

    @Test
    public void popularCoursesAndTestsScrollIntoViewAndACourseOpensItsPage() {
        AppDriver app = homeAtPopularCourses();
        List<String> courses = app.visibleTexts();
        assertTrue(courses.toString(), courses.contains("Popular Courses") && courses.contains("GATE Aptitude Starter")
                && courses.contains("JEE Main Crash Course") && courses.contains("Free"));

        // On to the last rows: the test series row lists the catalog's test series.
        RecyclerView rows = app.current.findViewById(R.id.fragment_practice_child_RV2);
        // Scrolls to the last row, where the popular tests row is, so its items are bound.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        app.settle();
        List<String> tests = app.visibleTexts();
        assertTrue(tests.toString(), tests.contains("Popular Tests") && tests.contains("NEET Biology Test Series"));

        // Scrolling back brings the course row on screen so clickText can find the course.
        rows.scrollToPosition(2);
        app.settle();
        app.clickText("GATE Aptitude Starter");
        assertTrue(app.follow());
        // A popular course opens the single-course study page, marked by this frag_type extra.
        assertEquals("single_study", app.current.getIntent().getStringExtra("frag_type"));
        // That page asks for permissions; granting them lets it load the course content.
        app.grantPermissions();
        assertTrue(app.describe(), app.visibleTexts().contains("Quantitative Aptitude"));
    }

    @Test
    public void expertsFeedStartsWithTheLiveClassAndItsRowPlaysTheClass() {
        AppDriver app = new AppDriver("home");
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.dailyDoseLL);
        app.clickText("Expert Posts");
        // The live lecture of the video catalog, held by the teacher.
        assertTrue(app.describe(), app.visibleTexts().contains("RAVI KUMAR LIVE"));
        app.click(R.id.mn_videoplayer);
        assertTrue(app.follow());
        assertTrue(app.current instanceof LiveAwsActivity1);
        // The player receives the live stream URL built from the backend address, the media path
        // and the file name.
        assertEquals(app.backend().url() + VideoRoutes.MEDIA + "live_790.webm", app.current.getIntent().getStringExtra("video_link"));
        assertEquals("live", app.current.getIntent().getStringExtra("live"));
        // The class's stream plays.
        SimpleExoPlayer player = ReflectionHelpers.getField(app.current, "player");
        // Settles up to 40 times until the player reports READY; the assert after the loop then
        // fails if it never did.
        for (int i = 0; i < 40 && player.getPlaybackState() != Player.STATE_READY; i++) app.settle();
        assertEquals(Player.STATE_READY, player.getPlaybackState());
    }
}
