/*
 * Robolectric tests that sign in through AppDriver, open the videos tab of the main screen and
 * check what its lists, the see-all screen and the players show against the data and records kept
 * in the backend's VideoRoutes area. Every test starts from videosTab() and keeps its driver in
 * the field app, which close() passes on after the test. The static helpers read a RecyclerView
 * without a real screen: titles() binds each adapter position into a fresh holder, row() finds or
 * binds the holder for one position, and dragUp() sends a touch drag and then settles the app.
 */
package com.cybevan.main.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1;
import com.cybevan.main.app.R;
import com.cybevan.main.app.video.Activity.IBTVideooActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.VideoRoutes;

/** The videos tab of the main screen and the list of all videos of a category or subject. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /**
     * Set by each test from videosTab(); close() reads it after the test.
     */
    private AppDriver app;

    @After
    public void close() {
        // Runs after every test, passed or failed, and hands the driver to
        // StreamPlayerTest.closeScreens.
        StreamPlayerTest.closeScreens(app);
    }

    /** Titles a list's adapter holds, as its rows show them (bound one by one). */
    static List<String> titles(RecyclerView rv, int titleId) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Binds every position, not only those on screen, so the result covers the whole adapter
        // even when the list was never laid out.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder for each position, made with that position's view type, so a multi-type
            // adapter gets the matching row layout and no row reuses another's views.
            RecyclerView.ViewHolder h = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            // Throws if a row's layout has no view with titleId, or if that view is not a
            // TextView.
            out.add(((TextView) h.itemView.findViewById(titleId)).getText().toString());
        }
        return out;
    }

    /** The row at position as the list shows it (bound afresh when it is scrolled out of view). */
    static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        // Reuses the holder the list already shows; the getBindingAdapter check skips a holder
        // left from an adapter that has since been replaced.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h != null && h.getBindingAdapter() == rv.getAdapter()) return h;
        // Lay the list out as the screen would once it is scrolled into view.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        // An exact 1080 by 2400 pixel size lets the list lay out rows; a position still outside
        // that area falls through to the fresh bind below.
        rv.layout(0, 0, 1080, 2400);
        h = rv.findViewHolderForAdapterPosition(position);
        if (h != null && h.getBindingAdapter() == rv.getAdapter()) return h;
        // This holder is bound as in titles() but is not a child of rv.
        h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(position));
        rv.getAdapter().bindViewHolder(h, position);
        return h;
    }

    /** A finger dragging the list up from its lower part to the top. */
    public static void dragUp(AppDriver app, RecyclerView rv) {
        // All events share the down time t, with event times 16 ms apart.
        long t = android.os.SystemClock.uptimeMillis();
        // Starts 5 px above the bottom edge, at the horizontal centre.
        float x = rv.getWidth() / 2f, y = rv.getHeight() - 5;
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // 20 moves of 60 px each; on a list 2400 high the finger goes from y = 2395 to y = 1195.
        for (int i = 1; i <= 20; i++) {
            rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        // Lifts at the same point as the last move (i = 20: t + 320 ms, y - 1200), 80 ms after it.
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400, android.view.MotionEvent.ACTION_UP, x, y - 1200, 0));
        // Lets the work the drag set off run before the caller reads the list; the page-loading
        // tests below depend on it.
        app.settle();
    }

    /**
     * The starting point of every test: signed in and on the videos tab.
     */
    static AppDriver videosTab() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.videosLL);
        return app;
    }

    @Test
    public void videosTabShowsBannersSubjectsAndLatestTrendingFavouriteLists() {
        app = videosTab();
        RecyclerView list = (RecyclerView) app.find(R.id.categoryRV);
        // Latest: the newest videos of the stream chosen at sign-in (Engineering), one page.
        List<String> latest = titles(list, R.id.titleTV);
        // Exactly one page, so the tab shows only the first page of the latest videos.
        assertEquals(VideoRoutes.PAGE, latest.size());
        assertEquals("Live: Doubt Clearing Session", latest.get(0));
        assertEquals("Vectors Explained", latest.get(1));
        // A video outside the chosen stream must not appear.
        assertTrue(!latest.contains("Human Physiology"));
        // Subjects of the stream and the banners.
        assertEquals(List.of("Physics", "Chemistry", "Mathematics"), titles((RecyclerView) app.find(R.id.subWiseVideosRV), R.id.subjectNameTV));
        // Two banner pages in the pager.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) app.find(R.id.ibt_frag_study_VP)).getAdapter().getCount());
        assertEquals(View.VISIBLE, app.find(R.id.view_pagerRL).getVisibility());

        // The trending tab refills the same categoryRV, so titles(list, ...) reads its new
        // adapter.
        app.click(R.id.categoryIITV);
        assertEquals(app.current.getString(R.string.trending_videos), ((TextView) app.find(R.id.categoryTitleTV)).getText().toString());
        assertEquals("Periodic Table Tricks", titles(list, R.id.titleTV).get(0));

        // No favourites yet: the empty text shows instead of the list.
        app.click(R.id.categoryIIITV);
        // With no favourites the list is hidden, not shown empty.
        assertEquals(View.VISIBLE, app.find(R.id.tv_no_video_found).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void subjectChipOpensThatSubjectsVideos() {
        app = videosTab();
        RecyclerView subjects = (RecyclerView) app.find(R.id.subWiseVideosRV);
        // Position 1 is Chemistry, the second subject in the order asserted in the first test.
        row(subjects, 1).itemView.performClick();
        // follow() must return true, and app.current is then the screen it opened, as the next
        // line checks.
        assertTrue(app.follow());
        assertTrue(app.current instanceof IBTVideooActivity);
        assertEquals("Chemistry", ((TextView) app.find(R.id.title)).getText().toString());
        // Only that subject's three videos, in this order.
        assertEquals(List.of("Periodic Table Tricks", "Organic Chemistry Basics", "Chemical Bonding"),
                titles((RecyclerView) app.find(R.id.ibt_frag_video_all_RV), R.id.ibt_single_vd_tv_title));
    }

    @Test
    public void seeAllPagesOnAndTheFavouritesAddedAndRemovedThereShowOnTheFavouriteTab() {
        app = videosTab();
        app.click(R.id.courseCatSeeAllBtn);
        assertTrue(app.follow());
        assertTrue(app.current instanceof IBTVideooActivity);
        assertEquals("Latest Videos", ((TextView) app.find(R.id.title)).getText().toString());
        RecyclerView grid = (RecyclerView) app.find(R.id.ibt_frag_video_all_RV);
        // Before any scroll the grid holds one page.
        assertEquals(VideoRoutes.PAGE, grid.getAdapter().getItemCount());

        // Scrolling to the end loads the next page after the last video shown.
        dragUp(app, grid);
        List<String> all = titles(grid, R.id.ibt_single_vd_tv_title);
        // all.toString() as the message prints the titles when the count of 13 is wrong.
        assertEquals(all.toString(), 13, all.size());
        assertEquals("Thermodynamics (protected)", all.get(12));

        // The star marks a favourite; the server keeps it.
        VideoRoutes videos = app.backend().area(VideoRoutes.class);
        // Row 1 is Vectors Explained, video 711, as the checks below confirm.
        row(grid, 1).itemView.findViewById(R.id.ibt_single_iv_fav).performClick();
        app.settle();
        // The screen's own item flips to "1" as well as the record kept on the server.
        assertEquals("1", ((IBTVideooActivity) app.current).videoArrayList.get(1).getIs_favourite());
        // Favourites are kept under key "1", as a set of video ids.
        assertTrue(videos.favourites.get("1").contains("711"));
        // ShadowToast gives the text of the last toast shown.
        assertEquals(app.current.getString(R.string.video_added_to_favourite_list), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        app.back();
        app.click(R.id.categoryIIITV);
        // The tab's favourites now hold just the video starred above.
        assertEquals(List.of("Vectors Explained"), titles((RecyclerView) app.find(R.id.categoryRV), R.id.titleTV));

        // The favourites' own list: the star taken off, a pull to refresh finds none left, and the screen says so.
        app.click(R.id.courseCatSeeAllBtn);
        assertTrue(app.follow());
        assertEquals("Favourite Videos", ((TextView) app.find(R.id.title)).getText().toString());
        grid = (RecyclerView) app.find(R.id.ibt_frag_video_all_RV);
        assertEquals(List.of("Vectors Explained"), titles(grid, R.id.ibt_single_vd_tv_title));
        // Takes the star off row 0; the row stays in the grid with is_favourite "0" until the
        // refresh below.
        row(grid, 0).itemView.findViewById(R.id.ibt_single_iv_fav).performClick();
        app.settle();
        assertTrue(videos.favourites.get("1").isEmpty());
        assertEquals("0", ((IBTVideooActivity) app.current).videoArrayList.get(0).getIs_favourite());
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) app.find(R.id.ibt_frag_vd_all_swipe);
        // Shows the spinner and then calls the refresh listener the layout holds, as a pull would;
        // ReflectionHelpers reads SwipeRefreshLayout's private mListener field, since the layout
        // has no getter for it.
        swipe.setRefreshing(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) org.robolectric.util.ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        app.settle();
        // The refreshed list is empty, so errorTV shows the no-favourites text.
        assertEquals(View.VISIBLE, app.find(R.id.errorTV).getVisibility());
        assertEquals("You have not added any video to your favourites yet",
                ((TextView) app.find(R.id.errorTV)).getText().toString());

        // Back on the videos tab, its favourites are the list's.
        app.back();
        // The favourites shown on the tab are now empty as well.
        assertEquals(List.of(), titles((RecyclerView) app.find(R.id.categoryRV), R.id.titleTV));
    }

    @Test
    public void favouritesSeeAllKeepsItsFirstPageWhenTheNextOneLoads() {
        app = videosTab();
        app.click(R.id.courseCatSeeAllBtn);
        assertTrue(app.follow());
        RecyclerView grid = (RecyclerView) app.find(R.id.ibt_frag_video_all_RV);
        // Loads the second page first, so there are more than PAGE rows to star.
        dragUp(app, grid);
        // One favourite more than a page.
        for (int i = 0; i <= VideoRoutes.PAGE; i++) {
            row(grid, i).itemView.findViewById(R.id.ibt_single_iv_fav).performClick();
            app.settle();
        }
        app.back();
        app.click(R.id.categoryIIITV);
        app.click(R.id.courseCatSeeAllBtn);
        assertTrue(app.follow());
        grid = (RecyclerView) app.find(R.id.ibt_frag_video_all_RV);
        List<String> first = titles(grid, R.id.ibt_single_vd_tv_title);
        // The first load stops at one page.
        assertEquals(VideoRoutes.PAGE, first.size());
        RecyclerView.Adapter<?> shown = grid.getAdapter();
        dragUp(app, grid);
        List<String> all = titles(grid, R.id.ibt_single_vd_tv_title);
        assertEquals(all.toString(), VideoRoutes.PAGE + 1, all.size());
        // The first page is kept as it was, with the next page appended after it.
        assertEquals(first, all.subList(0, VideoRoutes.PAGE));
        // The same adapter object is still in place, so the next page was added to it and did not
        // replace it.
        assertTrue(shown == grid.getAdapter());
    }

    @Test
    public void latestTabKeepsTheSeeAllListAfterAnotherTabIsShown() {
        app = videosTab();
        app.click(R.id.courseCatSeeAllBtn);
        assertTrue(app.follow());
        // Loads a second page, so seen holds more than one page.
        dragUp(app, (RecyclerView) app.find(R.id.ibt_frag_video_all_RV));
        List<String> seen = titles((RecyclerView) app.find(R.id.ibt_frag_video_all_RV), R.id.ibt_single_vd_tv_title);
        app.back();
        RecyclerView list = (RecyclerView) app.find(R.id.categoryRV);
        // The tab's latest list matches the see-all list, including the page loaded there.
        assertEquals(seen, titles(list, R.id.titleTV));

        app.click(R.id.categoryIITV);
        assertEquals("Periodic Table Tricks", titles(list, R.id.titleTV).get(0));
        // Going back to latest keeps that longer list rather than reloading one page.
        app.click(R.id.categoryITV);
        assertEquals(seen, titles((RecyclerView) app.find(R.id.categoryRV), R.id.titleTV));
    }

    @Test
    public void aScrollRightAfterAPullToRefreshKeepsTheLatestVideos() {
        app = videosTab();
        app.click(R.id.courseCatSeeAllBtn);
        assertTrue(app.follow());
        RecyclerView grid = (RecyclerView) app.find(R.id.ibt_frag_video_all_RV);
        List<String> latest = titles(grid, R.id.ibt_single_vd_tv_title);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) app.find(R.id.ibt_frag_vd_all_swipe);
        // The refresh starts, but its answer is not settled before the drag below.
        swipe.setRefreshing(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) org.robolectric.util.ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The finger scrolls on before the server's answer is in.
        dragUp(app, grid);
        // The first titles keep their places whatever the refresh and the page loaded by the drag
        // return.
        assertEquals(latest, titles(grid, R.id.ibt_single_vd_tv_title).subList(0, latest.size()));
    }

    @Test
    public void streamLectureOfTheVideosTabPlaysWithItsOwnRecordAndKeepsItsBookmarkUnderIt() {
        app = videosTab();
        RecyclerView list = (RecyclerView) app.find(R.id.categoryRV);
        // Finds the row by its title, so the test does not depend on where it sits in the list.
        row(list, titles(list, R.id.titleTV).indexOf("Integration by Parts")).itemView.performClick();
        app.settle();
        assertTrue(app.follow());
        LiveAwsActivity1 screen = (LiveAwsActivity1) app.current;
        // The player gets the clicked video's own id, 708.
        assertEquals("708", screen.videoid);
        // A timed lecture: its index and bookmark tabs.
        assertEquals(View.VISIBLE, app.find(R.id.index_btn).getVisibility());
        app.click(R.id.bookmark_btn);
        app.click(R.id.add_bookmark);
        app.type(R.id.nameTV, "Worked example");
        app.click(R.id.btn_dialog_submit);
        // Bookmarks are kept under key "1/708": the favourites key "1", a slash, then the video
        // id.
        List<VideoRoutes.Bookmark> kept = app.backend().area(VideoRoutes.class).bookmarks.get("1/708");
        assertEquals(1, kept.size());
        assertEquals("Worked example", kept.get(0).info);
    }

    @Test
    public void homeRowsOpenThePlayerOfTheirKind() {
        app = videosTab();
        RecyclerView list = (RecyclerView) app.find(R.id.categoryRV);
        List<String> latest = titles(list, R.id.titleTV);
        // The shadow records the intents this activity starts; each getNextStartedActivity() call
        // takes the next one in order.
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(app.current);

        row(list, latest.indexOf("Matrices in One Shot")).itemView.performClick();
        app.settle();
        android.content.Intent youtube = shadow.getNextStartedActivity();
        assertEquals(com.cybevan.main.app.Feeds.Activity.YouTubeVideoPlayer.class.getName(), youtube.getComponent().getClassName());
        // The YouTube player gets the row's YouTube id as an extra.
        assertEquals("mtrcs00077", youtube.getStringExtra("youtube_id"));

        row(list, latest.indexOf("Organic Chemistry Basics")).itemView.performClick();
        app.settle();
        android.content.Intent vimeo = shadow.getNextStartedActivity();
        assertEquals(com.cybevan.main.app.CustomViews.Vimeo.VimeoPlayer.class.getName(), vimeo.getComponent().getClassName());
        // The Vimeo player gets the row's Vimeo id as an extra.
        assertEquals("76979871", vimeo.getStringExtra("vimeo_id"));

        // A stream file: the server makes a link to it and the stream player gets it; the view is counted once.
        row(list, latest.indexOf("Vectors Explained")).itemView.performClick();
        app.settle();
        android.content.Intent stream = shadow.getNextStartedActivity();
        assertEquals(LiveAwsActivity1.class.getName(), stream.getComponent().getClassName());
        // The link joins the storage host, VideoRoutes.MEDIA and the file name.
        assertEquals("https://storage.example" + VideoRoutes.MEDIA + "vectors.mp4", stream.getStringExtra("video_link"));
        // 151 pins the count after this one open; a second increment would fail it.
        assertEquals(151, app.backend().area(VideoRoutes.class).videos.get("711").views);
    }
}
