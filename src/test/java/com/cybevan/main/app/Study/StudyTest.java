/*
 * Exercises the study module of the "home" institute set-up through its screens: the courses tab
 * lists the courses, a course lists its chapters, and a chapter's detail page opens practice,
 * concepts, quizzes, videos and previous-year notes. Most tests start from openChapter and then
 * read the backend's study area, through study(), to check what the app recorded. Robolectric's
 * WebView loads no pages, so web() fetches a test page, or posts its form, with OkHttp the way the
 * page would. The practice and quiz tests then reopen the chapter to see the new state fetched
 * again. Download and permission flows are driven by granting or denying permissions and polling
 * the UI with waitForText.
 */
package com.cybevan.main.app.Study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Batches.Activity.FileOpenActivity;
import com.cybevan.main.app.CustomViews.QuizWebView;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Study.Activity.StudyActivtiy;
import com.cybevan.main.app.Study.Activity.Study_Video_Detail;
import com.cybevan.main.app.Study.Fragment.ConceptsFragment;
import com.cybevan.main.app.Study.Fragment.StudyDetailFragment;
import com.cybevan.main.app.Study.Fragment.StudyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import standin.DoseStudyRoutes;

@RunWith(RobolectricTestRunner.class)
public class StudyTest {

    /**
     * The institute set-up with the study module and no exam preparation (its Courses tab is the study page): signs
     * in as the student, opens the tab, the physics course and its Kinematics chapter.
     */
    private static AppDriver openChapter() {
        // The "home" set-up is the one whose courses tab shows the study page; the default set-up
        // does not.
        AppDriver app = new AppDriver("home");
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.coursesLL);
        app.clickText("Physics for JEE");
        // Tapping a course starts StudyActivtiy; its chapter list must be shown before
        // "Kinematics" can be clicked.
        assertTrue(app.follow());
        app.clickText("Kinematics");
        return app;
    }

    private static Fragment shown(AppDriver app) {
        // The chapter detail and its sub-pages are swapped into container_study, so this returns
        // whichever of them is showing. It returns null if none is.
        return ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.container_study);
    }

    private static DoseStudyRoutes study(AppDriver app) {
        // Reads the backend's study records, such as learners and bookmarks, to check what the app
        // sent.
        return app.backend().area(DoseStudyRoutes.class);
    }

    @Test
    public void studyTabCourseChaptersAndChapterDetail() {
        AppDriver app = new AppDriver("home");
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.coursesLL);
        // On the main screen the courses tab replaces fragment_container with the study page.
        assertTrue(((FragmentActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof StudyFragment);
        assertTrue(app.visibleTexts().containsAll(List.of("Engineering", "Physics for JEE")));
        // Only courses of the student's stream are listed, so the NEET course must be absent.
        assertTrue(app.visibleTexts().toString(), !app.visibleTexts().contains("Biology for NEET"));

        app.clickText("Physics for JEE");
        assertTrue(app.follow());
        assertTrue(app.current instanceof StudyActivtiy);
        List<String> chapters = app.visibleTexts();
        assertTrue(chapters.toString(), chapters.containsAll(List.of("Kinematics", "1 Videos 2 Concepts 1 Quizzes 1 Notes")));
        // Two chapter rows, of which only Kinematics is named here.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) app.current.findViewById(R.id.frag_studyRV)).getAdapter().getItemCount());

        app.clickText("Kinematics");
        assertTrue(shown(app) instanceof StudyDetailFragment);
        List<String> detail = app.visibleTexts();
        assertTrue(detail.toString(), detail.containsAll(List.of("0/20 Questions", "0%", "Start Practice", "Concepts [2]", "Videos [1]", "Quizzes [1]", "Previous Years [1]")));
        // Opening the chapter makes the student a learner of it.
        assertTrue(study(app).learners.contains("1|1701|711"));
    }

    /** Robolectric's WebView loads nothing: the test page is fetched, and its form posted, as the WebView would. */
    private static String web(String url, String form) throws java.io.IOException {
        // A null form makes this a GET; otherwise the form is sent as a URL-encoded POST body.
        okhttp3.Request.Builder r = new okhttp3.Request.Builder().url(url);
        if (form != null) r.post(okhttp3.RequestBody.create(okhttp3.MediaType.get("application/x-www-form-urlencoded"), form));
        // try-with-resources closes the response after its body has been read as a string.
        try (okhttp3.Response res = new okhttp3.OkHttpClient().newCall(r.build()).execute()) {
            return res.body().string();
        }
    }

    @Test
    public void practiceProgressShowsWhatTheStudentAnswered() throws Exception {
        AppDriver app = openChapter();
        app.click(R.id.study_detail_start_practiceBTN);
        assertTrue(app.follow());
        // The WebView's shadow records the last URL passed to it, even though it renders nothing.
        String url = shadowOf((WebView) app.current.findViewById(R.id.quizWebView)).getLastLoadedUrl();
        assertTrue(url, url.contains("/index.php/web_view/practice/start?practice_id=1801"));
        assertTrue(web(url, null).contains("0 of 20 questions answered."));
        // The submission is posted straight to the backend, as the page's form would, with 5 of
        // the 20 questions answered.
        String saved = web(app.backend().url() + "/index.php/web_view/practice/submit", "practice_id=1801&user_id=1&answered=5");
        assertTrue(saved, saved.contains("5 of 20 questions answered."));

        // Back on the chapter, the progress is fetched again.
        app.current.finish();
        // Finishing the practice screen and going back returns to the chapter detail, which
        // fetches the progress again. Without the refetch it would still show 0/20.
        app.back();
        // Worked numbers: 5 answered of 20 gives 5/20 = 25%, and any progress above zero turns
        // "Start Practice" into "Resume Practice".
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(List.of("5/20 Questions", "25%", "Resume Practice")));
    }

    @Test
    public void conceptBookmarkIsKept() {
        AppDriver app = openChapter();
        app.click(R.id.frag_study_concept_LL);
        assertTrue(shown(app) instanceof ConceptsFragment);
        assertTrue(app.visibleTexts().containsAll(List.of("Displacement and distance", "Equations of motion")));
        app.click(R.id.ibt_single_vd_iv_bookmark);
        // The backend stores each bookmark as one pipe-joined key, checked here as the exact
        // string.
        assertTrue(study(app).bookmarks.contains("1|2|7111"));
        assertEquals("Saved to your notes", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void studyQuizIsAnsweredOnItsTestPageAndCountsTheAttempt() throws Exception {
        AppDriver app = openChapter();
        app.click(R.id.frag_study_quiz_LL);
        // "0 + Attempts" is how the quiz row shows a count of zero.
        assertTrue(app.visibleTexts().containsAll(List.of("Kinematics practice quiz", "0 + Attempts")));
        app.click(R.id.quizRL);
        assertTrue(app.follow());
        assertTrue(app.current instanceof QuizWebView);
        String url = shadowOf((WebView) app.current.findViewById(R.id.quizWebView)).getLastLoadedUrl();
        assertTrue(url, url.contains("test_series/start?test_series_id=903"));
        assertTrue(web(url, null).contains("Inertia of a body depends on its"));
        // q0=1 answers the page's single question; the backend scores it as 1 of 1 right.
        String result = web(app.backend().url() + "/index.php/web_view/test_series/submit", "test_series_id=903&user_id=1&q0=1");
        assertTrue(result, result.contains("You got 1 of 1 right."));

        // The course opened again lists the quiz with the attempt.
        app.current.finish();
        app.back();
        app.current.finish();
        app.back();
        app.clickText("Physics for JEE");
        assertTrue(app.follow());
        app.clickText("Kinematics");
        app.click(R.id.frag_study_quiz_LL);
        // The attempt recorded by the submission above now shows as "1 + Attempts".
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("1 + Attempts"));
    }

    @Test
    public void studyVideoCommentIsAddedAndShown() {
        AppDriver app = openChapter();
        app.click(R.id.frag_study_videos_LL);
        app.clickText("Work and Energy");
        assertTrue(app.follow());
        assertTrue(app.current instanceof Study_Video_Detail);

        // An empty comment is refused on the field.
        app.click(R.id.postcommentIBtn);
        // The error is a CharSequence or null; String.valueOf turns null into "null", so the test
        // fails with readable text.
        assertEquals("This field is required", String.valueOf(((TextView) app.current.findViewById(R.id.writecommentET)).getError()));

        app.type(R.id.writecommentET, "Very clear explanation");
        app.click(R.id.postcommentIBtn);
        // The list reloads from the stand-in with the new comment.
        androidx.recyclerview.widget.RecyclerView comments = app.current.findViewById(R.id.recycler_view);
        assertEquals(1, comments.getAdapter().getItemCount());
        // Rows are created and bound by hand because the list's child views may not be laid out
        // under Robolectric.
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = comments.getAdapter().createViewHolder(comments, 0);
        comments.getAdapter().bindViewHolder(row, 0);
        assertEquals("Very clear explanation", ((TextView) row.itemView.findViewById(R.id.commentTextTV)).getText().toString());
        assertEquals("Asha Verma", ((TextView) row.itemView.findViewById(R.id.commentNameTV)).getText().toString());
        // After a successful post the input field is cleared.
        assertEquals("", ((TextView) app.current.findViewById(R.id.writecommentET)).getText().toString());
        assertEquals(1, app.backend().area(standin.VideoRoutes.class).comments.size());
    }

    /** Waits (running the app) until the notes row shows the text. */
    private static void waitForText(AppDriver app, String text) {
        // Polls up to 40 times with a 100 ms sleep, about 4 seconds in all, because the download
        // runs off the main thread. settle() then runs the app's pending work so the row can
        // update.
        for (int i = 0; i < 40 && !app.visibleTexts().contains(text); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than being swallowed.
                throw new IllegalStateException(e);
            }
            app.settle();
        }
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains(text));
    }

    @Test
    public void notesDownloadOpensAndDeletes() {
        AppDriver app = openChapter();
        // Storage permissions are granted up front so the notes page lists without a permission
        // prompt.
        shadowOf(app.current.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The device has room for the download.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100_000, 50_000, 50_000);
        // The served PDF bytes are kept so the downloaded file's length can be compared with them.
        byte[] pdf = app.backend().files.get("/files/study/kinematics-pyq.pdf");
        app.click(R.id.frag_study_question_LL);
        assertTrue(app.visibleTexts().containsAll(List.of("Kinematics previous years", "Download")));

        app.click(R.id.downloadIV);
        waitForText(app, "Downloaded for offline viewing");

        app.click(R.id.study_question_pdfRL);
        // Opening a downloaded note starts FileOpenActivity with the local path as the "filePath"
        // extra.
        Intent open = shadowOf(app.current).getNextStartedActivity();
        assertEquals(FileOpenActivity.class.getName(), open.getComponent().getClassName());
        File file = new File(open.getStringExtra("filePath"));
        // The file must exist and match the served PDF byte for byte in length.
        assertTrue(file.getPath(), file.exists() && file.length() == pdf.length);

        app.click(R.id.deleteIV);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the dialog deletes the file; the row then offers "Download" again.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        assertTrue(app.visibleTexts().contains("Download"));
    }

    @Test
    public void notesAskForStorageAgainAfterAFirstDenialAndListOnceAllowed() {
        AppDriver app = openChapter();
        app.click(R.id.frag_study_question_LL);
        // Opening notes without granted permissions makes the screen request them; the request is
        // captured to answer it.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(app.current).getLastRequestedPermission();
        // The student denies in the system's dialog.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        app.current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        app.settle();
        // The screen asks again, and once allowed it lists the notes.
        assertNotSame(asked, shadowOf(app.current).getLastRequestedPermission());
        // Granting now completes the request so the notes list loads.
        app.grantPermissions();
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("Kinematics previous years"));
    }

    @Test
    public void preferencesFromTheStreamMenuOpenTheExamChoice() {
        AppDriver app = new AppDriver("home");
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.coursesLL);
        app.click(R.id.titleRL);
        StudyFragment page = (StudyFragment) ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The popup exists only to supply a MenuItem titled "My Preferences" for the handler,
        // which appears to select the item by its title.
        androidx.appcompat.widget.PopupMenu popup = new androidx.appcompat.widget.PopupMenu(app.current, app.current.findViewById(R.id.titleRL));
        page.onMenuItemClick(popup.getMenu().add("My Preferences"));
        Intent next = shadowOf(app.current).getNextStartedActivity();
        // The preferences item leads to the exam choice screen, ChooseCoursesActivity.
        assertEquals(com.cybevan.main.app.Login.Activity.ChooseCoursesActivity.class.getName(), next.getComponent().getClassName());
    }
}
