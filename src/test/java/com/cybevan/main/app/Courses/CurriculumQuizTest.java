/*
 * Drives a course page opened from a course push notification, then its curriculum, a quiz marked
 * by the server, and reviews. openCoursePage, which CurriculumFilesTest also uses, builds the push
 * bundle, hands it straight to the messaging service, and starts CourseActivity with the intent of
 * the newest notification. Rows and controls are located by a depth-first search for their text,
 * or for a view type, through the window's view tree. To return to the course page, a test keeps
 * that activity and sets app.current back to it, because later steps replace the driver's current
 * screen.
 */
package com.cybevan.main.app.Courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Courses.Activity.QuizActivity;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Service.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.PracticeRoutes;

/**
 * A course page (as the institute's course notification opens it), its curriculum, and a test taken in the app:
 * the answers are marked by the server, the result is shown, and the course's test list then offers the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CurriculumQuizTest {

    /**
     * Signs in and opens a course's page from the institute's course push (target course_section, the course id
     * Base64 in its url), tapping the notification the app shows; delivering the push is the push service's part.
     */
    static AppDriver openCoursePage(String courseId) {
        // A new driver is created for each call, so every test starts from its own sign-in.
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        Bundle push = new Bundle();
        push.putString("type", "course");
        // The push's "message" extra is a JSON string whose data block targets course_section,
        // with the course id as its url. NO_WRAP keeps Base64 from appending a newline, which
        // would otherwise land inside the JSON string literal.
        push.putString("message", "{\"message\":\"A new course for you\",\"notification_code\":\"401\",\"data\":{"
                + "\"message_target\":\"course_section\",\"url\":\""
                + Base64.encodeToString(courseId.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) + "\",\"additional_json\":{}}}");
        // setupService creates the service, and onMessageReceived is called directly with the
        // bundle, without any Firebase delivery.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        app.settle();
        List<Notification> shown = shadowOf((NotificationManager) app.current.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The last notification in the list is taken as the one just posted. Its PendingIntent's
        // saved Intent is what a tap would launch.
        Intent tap = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        // The extra value is checked with the spelling the app uses.
        assertEquals("singel_course", tap.getStringExtra("frag_type"));
        // Starting CourseActivity with that intent replays the tap on the notification.
        app.start(CourseActivity.class, tap);
        return app;
    }

    private static void choose(AppDriver app, String option) {
        ViewGroup group = app.current.findViewById(R.id.quizOptionsRG);
        // Every radio button whose text equals option is clicked. If none matches, nothing is
        // clicked and the test carries on with no answer.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton b = (RadioButton) group.getChildAt(i);
            if (b.getText().toString().equals(option)) b.performClick();
        }
    }

    @Test
    public void testFromTheCurriculumIsTakenMarkedAndItsResultShown() {
        AppDriver app = openCoursePage("502");
        android.app.Activity coursePage = app.current;
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("GATE Aptitude Starter"));
        app.click(R.id.singleCourseCurriculumBtn);
        assertTrue(app.follow());
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("Quantitative Aptitude"));
        startButtonOf(app, "Percentages Quiz").performClick();
        app.settle();
        app.click(R.id.startQuizBtn);
        assertTrue(app.follow());
        assertTrue(app.current instanceof QuizActivity);
        // The quiz has two questions; one answer is given per question, then the quiz is submitted
        // and the confirm dialog's positive button is pressed.
        assertEquals("Question 1 of 2", ((TextView) app.current.findViewById(R.id.quizQuestionNoTV)).getText().toString());

        choose(app, "30");
        app.click(R.id.quizNextBtn);
        choose(app, "20%");
        app.click(R.id.quizSubmitBtn);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(android.R.id.button1).performClick();
        app.settle();

        // 4 marks for the right answer, 1 off for the wrong one.
        String summary = ((TextView) app.current.findViewById(R.id.quizResultSummaryTV)).getText().toString();
        // The maximum of 8 is 2 questions at 4 marks each; one right and one wrong gives 4 - 1 =
        // 3.
        assertTrue(summary, summary.contains("Score: 3 / 8") && summary.contains("Correct: 1") && summary.contains("Incorrect: 1"));
        PracticeRoutes practice = app.backend().area(PracticeRoutes.class);
        // The server records exactly one attempt for this quiz.
        assertEquals(1, practice.attempts.size());

        // The course's test list (its study page, from the course page) now offers the result of that test.
        app.current = coursePage;
        app.click(R.id.singleCourseEnrollBtn);
        assertTrue(app.follow());
        app.grantPermissions();
        app.clickText("Quantitative Aptitude");
        assertTrue(app.follow());
        // The section holds chapter and mock tests: the chapter tests are one step further.
        app.clickText("Test(s)");
        assertTrue(app.follow());
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("View Results"));
    }

    @Test
    public void curriculumOfACourseNotHeldStartsOnlyItsFreeTests() {
        AppDriver app = openCoursePage("501");
        app.click(R.id.singleCourseCurriculumBtn);
        assertTrue(app.follow());
        assertTrue(startButtonOf(app, "Kinematics Test 1").isShown());
        // In a course that is not held, only the free test's start button is shown.
        assertFalse(startButtonOf(app, "Laws of Motion Test").isShown());
        // The hidden button is clicked anyway; performClick still runs on a view that is not
        // shown, and no screen may follow.
        startButtonOf(app, "Laws of Motion Test").performClick();
        app.settle();
        assertFalse(app.follow());
    }

    private static void writeReview(AppDriver app, float rating, String text) {
        app.click(R.id.reviewsWriteBtn);
        Dialog d = ShadowDialog.getLatestDialog();
        // The RatingBar's parent is taken as the form, on the assumption that its first child is
        // the rating bar and its second the text field.
        ViewGroup form = (ViewGroup) find(d.getWindow().getDecorView(), android.widget.RatingBar.class).getParent();
        ((android.widget.RatingBar) form.getChildAt(0)).setRating(rating);
        ((TextView) form.getChildAt(1)).setText(text);
        d.findViewById(android.R.id.button1).performClick();
        app.settle();
    }

    /**
     * Depth-first search in child order; the first view of the type is returned, or null if there
     * is none.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void reviewWrittenOnTheCoursePageIsListedAndTheInstructorShown() {
        AppDriver app = openCoursePage("501");
        android.app.Activity coursePage = app.current;
        app.click(R.id.singleCourseReviewsBtn);
        assertTrue(app.follow());
        writeReview(app, 0, "No stars");
        // A rating of 0 is rejected with this toast before anything is listed.
        assertEquals("Please give a rating", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        writeReview(app, 4, "Clear chapter tests.");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("Clear chapter tests."));
        // The new review is listed with the signed-in user's name.
        assertTrue(app.visibleTexts().contains("Asha Verma"));

        app.current = coursePage;
        app.click(R.id.singleCourseInstructorBtn);
        assertTrue(app.follow());
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("Ravi Kumar"));
    }

    /** The start button (deleteIV) of the curriculum row showing this title. */
    private static View startButtonOf(AppDriver app, String title) {
        // The search climbs parents from the matching text until it reaches an ancestor that
        // contains a deleteIV. That ancestor's deleteIV is returned, and an IllegalStateException
        // is thrown if no ancestor has one.
        View v = find(app.current.getWindow().getDecorView(), title);
        while (v != null && v.findViewById(R.id.deleteIV) == null) v = (View) v.getParent();
        if (v == null) throw new IllegalStateException("no row " + title + " on " + app.describe());
        return v.findViewById(R.id.deleteIV);
    }

    private static View find(View v, String text) {
        // Only a whole-text match counts, and the first match in depth-first order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
