/*
 * Drives the Courses tab to a multi-subject course and down its levels, checking the frag_type
 * each new activity is started with and the fragment it shows. openCourse signs in and opens a
 * course tile; openTopic continues from that course's subject list down to one topic. rowOf and
 * find locate a list row's card by its exact text so its lock and count views can be inspected.
 * Some levels expand in place and others start a new activity, so clickText is paired with an
 * asserted follow only where a new screen is expected.
 */
package com.cybevan.main.app.Practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Courses.Fragment.CourseInvoice;
import com.cybevan.main.app.R;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.CourseRoutes;

/**
 * A multi-subject course from the Courses tab: its subjects, a subject's units and chapters, a chapter's topics and
 * a topic's videos and tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MultiSubjectCourseTest {

    /** Signs in, opens the Courses tab, scrolls down to the JEE Advanced row and taps this course's tile. */
    private static AppDriver openCourse(String title) {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.coursesLL);
        RecyclerView rows = (RecyclerView) app.find(R.id.fragment_practice_child_RV2);
        // RecyclerView binds only rows near the visible area; scrolling to the last item and
        // settling lays out the lower rows before clickText looks for the title.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        app.settle();
        app.clickText(title);
        // The tile starts a new activity, so callers begin on the course's subject list.
        assertTrue(app.follow());
        return app;
    }

    /** From the subject list of the JEE Advanced course, walks Physics > Mechanics > Kinematics and taps the topic. */
    private static void openTopic(AppDriver app, String topic) {
        app.clickText("Physics");
        assertTrue(app.follow());
        // Mechanics is a unit that expands in place, so no follow is expected before Kinematics.
        app.clickText("Mechanics");
        app.clickText("Kinematics");
        assertTrue(app.follow());
        app.clickText(topic);
        // Not asserted: a topic with sub-topics expands in place and follow then returns false,
        // while a plain topic starts its content screen.
        app.follow();
    }

    @Test
    public void courseTileOpensTheSubjectsAndASubjectLeadsThroughItsChaptersToATopicsContent() {
        AppDriver app = openCourse("JEE Advanced Complete Course");
        assertEquals("multiple_study", app.current.getIntent().getStringExtra("frag_type"));
        // skip_unit "0" keeps units as their own level; the free course below carries "1" and
        // lists its chapters flat.
        assertEquals("0", app.current.getIntent().getStringExtra("skip_unit"));
        assertTrue(app.describe(), app.describe().contains("[MultipleStudy]"));
        List<String> subjects = app.visibleTexts();
        // Buy Now shows because this course is not bought; the free course offers Add to My
        // Courses in its place.
        assertTrue(subjects.toString(), subjects.contains("Physics") && subjects.contains("Chemistry") && subjects.contains("Buy Now"));

        app.clickText("Physics");
        assertTrue(app.follow());
        assertEquals("unit_chepter", app.current.getIntent().getStringExtra("frag_type"));
        assertTrue(app.describe(), app.describe().contains("[MultiExamPrepLayer1]"));
        // Chapters stay hidden until their unit is opened.
        assertFalse(app.visibleTexts().contains("Kinematics"));
        // A unit with chapters opens in place to list them.
        app.clickText("Mechanics");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("Kinematics"));

        app.clickText("Kinematics");
        assertTrue(app.follow());
        assertEquals("topic_subtopic", app.current.getIntent().getStringExtra("frag_type"));
        assertTrue(app.describe(), app.describe().contains("[MultiExamPrepLayer2]"));
        List<String> topics = app.visibleTexts();
        assertTrue(topics.toString(), topics.contains("Motion in a Straight Line") && topics.contains("Projectile Motion"));

        app.clickText("Motion in a Straight Line");
        assertTrue(app.follow());
        assertEquals("course_detail", app.current.getIntent().getStringExtra("frag_type"));
        assertTrue(app.describe(), app.describe().contains("[CourseDetailFragment]"));
        List<String> content = app.visibleTexts();
        assertTrue(content.toString(), content.contains("Videos") && content.contains("Displacement and velocity") && content.contains("Relative velocity"));
        // The count line reads question count, marks and minutes of the quiz: 1 question, 4 marks
        // and 30 minutes here.
        assertTrue(content.toString(), content.contains("Tests") && content.contains("Straight Line Motion Quiz") && content.contains("1 Questions | 4 Marks | 30 Mins"));
        // Content is limited to the chosen topic; this video sits under the Projectile Motion
        // branch.
        assertFalse(content.toString(), content.contains("Range of a projectile"));
    }

    @Test
    public void lockedItemsOfAnUnboughtCourseAreMarkedAndALockedVideoLeadsToTheInvoice() {
        AppDriver app = openCourse("JEE Advanced Complete Course");
        openTopic(app, "Motion in a Straight Line");
        // Free and locked rows differ in which view is shown: a free test shows its count text, a
        // locked one the lock icon instead.
        android.view.View freeTest = rowOf(app, "Straight Line Motion Quiz");
        android.view.View lockedTest = rowOf(app, "Relative Motion Test");
        assertTrue(freeTest.findViewById(R.id.countTextTV).isShown());
        assertFalse(freeTest.findViewById(R.id.locIV).isShown());
        assertTrue(lockedTest.findViewById(R.id.locIV).isShown());
        assertFalse(lockedTest.findViewById(R.id.countTextTV).isShown());
        // Videos are locked the same way, through locIV on their row.
        assertTrue(rowOf(app, "Relative velocity").findViewById(R.id.locIV).isShown());

        // Tapping a locked video toasts the buy message and then starts the invoice screen, so
        // follow must succeed after the toast.
        app.clickText("Relative velocity");
        assertEquals("Please buy this course or add to my course", ShadowToast.getTextOfLatestToast());
        assertTrue(app.follow());
        assertEquals("course_invoice", app.current.getIntent().getStringExtra("frag_type"));
        assertTrue(((CourseActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CourseInvoice);
        List<String> texts = app.visibleTexts();
        // The invoice shows this course's own title and price, with the rupee sign.
        assertTrue(texts.toString(), texts.contains("JEE Advanced Complete Course") && texts.contains("₹ 3999"));
    }

    @Test
    public void subTopicOpensItsOwnContentAndATopicOpenedAfterItOpensTheTopicsContent() {
        AppDriver app = openCourse("JEE Advanced Complete Course");
        openTopic(app, "Projectile Motion");
        // A topic with sub-topics opens in place to list them.
        assertTrue(app.describe(), app.describe().contains("[MultiExamPrepLayer2]"));
        // Still on MultiExamPrepLayer2, the topic's sub-topics are added to the same list.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("Range and Maximum Height"));
        app.clickText("Range and Maximum Height");
        assertTrue(app.follow());
        List<String> content = app.visibleTexts();
        assertTrue(content.toString(), content.contains("Range of a projectile"));
        // The sub-topic's content has only videos, so no Tests heading shows.
        assertFalse(content.toString(), content.contains("Tests"));

        // Back returns to the topic list; the other topic opened afterwards must show its own
        // content, not what the sub-topic left.
        app.back();
        app.clickText("Motion in a Straight Line");
        assertTrue(app.follow());
        content = app.visibleTexts();
        assertTrue(content.toString(), content.contains("Displacement and velocity"));
        assertFalse(content.toString(), content.contains("Range of a projectile"));
    }

    @Test
    public void freeCourseThatSkipsUnitsIsAddedToMyCoursesAndListsItsChaptersFlat() {
        AppDriver app = openCourse("JEE Advanced Maths Free Chapters");
        assertEquals("1", app.current.getIntent().getStringExtra("skip_unit"));
        // A free course offers Add to My Courses in place of Buy Now.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("Add to My Courses"));
        app.clickText("Add to My Courses");
        // The tap must reach the backend: its course routes now hold user "1" enrolled, and the
        // bottom button disappears without reopening the page.
        assertTrue(app.backend().area(CourseRoutes.class).enrolled("1", "505"));
        assertFalse(app.find(R.id.buttonLow).isShown());

        app.clickText("Mathematics");
        assertTrue(app.follow());
        assertTrue(app.describe(), app.describe().contains("[MultiExamPrepLayer1]"));
        // The chapters of every unit, without the units.
        List<String> chapters = app.visibleTexts();
        assertTrue(chapters.toString(), chapters.contains("Quadratic Equations") && chapters.contains("Limits"));
        assertFalse(chapters.toString(), chapters.contains("Algebra") || chapters.contains("Calculus"));
        // Enrolment carries to the chapter list, whose bottom button stays hidden too.
        assertFalse(app.find(R.id.buttonLow).isShown());

        // A chapter with no topics yet opens nothing.
        app.clickText("Quadratic Equations");
        assertFalse(app.follow());
        // The list stays usable after the empty chapter: Limits, which has topics, opens its topic
        // screen.
        app.clickText("Limits");
        assertTrue(app.follow());
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("Standard Limits"));
    }

    /** The list row (card) that shows this title. */
    private static android.view.View rowOf(AppDriver app, String title) {
        // Searches the whole window from the decor view and takes the first match in view order; a
        // missing title fails with the screen's description.
        android.view.View v = find(app.current.getWindow().getDecorView(), title);
        if (v == null) throw new IllegalStateException("no \"" + title + "\" on " + app.describe());
        while (!(v.getParent() instanceof RecyclerView)) v = (android.view.View) v.getParent();
        return v;
    }

    /**
     * Depth-first search for a TextView whose text equals the string exactly; children are tried
     * in index order, the first hit returns and null means none. For example "Tests" does not
     * match a view reading "Tests (2)".
     */
    private static android.view.View find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) v).getText()))) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
