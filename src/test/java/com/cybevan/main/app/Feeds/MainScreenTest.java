/*
 * Checks the main screen's navigation on a tall Robolectric screen. Each bottom tab must put its
 * own page in the content area, read through FeedScreens.page. Each drawer row must either start
 * an activity or replace that page. A second test signs in under the "home" set-up and checks
 * which pages its tabs open.
 */
package com.cybevan.main.app.Feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Batches.Fragment.BatchesRootFragment;
import com.cybevan.main.app.DailyDose.Fragment.DailyDoseFragment;
import com.cybevan.main.app.Feeds.Activity.FeedsActivity;
import com.cybevan.main.app.Feeds.Fragment.FeedsFragment;
import com.cybevan.main.app.Practice.Fragment.IBTPracticeFragment;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Study.Fragment.StudyFragment;
import com.cybevan.main.app.home.fragment.HomeFragment;
import com.cybevan.main.app.video.Fragment.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen's tabs and drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class MainScreenTest {

    @Test
    public void eachTabOpensItsPageAndEachDrawerRowItsScreen() {
        AppDriver app = new AppDriver();
        Activity main = app.signInToMain("9876543210", "asha@123");
        // Signing in lands on FeedsActivity with the feed page showing and a seeded post's text on
        // screen.
        assertTrue(main instanceof FeedsActivity);
        assertTrue(FeedScreens.page(main) instanceof FeedsFragment);
        assertTrue(app.visibleTexts().contains("Why does the mitochondrion have its own DNA?"));

        app.click(R.id.videosLL);
        assertTrue(FeedScreens.page(main) instanceof VideoFragment);
        app.click(R.id.coursesLL);
        assertTrue(FeedScreens.page(main) instanceof IBTPracticeFragment);
        app.click(R.id.dailyDoseLL);
        assertTrue(FeedScreens.page(main) instanceof DailyDoseFragment);
        app.click(R.id.batchesLL);
        assertTrue(FeedScreens.page(main) instanceof BatchesRootFragment);
        app.click(R.id.homeLL);
        // The home tab must bring the feed page back after the other tabs have replaced it.
        assertTrue(FeedScreens.page(main) instanceof FeedsFragment);

        // Every drawer row opens a screen, or a page in the content area.
        ListView rows = main.findViewById(R.id.navDrawerLV);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // The page is kept by reference so that a row which starts no activity can be shown to
            // have replaced it.
            Object pageBefore = FeedScreens.page(main);
            rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            app.settle();
            // getNextStartedActivity hands back each started intent once, so only an activity
            // started by this row's click is seen here.
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null) {
                // The regex drops everything up to the last dot of the class name, and an
                // AdapterType extra is appended. A followers screen opened with type 1 is
                // therefore recorded as "IBTFollowers1", and two rows opening the same activity
                // stay apart.
                opened.add(next.getComponent().getShortClassName().replaceAll(".*\\.", "")
                        + (next.hasExtra("AdapterType") ? next.getIntExtra("AdapterType", 0) : ""));
            } else {
                // The comparison is by reference, so a new page instance passes even when it has
                // the same class as the one before.
                assertTrue("row " + i + " opened nothing", FeedScreens.page(main) != pageBefore);
                opened.add(FeedScreens.page(main).getClass().getSimpleName());
            }
        }
        // containsAll ignores order and any extra entries, such as the page class names from rows
        // that open a page; the failure message lists everything that was opened.
        assertTrue(opened.toString(), opened.containsAll(Arrays.asList("ProfileActivity", "MyNotes", "IBTFollowers1",
                "IBTFollowers2", "TotalCoinActivity", "RewardPointsActivity", "ShareEarn", "EnquiryMainActivity",
                "HelpActivity", "ContactUsActivity")));
    }

    /**
     * The home set-up has a home page for its discussion and lacks exam preparation: the first tab is Home and opens
     * the home page, and the courses tab, kept for study, opens study instead of the practice courses. (Neither
     * set-up lacks daily dose or batch management, so their tabs show in both.)
     */
    @Test
    public void theHomeSetUpsTabsOpenHomeAndStudyInPlaceOfFeedsAndExamPreparation() {
        AppDriver app = new AppDriver("home");
        Activity main = app.signInToMain("9876543210", "asha@123");
        assertEquals(main.getString(R.string.nav_tab_home), ((TextView) main.findViewById(R.id.homeTabTV)).getText().toString());
        // Under this set-up the first tab's page is HomeFragment, not FeedsFragment.
        assertTrue(FeedScreens.page(main) instanceof HomeFragment);
        app.click(R.id.coursesLL);
        assertTrue(FeedScreens.page(main) instanceof StudyFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.dailyDoseLL).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.batchesLL).getVisibility());
    }
}
