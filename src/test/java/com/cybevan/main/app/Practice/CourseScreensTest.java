/*
 * Signs in as the same student and walks below a course's study page. A section holding more than
 * one kind of test opens a list of kinds, and each kind leads to a test list filtered to it. The
 * JEE course's Concepts tile lists sections whose rows open the notes screen. Screens are read
 * back through the driver's describe(), which names fragments in brackets, and visibleTexts(); the
 * tall screen qualifier keeps more of each list laid out at once.
 */
package com.cybevan.main.app.Practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A course's study screens below its study page, as the app joins them from the course's rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CourseScreensTest {

    @Test
    public void sectionWithSeveralKindsOfTestListsTheKindsThenTheTestsOfTheChosenKind() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.coursesLL);
        app.clickText("GATE Aptitude Starter");
        assertTrue(app.follow());
        // The course page asks for storage as it opens, so the permission is granted before its
        // section rows are read.
        app.grantPermissions();
        assertTrue(app.describe(), app.describe().contains("[SingleStudy]"));

        // The section holds chapter tests and a mock test, so its row opens the list of kinds first.
        app.clickText("Quantitative Aptitude");
        assertTrue(app.follow());
        assertEquals("examprep", app.current.getIntent().getStringExtra("frag_type"));
        assertTrue(app.describe(), app.describe().contains("[ExamPrepLayer1]"));
        List<String> kinds = app.visibleTexts();
        assertTrue(kinds.toString(), kinds.contains("Test(s)") && kinds.contains("Mock Test(s)"));

        app.clickText("Test(s)");
        assertTrue(app.follow());
        assertTrue(app.describe(), app.describe().contains("[ExamPrepLayer2]"));
        List<String> tests = app.visibleTexts();
        assertTrue(tests.toString(), tests.contains("Percentages Quiz"));
        // Each kind filters the tests: the mock test must not show among the chapter tests, and
        // the reverse is checked below.
        assertFalse(tests.toString(), tests.contains("Aptitude Mock 1"));

        // Back returns to the kind list, so the second kind is chosen without reopening the
        // course.
        app.back();
        app.clickText("Mock Test(s)");
        assertTrue(app.follow());
        tests = app.visibleTexts();
        assertTrue(tests.toString(), tests.contains("Aptitude Mock 1"));
        assertFalse(tests.toString(), tests.contains("Percentages Quiz"));
    }

    @Test
    public void conceptsTileListsTheSectionsAndASectionOpensItsNotes() {
        AppDriver app = PracticeTabTest.openJeeCourse();
        // The Concepts tile switches the study page in place, with no new activity, so its
        // sections can be read right away.
        app.clickText("Concepts");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("Mechanics"));
        app.clickText("Mechanics");
        assertTrue(app.follow());
        // A sections row here starts the notes screen with frag_type "concepts", unlike the
        // "examprep" intent of a tests row.
        assertEquals("concepts", app.current.getIntent().getStringExtra("frag_type"));
        assertTrue(app.describe(), app.describe().contains("[ConceptsExamPrep]"));
        List<String> notes = app.visibleTexts();
        assertTrue(notes.toString(), notes.contains("Equations of motion") && notes.contains("Friction"));
    }
}
