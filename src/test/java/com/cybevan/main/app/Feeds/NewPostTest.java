/*
 * Writes posts through the composer and checks both the screens that follow and the post stored in
 * the backend's FeedRoutes area. Each test signs in, opens the composer through openComposer,
 * fills it and submits once, which leads to the exam chooser. It then picks an exam with
 * chooseExam and submits again, and the stored post is read after that second submit. The cases
 * cover a topic with a tagged person, the similar-posts page, the MCQ answer check and a picture
 * picked from the gallery.
 */
package com.cybevan.main.app.Feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Feeds.Activity.FeedsActivity;
import com.cybevan.main.app.Feeds.Activity.PostActivity;
import com.cybevan.main.app.Feeds.Activity.TagSelection;
import com.cybevan.main.app.Feeds.Fragment.CongratulationScreen;
import com.cybevan.main.app.Feeds.Fragment.SuggestedPost;
import com.cybevan.main.app.R;
import com.darsh.multipleimageselect.helpers.Constants;
import com.darsh.multipleimageselect.models.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import standin.FeedRoutes;

/** A new post (query, MCQ, picture) with its exam, subject, topic and tagged people heads the feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class NewPostTest {

    /** From the feed's "let's talk" row, the bottom sheet entry with this id opens the composer. */
    static void openComposer(AppDriver app, int sheetEntry) {
        // The let's-talk row opens a bottom sheet first; callers then pass the query, info or MCQ
        // entry of that sheet.
        app.click(R.id.upperPanelFeed);
        app.click(sheetEntry);
        // follow() must return true before the caller types into the composer.
        assertTrue(app.follow());
    }

    /** In the exam chooser the post screen opened: the first sub-exam, then the named subject (or Skip). */
    static void chooseExam(AppDriver app, String subject) {
        // The chooser must already have been started, by a submit made without an exam.
        assertTrue(app.follow());
        ViewGroup exams = (ViewGroup) app.find(R.id.ibt_frag_choose_sub_exam_LL);
        // Only the first sub-exam is used; the same container id is looked up again below, because
        // after this tap it lists that exam's subjects.
        exams.getChildAt(0).findViewById(R.id.examsCategoryMainLL).performClick();
        app.settle();
        // "Skip" is not a row title but the select-all control, used when no subject is wanted.
        if (subject.equals("Skip")) {
            app.click(R.id.select_all_exams);
        } else {
            ViewGroup subjects = (ViewGroup) app.find(R.id.ibt_frag_choose_sub_exam_LL);
            // Every row whose title matches is tapped, since the loop has no break; if none
            // matches, nothing is tapped and the finishing check below fails.
            for (int i = 0; i < subjects.getChildCount(); i++) {
                View row = subjects.getChildAt(i);
                if (subject.contentEquals(((android.widget.TextView) row.findViewById(R.id.examsCategoryTitleTV)).getText()))
                    row.findViewById(R.id.examsCategoryMainLL).performClick();
            }
            app.settle();
        }
        // Choosing a subject, or Skip, must finish the chooser before back returns to the composer
        // for the second submit.
        assertTrue(app.current.isFinishing());
        app.back();
    }

    @Test
    public void queryWithExamTopicAndTaggedTeacherHeadsTheFeed() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        openComposer(app, R.id.bs_post_a_query_LL);
        app.type(R.id.newPostET, "How do I remember the order of the planets?");

        // The topic is picked by its visible text once the add-topic control has opened the
        // choices.
        app.click(R.id.newPostAddTopicTV);
        app.clickText("Physics");
        app.click(R.id.newPostTagPeopleTV);
        assertTrue(app.follow());
        assertTrue(app.current instanceof TagSelection);
        app.clickText("Ravi Kumar");
        // The toolbar's next button confirms the tagged people; after going back, the tagged name
        // must show in the composer.
        app.click(R.id.ibt_toolbar_next);
        app.back();
        assertTrue(app.visibleTexts().contains("Ravi Kumar"));

        // Without an exam the post can't go out: the exam chooser opens.
        app.click(R.id.newPostSubmitTV);
        // A first submit without an exam shows this toast and opens the exam chooser, which
        // chooseExam then follows.
        assertEquals(app.current.getString(R.string.choose_exam_to_post), ShadowToast.getTextOfLatestToast());
        chooseExam(app, "Physics");
        app.click(R.id.newPostSubmitTV);

        assertTrue(app.follow());
        assertTrue(FeedScreens.page(app.current) instanceof CongratulationScreen);
        // The coin figure is taken from FeedRoutes.COINS_FOR_POST, so the screen and the backend
        // must agree on it.
        assertTrue(app.visibleTexts().contains("You Earned " + FeedRoutes.COINS_FOR_POST + " Coins!"));
        app.click(R.id.laterBtn);
        // Leaving the congratulation page by the later button lands back on the feed, where the
        // new post must head the list.
        assertTrue(app.follow());
        assertTrue(app.current instanceof FeedsActivity);
        assertEquals("How do I remember the order of the planets?", FeedScreens.posts(app.current).get(0));

        // The backend keeps the newest post at index 0.
        FeedRoutes.Post post = app.backend().area(FeedRoutes.class).posts.get(0);
        assertEquals("user_post_type_doubt", post.post_type);
        // The stored ids are compared as strings; tag_people holds one entry, so joining it gives
        // just that id.
        assertEquals("11", post.sub_cate_id);
        assertEquals("1", post.subject_id);
        assertEquals("1", post.post_tag);
        assertEquals("2", String.join(",", post.tag_people));
    }

    @Test
    public void similarPostsAreShownFirstAndThePostStillGoesOut() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        openComposer(app, R.id.bs_share_info_LL);
        // The text shares words with a seeded post, which the similar-posts page must show before
        // the post goes out.
        app.type(R.id.newPostET, "Graphs of motion: how to revise the equations quickly?");
        app.click(R.id.newPostSubmitTV);
        chooseExam(app, "Skip");
        app.click(R.id.newPostSubmitTV);

        assertTrue(app.follow());
        assertTrue(FeedScreens.page(app.current) instanceof SuggestedPost);
        assertTrue(app.visibleTexts().contains("Revise the equations of motion before Monday's test. Focus on graphs and relative velocity."));
        // Posting from the similar-posts page still sends the post; back closes that page and the
        // congratulation page follows.
        app.click(R.id.postBtn);
        app.back();
        assertTrue(app.follow());
        assertTrue(FeedScreens.page(app.current) instanceof CongratulationScreen);
        assertEquals("Graphs of motion: how to revise the equations quickly?", app.backend().area(FeedRoutes.class).posts.get(0).text);
    }

    @Test
    public void mcqNeedsTheRightAnswerChosen() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        openComposer(app, R.id.bs_share_mcq_LL);
        app.type(R.id.newPostET, "Which planet is the largest?");
        app.type(R.id.newPostOption1ET, "Mars");
        app.type(R.id.newPostOption2ET, "Jupiter");
        app.click(R.id.newPostSubmitTV);
        // With no right answer chosen, the submit stops at this toast and starts nothing, which
        // follow() returning false confirms.
        assertEquals(app.current.getString(R.string.choose_right_answer), ShadowToast.getTextOfLatestToast());
        assertTrue(!app.follow());

        // The second radio button marks the second option, Jupiter, as right, stored as "2"; only
        // two options were typed, so two answers are stored.
        app.click(R.id.newPostAnswer2RB);
        app.click(R.id.newPostSubmitTV);
        chooseExam(app, "Physics");
        app.click(R.id.newPostSubmitTV);
        assertTrue(app.follow());
        FeedRoutes.Post post = app.backend().area(FeedRoutes.class).posts.get(0);
        assertEquals("user_post_type_mcq", post.post_type);
        assertEquals("Which planet is the largest?", post.question);
        assertEquals("2", post.right_answer);
        assertEquals(2, post.answers.length);
    }

    @Test
    public void pictureIsUploadedAndShownWithThePost() throws Exception {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        openComposer(app, R.id.bs_share_info_LL);
        app.type(R.id.newPostET, "My notes on circuits");
        app.click(R.id.newPostAddImageTV);
        // Granting permissions lets the add-image tap go on to start the gallery picker for a
        // result.
        app.grantPermissions();

        // The gallery picker hands back one picture.
        File picture = File.createTempFile("circuit", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker request is taken off the composer and answered with RESULT_OK and a one-image
        // list under the picker library's extra key.
        Intent picker = shadowOf(app.current).getNextStartedActivityForResult().intent;
        assertEquals("com.darsh.multipleimageselect.activities.AlbumSelectActivity", picker.getComponent().getClassName());
        ArrayList<Image> picked = new ArrayList<>();
        picked.add(new Image(1, picture.getName(), picture.getPath(), true));
        shadowOf(app.current).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Constants.INTENT_EXTRA_IMAGES, picked));
        app.settle();
        // The image row must be visible once the picture is accepted.
        assertEquals(View.VISIBLE, app.find(R.id.newPostImageRL).getVisibility());

        app.click(R.id.newPostSubmitTV);
        chooseExam(app, "Physics");
        app.click(R.id.newPostSubmitTV);
        assertTrue(app.follow());
        FeedRoutes.Post post = app.backend().area(FeedRoutes.class).posts.get(0);
        assertEquals("My notes on circuits", post.text);
        // Both the post's picture path and one uploaded file key must end with the temp file's
        // name.
        assertTrue(post.display_picture, post.display_picture.endsWith(picture.getName()));
        assertTrue(app.backend().files.keySet().stream().anyMatch(k -> k.endsWith(picture.getName())));
    }
}
