/*
 * Robolectric tests for My Notes, rewards, coins and the post intro. Notes are saved through the
 * feed card's popup menu or the bookmark icons on article and concept screens. They are then read
 * from the My Notes list, both unfiltered and under its popup filters. findList and tapPopup drive
 * the popup menus, and rowTexts binds every row of the notes list to read its texts.
 */
package com.cybevan.main.app.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Feeds.Activity.IBTPostIntro;
import com.cybevan.main.app.Feeds.Activity.PostActivity;
import com.cybevan.main.app.Feeds.FeedScreens;
import com.cybevan.main.app.MyProfile.MyNotes;
import com.cybevan.main.app.Profile.RewardPoints.RewardPointsActivity;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Study.Activity.TotalCoinActivity;
import com.cybevan.main.app.Utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotesRewardsTest {

    @Test
    public void aPostSavedFromTheFeedShowsInMyNotes() {
        AppDriver app = new AppDriver();
        Activity main = app.signInToMain("9876543210", "asha@123");
        Drawer.open(app, R.string.nav_my_notes);
        assertTrue(app.current instanceof MyNotes);
        // Before anything is saved, My Notes shows the empty-state text; it is then closed so the
        // feed can be used.
        assertTrue(app.visibleTexts().contains(app.current.getString(R.string.you_have_not_saved_anything)));
        app.current.finish();

        // MyNotes was finished, so app.current points back at the main screen before the feed card
        // is touched.
        app.current = main;
        String post = FeedScreens.posts(main).get(0);
        View card = FeedScreens.card(app, post);
        card.findViewById(R.id.feedOptionIV).performClick();
        app.settle();
        // The card's menu shows in a popup window; tap its "save to my notes" row.
        android.widget.PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        // The popup menu's rows live in a ListView somewhere inside the popup window's content
        // view.
        android.widget.ListView rows = findList(popup.getContentView());
        String save = main.getString(R.string.savetomynotes);
        int at = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each adapter item is a MenuItem, and its title is compared with contentEquals
            // because a title is a CharSequence; the last matching row wins.
            if (save.contentEquals(((android.view.MenuItem) rows.getAdapter().getItem(i)).getTitle())) at = i;
        }
        // performItemClick needs a row view, so one is built from the adapter for that position.
        rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, rows.getAdapter().getItemId(at));
        app.settle();

        Drawer.open(app, R.string.nav_my_notes);
        assertTrue(app.current instanceof MyNotes);
        List<String> texts = app.visibleTexts();
        // After saving, the empty-state text is gone and the post's text is a row.
        assertFalse(texts.contains(app.current.getString(R.string.you_have_not_saved_anything)));
        assertTrue(texts + " / " + post, texts.contains(post));
    }

    /**
     * Depth-first search of the view tree; returns the first ListView found, or null when the tree
     * has none.
     */
    private static android.widget.ListView findList(View v) {
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row with this title in the popup menu the app shows last. */
    private static void tapPopup(AppDriver app, int title) {
        // Reads the popup the application showed last, so it must be called right after the click
        // that opens the menu.
        android.widget.ListView rows = findList(shadowOf(app.current.getApplication()).getLatestPopupWindow().getContentView());
        String text = app.current.getString(title);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Taps the first row whose title matches and stops; settle lets the click's work
            // finish before the caller reads the screen.
            if (text.contentEquals(((android.view.MenuItem) rows.getAdapter().getItem(i)).getTitle())) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, rows.getAdapter().getItemId(i));
                app.settle();
                return;
            }
        }
        // Fails the test at once when no row carries the title, rather than tapping nothing.
        throw new AssertionError("no popup row " + text);
    }

    @Test
    public void dailyDoseAndStudyNotesShowInMyNotesUnderTheirFilters() {
        // The institute set-up with study (and daily dose): the student saves an article and a concept.
        AppDriver app = new AppDriver("home");
        app.signInToMain("9876543210", "asha@123");
        // The daily dose article is bookmarked first; finish closes its screen and back returns to
        // the home screen.
        app.click(R.id.dailyDoseLL);
        app.clickText("Articles");
        // follow returns true when the click started a new screen and makes that screen current.
        assertTrue(app.follow());
        app.click(R.id.ibt_single_vd_iv_bookmark);
        app.current.finish();
        app.back();
        // The concept is reached through the course, then the chapter, then the concept tile, and
        // bookmarked on its screen.
        app.click(R.id.coursesLL);
        app.clickText("Physics for JEE");
        assertTrue(app.follow());
        app.clickText("Kinematics");
        app.click(R.id.frag_study_concept_LL);
        app.click(R.id.ibt_single_vd_iv_bookmark);
        app.current.finish();
        app.back();

        Drawer.open(app, R.string.nav_my_notes);
        assertTrue(app.current instanceof MyNotes);
        // Without a filter, both saved items are listed.
        List<String> texts = rowTexts(app);
        assertTrue(texts.toString(), texts.containsAll(List.of("How to plan your revision", "Displacement and distance")));
        // The title bar opens the filter popup; each filter must show only its own kind of saved
        // item.
        app.click(R.id.titleRL);
        tapPopup(app, R.string.concepts);
        texts = rowTexts(app);
        assertTrue(texts.toString(), texts.contains("Displacement and distance") && !texts.contains("How to plan your revision"));
        app.click(R.id.titleRL);
        tapPopup(app, R.string.articles);
        texts = rowTexts(app);
        assertTrue(texts.toString(), texts.contains("How to plan your revision") && !texts.contains("Displacement and distance"));
        app.click(R.id.titleRL);
        // Nothing was saved as an MCQ, so that filter shows the empty-state text.
        tapPopup(app, R.string.mcq);
        assertTrue(app.visibleTexts().contains(app.current.getString(R.string.you_have_not_saved_anything)));
    }

    /** The texts of every row of the notes list, each row bound as the list binds it (one card fills the screen). */
    private static List<String> rowTexts(AppDriver app) {
        // The loop checks for an adapter on every pass, so a list with no adapter yields an empty
        // result.
        androidx.recyclerview.widget.RecyclerView list = app.current.findViewById(R.id.feedRV);
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Each position gets a new holder of its own view type, bound by the adapter, so every
            // item is read whatever its position on screen.
            androidx.recyclerview.widget.RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            collect(row.itemView, out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Adds non-empty TextView texts in depth-first order, each parent before its children.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void walletShowsTheRewardsAndOpensTheirHistory() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        Drawer.open(app, R.string.nav_reward_points);
        assertTrue(app.current instanceof RewardPointsActivity);
        // The wallet's points must read 160.
        assertEquals("160", ((TextView) app.current.findViewById(R.id.rewardPointsTV)).getText().toString());
        // Only the end of the cash text is checked, so whatever comes before the amount of 150
        // does not matter.
        assertTrue(((TextView) app.current.findViewById(R.id.rewardCashTV)).getText().toString().endsWith(" 150"));
        app.click(R.id.rewardTransactionsBtn);
        assertTrue(app.follow());
        assertTrue(app.current instanceof PostActivity);
        // The transactions open in PostActivity, which must list the name line of a transaction.
        assertTrue(app.describe(), app.visibleTexts().contains("Name:Pooja Das"));
    }

    @Test
    public void totalCoinsExplainsHowCoinsAreEarned() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        Drawer.open(app, R.string.nav_coins);
        assertTrue(app.current instanceof TotalCoinActivity);
        // The coins screen shows its title, and its toolbar back button closes it.
        assertTrue(app.visibleTexts().contains(app.current.getString(R.string.total_coins_title)));
        app.click(R.id.ibt_toolbar_back);
        assertTrue(app.current.isFinishing());
    }

    @Test
    public void postIntroIsShownOnceThenOffersThePostTypes() {
        AppDriver app = new AppDriver();
        Activity main = app.signInToMain("9876543210", "asha@123");
        app.click(R.id.PostFAB);
        assertTrue(app.follow());
        assertTrue(app.current instanceof IBTPostIntro);
        // Three taps step through the intro; afterwards the first_post flag is stored as true and
        // the post-type sheet is showing.
        for (int i = 0; i < 3; i++) app.click(R.id.ibt_post_query_info_tv);
        assertTrue(SharedPreference.getInstance().getBoolean("first_post"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Choosing MCQ closes the intro and opens PostActivity with frag_type "post_frag".
        sheet.findViewById(R.id.bs_share_mcq_LL).performClick();
        app.settle();
        assertTrue(app.current.isFinishing());
        assertTrue(app.follow());
        assertTrue(app.current instanceof PostActivity);
        assertEquals("post_frag", app.current.getIntent().getStringExtra("frag_type"));

        // The next time, the post types come at once.
        app.current = main;
        // On the second tap of the post button, after the flag is set, the sheet offering the post
        // types, video upload among them, is showing.
        app.click(R.id.PostFAB);
        assertTrue(app.follow());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.bs_upload_videos_LL) != null);
    }
}
