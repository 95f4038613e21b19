package com.cybevan.main.app.Courses;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Courses.documentViewers.PdfViewer;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.OfflineData.EduSquadzDownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

/**
 * A PDF note in a course's curriculum: downloaded from the server's files, opened from the device in the PDF screen,
 * then deleted again; a locked note of a course not held is neither.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CurriculumFilesTest {

    /** Opens a course's curriculum from its page, on a phone with 1 GB free (a download needs twice the file's size). */
    private static AppDriver openCurriculum(String courseId) {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 262144, 262144);
        AppDriver app = CurriculumQuizTest.openCoursePage(courseId);
        app.click(R.id.singleCourseCurriculumBtn);
        assertTrue(app.follow());
        return app;
    }

    @Test
    public void pdfNoteIsDownloadedOpenedAndDeleted() throws Exception {
        // The free course's note.
        AppDriver app = openCurriculum("502");
        Activity curriculum = app.current;
        View row = rowOf(app, "Percentages Notes");

        // Download: the file lands in the app's files under the link's name.
        row.findViewById(R.id.downloadIV).performClick();
        File saved = new File(curriculum.getFilesDir(), "percentages-notes.pdf");
        for (int i = 0; i < 40 && !row.findViewById(R.id.downloadIV).isShown(); i++) {
            Thread.sleep(100);
            app.settle();
        }
        assertArrayEquals(app.backend().files.get("/uploads/notes/percentages-notes.pdf"), Files.readAllBytes(saved.toPath()));
        assertEquals(curriculum.getString(R.string.downloaded_offline),
                ((TextView) row.findViewById(R.id.messageTV)).getText().toString());

        // Open: the row's eye button shows the downloaded file in the PDF screen.
        row.findViewById(R.id.downloadIV).performClick();
        app.settle();
        assertTrue(app.follow());
        assertEquals("pdf", app.current.getIntent().getStringExtra("frag_type"));
        assertEquals(saved.getPath(), app.current.getIntent().getStringExtra("path"));
        assertTrue(app.describe(), ((CourseActivity) app.current).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PdfViewer));

        // Delete: confirmed, the file and its record go and the row offers the download again.
        app.current = curriculum;
        row.findViewById(R.id.deleteIV).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(android.R.id.button1).performClick();
        app.settle();
        assertNull(EduSquadzDownloadManager.getOfflineDataIds("9001", "pdf", curriculum, "502"));
        assertFalse(saved.exists());
        assertFalse(row.findViewById(R.id.deleteIV).isShown());
        assertTrue(row.findViewById(R.id.downloadIV).isShown());
    }

    @Test
    public void lockedNoteOfACourseNotHeldIsNeitherDownloadedNorOpened() {
        AppDriver app = openCurriculum("501");
        View row = rowOf(app, "Kinematics Formula Sheet");
        row.findViewById(R.id.downloadIV).performClick();
        row.performClick();
        app.settle();
        assertNull(EduSquadzDownloadManager.getOfflineDataIds("9002", "pdf", app.current, "501"));
        assertFalse(new File(app.current.getFilesDir(), "kinematics-formula-sheet.pdf").exists());
        assertFalse(app.follow());
    }

    /** The curriculum row (the view holding its download button) showing this title. */
    private static View rowOf(AppDriver app, String title) {
        View v = find(app.current.getWindow().getDecorView(), title);
        while (v != null && v.findViewById(R.id.downloadIV) == null) v = (View) v.getParent();
        if (v == null) throw new IllegalStateException("no row " + title + " on " + app.describe());
        return v;
    }

    private static View find(View v, String text) {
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
