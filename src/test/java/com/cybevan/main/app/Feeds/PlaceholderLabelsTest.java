/*
 * Walks a new user from launch through intro, language, sign-up, OTP and course choice to the main
 * screen's pages. At each stop it checks that no text on screen is one of a fixed list of labels
 * made from view ids. Each check fails with app.describe() as its message.
 */
package com.cybevan.main.app.Feeds;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.CheckBox;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Feeds.Activity.FeedsActivity;
import com.cybevan.main.app.Login.Activity.ChooseCoursesActivity;
import com.cybevan.main.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.LoginRoutes;

/** No label made from a view id shows on the screens from the start to the main screen's pages. */
@RunWith(RobolectricTestRunner.class)
public class PlaceholderLabelsTest {

    /**
     * Texts are matched whole, so a longer text that merely contains one of these does not count.
     */
    private static final List<String> PLACEHOLDERS = List.of("Upper panel feed", "Image", "Peopleknown view all",
            "Damsid", "Check box", "Radio button1", "Radio button2", "1", "Exams category main", "Parent", "Title",
            "Resendotp", "Error", "Subtitle", "Current affair subtitle", "Main parent", "Category iii", "Category i",
            "Course cat see all");

    private static void assertNoPlaceholders(AppDriver app) {
        // A copy is taken because retainAll changes the list it is called on; what is left are the
        // shown texts that are placeholders.
        List<String> shown = new ArrayList<>(app.visibleTexts());
        shown.retainAll(PLACEHOLDERS);
        assertTrue(app.describe(), shown.isEmpty());
    }

    @Test
    public void signUpToTheMainScreenAndItsPagesShowNoPlaceholders() {
        AppDriver app = new AppDriver();
        app.launch();
        app.follow();
        app.click(R.id.introSkipTV);
        app.follow();
        assertNoPlaceholders(app);
        app.click(R.id.englishRL);
        app.click(R.id.continue_btn);
        app.follow();
        app.click(R.id.loginSignUpTV);
        assertNoPlaceholders(app);
        // The institute id field shows only once its box is ticked.
        assertFalse(app.find(R.id.damsidET).isShown());
        // The box is ticked and then unticked again, so sign-up goes on without the institute id.
        app.click(R.id.damsidCB);
        assertTrue(app.find(R.id.damsidET).isShown());
        app.click(R.id.damsidCB);
        app.type(R.id.nameTV, "Kiran Rao");
        app.type(R.id.emailTV, "kiran@mail.invalid");
        app.type(R.id.et_mobile, "9123456784");
        app.type(R.id.passwordET, "kiran@2024");
        ((CheckBox) app.find(R.id.check_box)).setChecked(true);
        app.click(R.id.signupBtn);
        assertNoPlaceholders(app);
        // The OTP sent to the new number is read from the backend's LoginRoutes area.
        app.type(R.id.pin_hidden_edittext, app.backend().area(LoginRoutes.class).otps.get("9123456784"));
        app.click(R.id.verifyBtn);
        assertTrue(app.follow());
        assertTrue(app.current instanceof ChooseCoursesActivity);
        assertNoPlaceholders(app);

        // The stream row's one label opens its exams.
        app.clickText("Select");
        ((ViewGroup) app.find(R.id.ibt_frag_choose_sub_exam_LL)).getChildAt(0).findViewById(R.id.sub_cat_cb).performClick();
        app.click(R.id.btn_done);
        app.click(R.id.course_selection_btn_next);
        // The skip step is optional: when find returns null, the first tap on next has already led
        // on.
        if (app.find(R.id.skip) != null) {
            app.click(R.id.skip);
            app.click(R.id.course_selection_btn_next);
        }
        app.follow();
        assertTrue(app.current instanceof FeedsActivity);
        assertTrue(app.visibleTexts().contains(app.current.getString(R.string.write_post)));
        assertNoPlaceholders(app);
        app.click(R.id.videosLL);
        assertNoPlaceholders(app);
        app.click(R.id.dailyDoseLL);
        // Each daily dose entry opens a screen of its own, which is checked and then left with
        // back before the next entry.
        for (String dose : List.of("Current Affairs", "Daily Quiz")) {
            app.clickText(dose);
            assertTrue(app.follow());
            assertNoPlaceholders(app);
            app.back();
        }
    }
}
