package com.cybevan.main.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Feeds.FeedScreens;
import com.cybevan.main.app.R;
import com.cybevan.main.app.home.activity.Home_Video_Detail_Activity;
import com.cybevan.main.app.home.activity.SuggestedVideoViewAllActivity;
import com.cybevan.main.app.home.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.VideoRoutes;
import standin.Store;

/** Jobs 2 and 3: the home page of an institute without the discussion feed, its video lists and a video's comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class HomeTest {

    static AppDriver homeInstitute() {
        AppDriver app = new AppDriver();
        app.backend().store.institutes.get(Store.INSTITUTE_ID).permission.put("DISCUSSION", new String[]{"Home"});
        return app;
    }

    @Test
    public void homeShowsTheMasterHitAndAPostedVideoCommentShowsUnderTheVideo() {
        AppDriver app = homeInstitute();
        Activity main = app.signInToMain("9876543210", "asha@123");
        assertTrue(FeedScreens.page(main) instanceof HomeFragment);
        assertTrue(app.visibleTexts().contains("Cell Biology"));

        RecyclerView rows = main.findViewById(R.id.fragment_practice_child_RV2);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.viewAllTV).performClick();
        app.settle();
        assertTrue(app.follow());
        assertTrue(app.current instanceof SuggestedVideoViewAllActivity);
        assertTrue(app.visibleTexts().contains("Work and Energy"));

        RecyclerView videos = (RecyclerView) app.find(R.id.rv_allvideo);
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
        assertEquals("713", catalog.comments.get(0).videoId);
        assertTrue(app.visibleTexts().contains("Which chapter is this from?"));
    }

    @Test
    public void latestVideosListShowsTheInstitutesYouTubeLectures() {
        AppDriver app = homeInstitute();
        app.signInToMain("9876543210", "asha@123");
        app.start(com.cybevan.main.app.home.activity.LatestYoutubeViewAllActivity.class,
                new android.content.Intent(app.current, com.cybevan.main.app.home.activity.LatestYoutubeViewAllActivity.class));
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("Matrices in One Shot"));
        assertTrue(!app.visibleTexts().contains("Laws of Motion"));
    }
}
