/*
 * Each test signs in as the same student and drives the Courses tab through the driver, reading
 * screens back by the fragment names in describe() and by visible texts. openJeeCourse is shared
 * with the other practice tests and returns on the JEE course's study page with storage granted.
 * For the web test, web fetches the URL the quiz WebView was given, or posts the quiz form,
 * straight to the backend, and openTest reopens a test row from a course page activity kept
 * earlier. Storage denial, locked tests, video playback and search each have their own test.
 */
package com.cybevan.main.app.Practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Courses.Fragment.CourseInvoice;
import com.cybevan.main.app.CustomViews.QuizWebView;
import com.cybevan.main.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The Courses tab's practice pages as a student walks them: the course rows of the chosen stream, a course's
 * study page, its test list, starting a test, and a locked test of a course not bought.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PracticeTabTest {

    /** Signs in, opens the Courses tab and taps the JEE course; returns on its study page (permission allowed). */
    static AppDriver openJeeCourse() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.coursesLL);
        app.clickText("JEE Main Crash Course");
        assertTrue(app.follow());
        // The course page requests storage as it opens; granting it here lets callers read the
        // study page directly.
        app.grantPermissions();
        return app;
    }

    @Test
    public void coursesTabListsTheStreamsCoursesAndOpensATestFromTheCoursePage() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.coursesLL);
        // The tab is a fragment inside the main activity, so no follow is needed after the click.
        assertTrue(app.describe(), app.describe().contains("[IBTPracticeFragment]"));
        List<String> texts = app.visibleTexts();
        // The tabs are the course types of the section divider; rows are the chosen stream's sub-exams.
        assertTrue(texts.toString(), texts.contains("Courses") && texts.contains("Test Series"));
        assertTrue(texts.toString(), texts.contains("Engineering"));
        assertTrue(texts.toString(), texts.contains("JEE Main Crash Course") && texts.contains("GATE Aptitude Starter"));
        // The NEET course belongs to another stream and must not be listed while Engineering is
        // chosen.
        assertFalse(texts.toString(), texts.contains("NEET Biology Test Series"));

        // "View all" of the JEE Main row lists that sub-exam's courses only.
        app.clickText("View all");
        // View all replaces the tab's content in place, with no new activity.
        assertTrue(app.describe(), app.describe().contains("[IBTViewAllPractice]"));
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("JEE Main Crash Course"));
        assertFalse(app.visibleTexts().contains("GATE Aptitude Starter"));
        app.clickText("JEE Main Crash Course");
        assertTrue(app.follow());
        // single_study is the intent of a one-subject course, unlike the multiple_study intent of
        // a multi-subject course.
        assertEquals("single_study", app.current.getIntent().getStringExtra("frag_type"));
        app.grantPermissions();
        assertTrue(app.describe(), app.describe().contains("[SingleStudy]"));
        assertTrue(app.visibleTexts().contains("Buy Now"));
        // The study page shows a row's test count in its text, two here.
        assertTrue(app.visibleTexts().contains("2 Test(s)"));

        app.clickText("Mechanics");
        assertTrue(app.follow());
        assertTrue(app.describe(), app.describe().contains("[ExamPrepLayer2]"));
        assertTrue(app.visibleTexts().contains("Kinematics Test 1"));
        assertTrue(app.visibleTexts().contains("2 Questions | 8 Marks | 30 Mins"));

        app.clickText("Kinematics Test 1");
        // Tapping the test row reveals the start button in place; the quiz screen opens only from
        // that button.
        assertTrue(app.find(R.id.startQuizBtn).isShown());
        app.click(R.id.startQuizBtn);
        assertTrue(app.follow());
        assertTrue(app.current instanceof QuizWebView);
        String url = shadowOf((WebView) app.current.findViewById(R.id.quizWebView)).getLastLoadedUrl();
        // The start URL is built on the backend's base URL, so the quiz page comes from the same
        // server the app talks to.
        assertTrue(url, url.startsWith(app.backend().url() + "/index.php/web_view/test_series/start?"));
        // The URL carries the test's id and the signed-in user's id as query parameters.
        assertTrue(url, url.contains("test_series_id=701") && url.contains("user_id=1"));
    }

    @Test
    public void storageDeniedOnceIsAskedAgainAndTheCourseOpensOnceAllowed() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.coursesLL);
        app.clickText("JEE Main Crash Course");
        assertTrue(app.follow());
        // The student denies storage in the system's dialog.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(app.current).getLastRequestedPermission();
        android.content.Intent dialog = shadowOf(app.current).peekNextStartedActivity();
        // A system permission dialog, if recorded as a started activity, is taken off the queue so
        // later checks see only the app's own screens.
        if (dialog != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(dialog.getAction())) shadowOf(app.current).getNextStartedActivity();
        // One result per requested permission, every one denied, in the order asked.
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        // The result goes straight to the activity, as the system would deliver it after the
        // dialog.
        app.current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        app.settle();
        // The app asks once more; allowed this time, the course page loads.
        assertTrue(asked != shadowOf(app.current).getLastRequestedPermission());
        app.grantPermissions();
        assertTrue(app.describe(), app.visibleTexts().contains("Buy Now"));
    }

    /** Robolectric's WebView loads nothing: the test page is fetched, and its form posted, as the WebView would. */
    private static String web(String url, String form) throws java.io.IOException {
        // Defaults to GET; a non-null form turns it into a url-encoded POST.
        okhttp3.Request.Builder r = new okhttp3.Request.Builder().url(url);
        if (form != null) r.post(okhttp3.RequestBody.create(okhttp3.MediaType.get("application/x-www-form-urlencoded"), form));
        // try-with-resources closes the response once its body has been read as a string.
        try (okhttp3.Response res = new okhttp3.OkHttpClient().newCall(r.build()).execute()) {
            return res.body().string();
        }
    }

    private static String openTest(AppDriver app, android.app.Activity coursePage, String test) {
        // Points the driver back at the course page activity kept by the caller, so clicks land on
        // its list rather than on the quiz screen left in front.
        app.current = coursePage;
        app.clickText("Mechanics");
        assertTrue(app.follow());
        app.clickText(test);
        assertTrue(app.follow());
        assertTrue(app.current instanceof QuizWebView);
        // The URL the WebView was last told to load, which tells a start page from a result page.
        return shadowOf((WebView) app.current.findViewById(R.id.quizWebView)).getLastLoadedUrl();
    }

    @Test
    public void webTestStartedIsResumedAndOnceSubmittedOpensItsResult() throws Exception {
        AppDriver app = openJeeCourse();
        // Kept so the course page can be returned to later without backing out of the quiz.
        android.app.Activity coursePage = app.current;
        app.clickText("Mechanics");
        assertTrue(app.follow());
        app.clickText("Kinematics Test 1");
        app.click(R.id.startQuizBtn);
        assertTrue(app.follow());
        String page = web(shadowOf((WebView) app.current.findViewById(R.id.quizWebView)).getLastLoadedUrl(), null);
        // Only this fetch reaches the backend, and it is what starts the attempt that the list
        // then offers to resume.
        assertTrue(page, page.contains("A body starts from rest"));

        // The list now offers to resume the attempt, which reopens the same test page.
        app.current = coursePage;
        app.clickText("Mechanics");
        assertTrue(app.follow());
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("Resume"));
        // In the resume state the row opens the quiz directly, without the start button used
        // above.
        app.clickText("Kinematics Test 1");
        assertTrue(app.follow());
        String resumed = shadowOf((WebView) app.current.findViewById(R.id.quizWebView)).getLastLoadedUrl();
        assertTrue(resumed, resumed.contains("test_series/start") && resumed.contains("test_series_id=701"));
        String again = web(resumed, null);
        // Keeps only the digits of the hidden attempt_id field, e.g. a page with name='attempt_id'
        // value='42' gives "42"; without a match the whole page comes back unchanged and the next
        // check fails.
        String attempt = again.replaceAll("(?s).*name='attempt_id' value='(\\d+)'.*", "$1");
        // The first page must carry the same attempt id, so resuming continued that attempt and
        // did not start another.
        assertTrue(page.contains("value='" + attempt + "'"));

        // Posted as the quiz form would be, with one answer for each of the test's two questions.
        String result = web(app.backend().url() + "/index.php/web_view/test_series/submit",
                "attempt_id=" + attempt + "&user_id=1&q_801=2&q_802=1");
        // The score is out of 8, the marks shown on the test's row.
        assertTrue(result, result.contains("Score: 3 / 8"));

        // Once submitted, the row opens the result page.
        String resultUrl = openTest(app, coursePage, "Kinematics Test 1");
        assertTrue(resultUrl, resultUrl.contains("test_series/result") && resultUrl.contains("test_series_id=701"));
        assertTrue(web(resultUrl, null).contains("Score: 3 / 8"));
    }

    @Test
    public void lockedTestOfAnUnboughtCourseShowsTheBuyMessageAndOpensTheInvoice() {
        AppDriver app = openJeeCourse();
        app.clickText("Mechanics");
        assertTrue(app.follow());
        app.clickText("Laws of Motion Test");
        // The lock is checked on tap: the toast comes first, then the invoice activity starts.
        assertEquals("Please buy this course or add to my course", ShadowToast.getTextOfLatestToast());
        assertTrue(app.follow());
        assertEquals("course_invoice", app.current.getIntent().getStringExtra("frag_type"));
        assertTrue(((CourseActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CourseInvoice);
        List<String> texts = app.visibleTexts();
        // The invoice reads this course's own title and price.
        assertTrue(texts.toString(), texts.contains("JEE Main Crash Course") && texts.contains("₹ 999"));
    }

    @Test
    public void videoOfTheCourseIsPlayedFromTheLinkDecryptedWithItsToken() {
        AppDriver app = openJeeCourse();
        // Videos switches the study page's list in place; the section row then starts the video
        // list.
        app.clickText("Videos");
        app.clickText("Mechanics");
        assertTrue(app.follow());
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("Kinematics in one dimension"));
        app.clickText("Kinematics in one dimension");
        // The player is started from the list without follow, so its intent is taken from the
        // shadow's queue and inspected.
        android.content.Intent player = shadowOf(app.current).getNextStartedActivity();
        assertEquals(com.cybevan.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1.class.getName(), player.getComponent().getClassName());
        // The server sends the link AES-encrypted; the app plays the plain link.
        assertEquals("https://media.academy.invalid/videos/kinematics.mp4", player.getStringExtra("video_link"));
        assertEquals("stream", player.getStringExtra("live"));
    }

    @Test
    public void searchFromTheCoursesTabShowsTheMatchingCourses() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.coursesLL);
        ((com.cybevan.main.app.Common.BaseABNavActivity) app.current).searchView.setQuery("aptitude", true);
        app.settle();
        assertTrue(app.describe(), app.describe().contains("[PracticeSearchFragment]"));
        assertTrue(app.visibleTexts().contains("GATE Aptitude Starter"));
        // The lower-case query still finds the title spelled with a capital A, and only that
        // course.
        assertFalse(app.visibleTexts().contains("JEE Main Crash Course"));

        // Back on the tab, a new query searches all courses again.
        app.current.onBackPressed();
        app.settle();
        ((com.cybevan.main.app.Common.BaseABNavActivity) app.current).searchView.setQuery("crash", true);
        app.settle();
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("JEE Main Crash Course"));
        assertFalse(app.visibleTexts().contains("GATE Aptitude Starter"));
    }

    @Test
    public void searchWithNoMatchSaysSoAndStaysOnTheTab() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.coursesLL);
        ((com.cybevan.main.app.Common.BaseABNavActivity) app.current).searchView.setQuery("astronomy", true);
        app.settle();
        // The toast quotes the query, and no results screen is pushed, so the tab fragment remains
        // in front.
        assertEquals("No course found for \"astronomy\".", ShadowToast.getTextOfLatestToast());
        assertTrue(app.describe(), app.describe().contains("[IBTPracticeFragment]"));
    }
}
