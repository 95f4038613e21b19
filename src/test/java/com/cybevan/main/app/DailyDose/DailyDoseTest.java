/*
 * Robolectric tests that drive the Daily Dose screens through AppDriver. Each test builds its own
 * AppDriver, signs in, opens the Daily Dose tab and picks a dose menu, then checks both the
 * screens and what the backend routes record. openDose repeats the common path to a DailyDose
 * screen, and shown reads whichever fragment holds the study container. web replays the quiz
 * WebView's page fetch and form post with OkHttp. tapPopup, findList, rowTexts and collect dig
 * rows and texts out of popup lists and RecyclerViews. When a test finishes an activity by hand,
 * it must also move AppDriver's current activity before it taps again.
 */
package com.cybevan.main.app.DailyDose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.CustomViews.QuizWebView;
import com.cybevan.main.app.DailyDose.Activity.DailyDose;
import com.cybevan.main.app.DailyDose.Fragment.IBTArticleDetailFragment;
import com.cybevan.main.app.DailyDose.Fragment.QuizesFragment;
import com.cybevan.main.app.Feeds.Activity.PostActivity;
import com.cybevan.main.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.DoseStudyRoutes;

/**
 * RobolectricTestRunner runs each test on a shadowed Android framework inside the JVM, so toasts,
 * dialogs, popups, network state and WebView loads are read through shadowOf instead of from a
 * device.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyDoseTest {

    /** Signs in as the student, opens the Daily Dose tab and the named dose menu. */
    private static AppDriver openDose(String menu) {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.dailyDoseLL);
        app.clickText(menu);
        // Both checks must hold before a caller uses the driver: the menu tap has to have been
        // followed to another screen, and that screen has to be DailyDose.
        assertTrue(app.follow());
        assertTrue(app.current instanceof DailyDose);
        return app;
    }

    /**
     * Gives the dose routes of this driver's backend; tests read their posts and bookmarks lists
     * and seed extra posts through them.
     */
    private static DoseStudyRoutes dose(AppDriver app) {
        return app.backend().area(DoseStudyRoutes.class);
    }

    private static Fragment shown(AppDriver app) {
        // Returns the fragment now in DailyDose's study container, which lets tests tell the quiz
        // list from the article detail page; the cast fails if the current activity is not a
        // FragmentActivity.
        return ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.container_study);
    }

    /** Robolectric's WebView loads nothing: the test page is fetched, and its form posted, as the WebView would. */
    private static String web(String url, String form) throws java.io.IOException {
        okhttp3.Request.Builder r = new okhttp3.Request.Builder().url(url);
        // A null form means a plain GET; any other string becomes the url-encoded POST body, e.g.
        // "test_series_id=902&user_id=1&q0=3&q1=1" for the quiz submit.
        if (form != null) r.post(okhttp3.RequestBody.create(okhttp3.MediaType.get("application/x-www-form-urlencoded"), form));
        // try-with-resources closes the response once its body has been read as a string, and a
        // failing call throws IOException out of the test.
        try (okhttp3.Response res = new okhttp3.OkHttpClient().newCall(r.build()).execute()) {
            return res.body().string();
        }
    }

    private static String loadedUrl(AppDriver app) {
        // getLastLoadedUrl returns the URL the app last asked the quiz WebView to load, which is
        // how the tests tell whether a quiz opened its start page or its result page.
        return shadowOf((WebView) app.current.findViewById(R.id.quizWebView)).getLastLoadedUrl();
    }

    @Test
    public void dailyQuizIsAnsweredOnItsTestPageAndThenOpensItsResult() throws Exception {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.dailyDoseLL);
        List<String> menus = app.visibleTexts();
        // Printing the list as the failure message shows which dose menu is missing from the tab.
        assertTrue(menus.toString(), menus.containsAll(List.of("Engineering", "Daily Quiz", "Current Affairs", "Review of the Day", "Word of the Day", "Articles")));

        app.clickText("Daily Quiz");
        assertTrue(app.follow());
        // The quiz menu has to start DailyDose with dose_id "501" in its intent.
        assertEquals("501", app.current.getIntent().getStringExtra("dose_id"));
        assertTrue(shown(app) instanceof QuizesFragment);
        assertTrue(app.visibleTexts().contains("Organic Chemistry Quiz"));

        app.click(R.id.mainParentLL);
        assertTrue(app.follow());
        assertTrue(app.current instanceof QuizWebView);
        String url = loadedUrl(app);
        // The id and the user are checked as separate substrings, so the order of the query
        // parameters does not matter.
        assertTrue(url, url.contains("/index.php/web_view/test_series/start?test_series_id=902"));
        assertTrue(url, url.contains("user_id=1"));
        // The page is fetched as the WebView would fetch it, which proves the backend serves the
        // quiz's questions at the URL the app loaded.
        String page = web(url, null);
        assertTrue(page, page.contains("The general formula of alkanes is"));
        // Posting answers for two questions records one attempt, and the server scores one of the
        // two as right.
        String result = web(app.backend().url() + "/index.php/web_view/test_series/submit", "test_series_id=902&user_id=1&q0=3&q1=1");
        assertTrue(result, result.contains("You got 1 of 2 right."));

        // Opened again, the list counts the attempt, and the quiz opens its result.
        app.current.finish();
        app.back();
        app.current.finish();
        app.back();
        app.clickText("Daily Quiz");
        assertTrue(app.follow());
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(List.of("View Results", "1 Attempt")));
        app.click(R.id.mainParentLL);
        assertTrue(app.follow());
        // Once an attempt is on record, the same row tap loads the result route instead of start,
        // and that page repeats the score from the submit above.
        assertTrue(loadedUrl(app), loadedUrl(app).contains("/index.php/web_view/test_series/result?test_series_id=902"));
        assertTrue(web(loadedUrl(app), null).contains("You got 1 of 2 right."));
    }

    @Test
    public void quizSubjectFilter() {
        AppDriver app = openDose("Daily Quiz");
        // The subject popup: Physics keeps the physics quiz.
        app.click(R.id.titleRL);
        QuizesFragment quizzes = (QuizesFragment) shown(app);
        // A fresh PopupMenu only supplies MenuItems titled with subject names; onMenuItemClick is
        // then called directly, as the app's popup listener would be.
        PopupMenu popup = new PopupMenu(app.current, app.current.findViewById(R.id.titleRL));
        quizzes.onMenuItemClick(popup.getMenu().add("Physics"));
        // settle runs before the texts are read, so the list is checked after the filter has taken
        // effect.
        app.settle();
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Kinematics Quiz") && !texts.contains("Organic Chemistry Quiz"));
        // The chosen subject also becomes the toolbar subtitle.
        assertEquals("Physics", ((TextView) app.current.findViewById(R.id.toolbarsubtitleTV)).getText().toString());

        // A subject with no quiz shows the server's "No Feeds found." as "No Quiz Found".
        quizzes.onMenuItemClick(popup.getMenu().add("Mathematics"));
        app.settle();
        TextView error = app.current.findViewById(R.id.errorTV);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("No Quiz Found", error.getText().toString());
        // The empty state hides the quiz RecyclerView while the error text is shown.
        assertEquals(View.GONE, app.current.findViewById(R.id.study_quizRV).getVisibility());
    }

    @Test
    public void quizFetchAnsweredWithAnErrorStatusHidesItsProgress() {
        AppDriver app = openDose("Daily Quiz");
        // The server fails the test's fetch: it answers with status 500 and no envelope.
        app.backend().route("/index.php/data_model/courses/test_series/get_test_series_with_id", req -> {
            throw new IllegalStateException("database down");
        });
        // The tap starts the failing fetch, so the dialog it showed for that fetch must already be
        // closed; getLatestDialog has to be non-null here or the check throws.
        app.click(R.id.mainParentLL);
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void quizSubjectFilterInHindi() {
        // A student who picked Hindi gets the subjects' Hindi names in the popup.
        AppDriver app = new AppDriver();
        // This test goes through launch, intro, language and login by hand instead of
        // signInToMain, so that Hindi can be picked before signing in.
        app.launch();
        app.follow();
        app.click(R.id.introSkipTV);
        app.follow();
        app.click(R.id.hindiRL);
        app.click(R.id.continue_btn);
        app.follow();
        app.type(R.id.loginEmailET, "9876543210");
        app.type(R.id.loginPasswordET, "asha@123");
        app.click(R.id.loginSubmitBtn);
        app.follow();
        // If the course screen comes up after login, the first exam is chosen so that the main
        // screen is reached.
        if (app.current instanceof com.cybevan.main.app.Login.Activity.ChooseCoursesActivity) app.chooseFirstExam();
        app.click(R.id.dailyDoseLL);
        app.clickText("Daily Quiz");
        assertTrue(app.follow());
        app.click(R.id.titleRL);
        // Unlike the English filter test, this test taps the app's own popup by the subject's
        // Hindi title, and the same quiz must be kept.
        tapPopup(app, "भौतिकी");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Kinematics Quiz") && !texts.contains("Organic Chemistry Quiz"));
        assertEquals("भौतिकी", ((TextView) app.current.findViewById(R.id.toolbarsubtitleTV)).getText().toString());
    }

    @Test
    public void currentAffairBookmarkIsKeptAndRemoved() {
        AppDriver app = openDose("Current Affairs");
        assertEquals("Current Affairs", ((TextView) app.current.findViewById(R.id.title)).getText().toString());
        assertTrue(app.visibleTexts().contains("Monsoon reaches the coast"));
        String postId = null;
        // The post id is looked up by headline among the backend's posts. If nothing matches,
        // postId stays null and the bookmark key check below fails.
        for (DoseStudyRoutes.DosePost p : dose(app).posts) if (p.headline.equals("Monsoon reaches the coast")) postId = p.id;

        app.click(R.id.ibt_single_vd_iv_bookmark);
        assertEquals("Saved to your notes", ShadowToast.getTextOfLatestToast());
        // The backend keeps each bookmark as a pipe-joined key that ends in the post id.
        assertTrue(dose(app).bookmarks.contains("1|1|" + postId));

        // Opened again, the list comes marked from the stand-in: the same tap now removes it.
        app.current.finish();
        // finish alone does not move the driver, so current is set by hand to the next-to-last
        // controller's activity, which is the screen with the dose menus.
        app.current = app.controllers.get(app.controllers.size() - 2).get();
        app.clickText("Current Affairs");
        app.follow();
        app.click(R.id.ibt_single_vd_iv_bookmark);
        assertEquals("Removed from your notes", ShadowToast.getTextOfLatestToast());
        assertTrue(dose(app).bookmarks.isEmpty());

        // A row opens the article.
        app.clickText("Monsoon reaches the coast");
        // A row tap swaps the article detail fragment into the study container of the same
        // activity, so no follow is needed.
        assertTrue(shown(app) instanceof IBTArticleDetailFragment);
        assertTrue(app.visibleTexts().contains("Monsoon reaches the coast"));
    }

    @Test
    public void currentAffairsDraggedToTheEndLoadTheNextPage() {
        AppDriver app = new AppDriver();
        // Twelve extra current-affair posts are seeded under dose "502" before sign-in, each dated
        // (20 - i) days back: i=1 is 19 days old and i=12 is 8 days old. This gives the list more
        // than its first 10 rows.
        for (int i = 1; i <= 12; i++) dose(app).post("502", "user_post_type_current_affair", "Older news " + i, "<p>News</p>",
                System.currentTimeMillis() - (20 - i) * 24 * 3600_000L, app.backend().store.users.get("2"), "", "");
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.dailyDoseLL);
        app.clickText("Current Affairs");
        app.follow();
        androidx.recyclerview.widget.RecyclerView days = app.current.findViewById(R.id.ibt_daily_dose_RV);
        assertEquals(10, days.getAdapter().getItemCount());
        // Up to five drags are tried, stopping as soon as the count leaves 10, so one page load is
        // enough and a stuck list fails the next check instead of looping.
        for (int i = 0; i < 5 && days.getAdapter().getItemCount() == 10; i++) com.cybevan.main.app.video.VideosTest.dragUp(app, days);
        assertEquals(14, days.getAdapter().getItemCount());
        // A first visible position above 0 shows the list kept its scroll place after the page was
        // added, instead of jumping back to the top.
        assertTrue(((androidx.recyclerview.widget.LinearLayoutManager) days.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void vocabularyAndArticlesListTheirOwnPosts() {
        AppDriver app = openDose("Word of the Day");
        List<String> vocab = app.visibleTexts();
        // Word of the Day must list only its own posts, so the article's title has to be absent.
        assertTrue(vocab.toString(), vocab.contains("Ephemeral") && !vocab.contains("How to plan your revision"));

        app.current.finish();
        // As in the bookmark test, current is moved back by hand to the menu screen after this
        // DailyDose is finished.
        app.current = app.controllers.get(app.controllers.size() - 2).get();
        app.clickText("Articles");
        assertTrue(app.follow());
        assertEquals("Articles", ((TextView) app.current.findViewById(R.id.title)).getText().toString());
        assertTrue(app.visibleTexts().contains("How to plan your revision"));
        app.clickText("How to plan your revision");
        // Article rows open the detail fragment in place, just as current-affairs rows do.
        assertTrue(shown(app) instanceof IBTArticleDetailFragment);
    }

    @Test
    public void reviewOfTheDayOpensThePostAndTakesAComment() {
        AppDriver app = openDose("Review of the Day");
        app.clickText("Review: Newton's laws");
        assertTrue(app.follow());
        assertTrue(app.current instanceof PostActivity);
        // The review opens in PostActivity with frag_type set to "comment".
        assertEquals("comment", app.current.getIntent().getStringExtra("frag_type"));
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(List.of("Review: Newton's laws", "0 Comments")));
        // The absence of the unavailable-post message shows that the tapped review resolved to a
        // live post.
        assertTrue(!app.visibleTexts().contains("This post is no longer available."));

        app.type(R.id.commentET, "Clear summary, thanks");
        app.click(R.id.commentSendIV);
        // The post and its comment, each row bound as the list binds it (the post fills the screen).
        List<String> texts = rowTexts(app.current.findViewById(R.id.commonRV));
        // A single send must update the post row's count and add the comment's own row.
        assertTrue(texts.toString(), texts.containsAll(List.of("1 Comments", "Clear summary, thanks")));

        // The post takes a like and goes to the notes from here too.
        app.click(R.id.feedLikeTV);
        // Like and bookmark act on the post row of this screen. The like count is then read by
        // rebinding every row, because the on-screen views need not show it.
        app.click(R.id.feedBookmarkIV);
        assertEquals("Saved to your notes", ShadowToast.getTextOfLatestToast());
        assertTrue(rowTexts(app.current.findViewById(R.id.commonRV)).contains("1 Likes"));
    }

    /** Taps the row with this title in the popup menu the app shows last. */
    private static void tapPopup(AppDriver app, String title) {
        // The shadowed application gives the last PopupWindow shown; its content view is searched
        // for the ListView that holds the menu rows.
        android.widget.ListView rows = findList(shadowOf(app.current.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // contentEquals compares against the item's CharSequence title, which need not be a
            // String.
            if (title.contentEquals(((android.view.MenuItem) rows.getAdapter().getItem(i)).getTitle())) {
                // The row's own view from the adapter is passed to performItemClick, as a real tap
                // would pass it, so the app's item listener runs with the right position and id.
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, rows.getAdapter().getItemId(i));
                // settle runs before returning, so callers read the screen after the chosen item
                // has taken effect.
                app.settle();
                return;
            }
        }
        // When no row has that title, the test fails with the missing title in the message.
        throw new AssertionError("no popup row " + title);
    }

    /**
     * Searches a view tree depth first for the first ListView and returns null if there is none;
     * tapPopup then fails on getAdapter. The loop condition skips children of any view that is not
     * a ViewGroup.
     */
    private static android.widget.ListView findList(View v) {
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void streamWithoutDailyDoseSaysSo() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.dailyDoseLL);
        // The student adds Banking, a stream without daily dose, through the stream menu's preferences, then picks it.
        app.click(R.id.titleRL);
        // The preferences row is matched by the app's own string resource, not by a literal.
        tapPopup(app, app.current.getString(R.string.my_preferences));
        assertTrue(app.follow());
        app.tickFirstSubExam(2);
        app.click(R.id.course_selection_btn_next);
        // After the sub-exam is saved with next, back returns to the Daily Dose tab, where the
        // stream popup now offers Banking.
        app.back();
        app.click(R.id.titleRL);
        tapPopup(app, "Banking");
        // The message view is looked up once and reused below, where the same view must be hidden
        // again once a stream with daily dose is picked.
        TextView none = app.current.findViewById(R.id.noDailyDoseFoundTV);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No daily dose available", none.getText().toString());

        // Back on a stream with daily dose, its menus show without the message.
        app.click(R.id.titleRL);
        tapPopup(app, "Engineering");
        assertEquals(View.GONE, none.getVisibility());
        assertTrue(app.visibleTexts().contains("Daily Quiz"));
    }

    @Test
    public void videoLecturesFavouriteAndOpen() {
        AppDriver app = openDose("Video Lectures");
        assertEquals("Video Lectures", ((TextView) app.current.findViewById(R.id.title)).getText().toString());
        DailyDose host = (DailyDose) app.current;
        // The host's videoLectures list is read directly, so the test uses whatever first video
        // the backend sent instead of a fixed title.
        assertTrue(host.videoLectures.size() > 0);
        String first = host.videoLectures.get(0).getId();
        assertTrue(app.visibleTexts().contains(host.videoLectures.get(0).getVideo_title()));

        app.click(R.id.ibt_single_vd_iv_bookmark);
        // The favourite is recorded in the backend's video routes under key "1", and the app's own
        // item flips its is_favourite to "1".
        assertTrue(app.backend().area(standin.VideoRoutes.class).favourites.get("1").contains(first));
        assertEquals("1", host.videoLectures.get(0).getIs_favourite());

        app.clickText(host.videoLectures.get(0).getVideo_title());
        // getNextStartedActivity reads the started intent without driving the app to it, so only
        // the detail screen's class is checked.
        Intent next = shadowOf(app.current).getNextStartedActivity();
        assertEquals(com.cybevan.main.app.video.Activity.Video_Detail_IBT.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void expertPostsFeedShowsOnlyExpertsPosts() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.dailyDoseLL);
        app.clickText("Expert Posts");
        // Expert Posts replaces the page in fragment_container of the same activity; no follow is
        // needed, unlike the menus that start DailyDose.
        Fragment page = ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(page instanceof com.cybevan.main.app.DailyDose.Fragment.ReviewOfTheDayFragment);
        // The rows are bound through rowTexts and joined with separators, so a failing check
        // prints every row's text.
        String texts = String.join(" | ", rowTexts(app.current.findViewById(R.id.feedRV)));
        assertTrue(texts, texts.contains("Revise the equations of motion"));
        assertTrue(texts, !texts.contains("Why does the mitochondrion have its own DNA?"));

        // Back returns to the dose menus.
        app.current.onBackPressed();
        // After onBackPressed on the activity and a settle, the container must hold
        // DailyDoseFragment again.
        app.settle();
        assertTrue(((FragmentActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof com.cybevan.main.app.DailyDose.Fragment.DailyDoseFragment);
    }

    @Test
    public void expertPostsPageOnAfterAnOfflineScrollAndAnOfflinePullStopsItsSpinner() {
        AppDriver app = new AppDriver();
        // Twelve extra normal posts under key "2" give the expert feed more rows than its first
        // load.
        for (int i = 1; i <= 12; i++) app.backend().area(standin.FeedRoutes.class).addPost("2", "user_post_type_normal", "Expert note " + i);
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.dailyDoseLL);
        app.clickText("Expert Posts");
        androidx.recyclerview.widget.RecyclerView rv = app.current.findViewById(R.id.feedRV);
        int loaded = rv.getAdapter().getItemCount();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.current.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored after the offline part.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        rv.scrollToPosition(loaded - 1);
        app.settle();
        // Reaching the last row and then pulling to refresh, both while offline, must leave the
        // refresh spinner stopped.
        com.cybevan.main.app.Feeds.FeedScreens.pullToRefresh(app);
        assertTrue(!((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) app.current.findViewById(R.id.swipeRefreshLayout)).isRefreshing());

        // Back online, the next scroll to the end loads the next page.
        shadowOf(cm).setActiveNetworkInfo(online);
        // The list scrolls to the top and then back to the end, so the last row is reached afresh
        // and can trigger the next page.
        rv.scrollToPosition(0);
        app.settle();
        rv.scrollToPosition(loaded - 1);
        app.settle();
        // The first page's row count is the failure message, so a failure shows how many rows were
        // loaded before.
        assertTrue(loaded + " rows", rv.getAdapter().getItemCount() > loaded);
    }


    /** The texts of every row of a list, each row bound as the list would bind it. */
    private static List<String> rowTexts(androidx.recyclerview.widget.RecyclerView list) {
        List<String> out = new java.util.ArrayList<>();
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = list.getAdapter();
        // A null adapter gives an empty list. Each position gets a new ViewHolder of its own view
        // type, bound off screen, so rows never laid out are read as well.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            androidx.recyclerview.widget.RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            collect(row.itemView, out);
        }
        return out;
    }

    /**
     * Adds every non-empty TextView text in depth-first order. Subclasses such as Button and
     * EditText count too, so typed input is included.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }
}
