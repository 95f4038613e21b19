/*
 * Robolectric tests of the exam-choice screen and of the terms page in the sign-up form. The first
 * test changes a signed-in user's exam choice from the feed menu. It then checks the backend, the
 * toast, the local "category" record and that the screen closes. The second checks that Next with
 * nothing ticked does nothing, and the third opens the terms inside SignInActivity and goes back.
 */
package com.cybevan.main.app.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Common.CommonWebViewFragment;
import com.cybevan.main.app.Feeds.FeedScreens;
import com.cybevan.main.app.Login.Activity.ChooseCoursesActivity;
import com.cybevan.main.app.Login.Activity.SignInActivity;
import com.cybevan.main.app.Login.Fragment.SignUp;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Utils.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class ExamChoiceTermsTest {

    /** A later change of the exam choice, from the feed's "My Preferences" menu entry. */
    @Test
    public void changedExamChoiceIsSavedAndStored() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876500001", "ravi@123");
        // Opens the popup anchored on titleRL and picks the entry whose text is the my_preferences
        // string.
        FeedScreens.chooseFromPopup(app, R.id.titleRL, app.current.getString(R.string.my_preferences));
        assertTrue(app.follow());
        ChooseCoursesActivity choose = (ChooseCoursesActivity) app.current;
        // The same activity serves the first choice and a later change; here the header carries
        // the change wording.
        assertEquals(app.current.getString(R.string.my_exam_preferences), ((TextView) app.find(R.id.helloTV)).getText().toString());
        app.tickFirstSubExam(1);
        app.click(R.id.course_selection_btn_next);

        // signInToMain already chose exam "11", so ticking one more sub exam adds "21"; the
        // backend stores the ids comma-joined, under the key spelled "prefrences".
        assertEquals("11,21", app.backend().store.users.get("2").extra.get("prefrences"));
        assertEquals(app.current.getString(R.string.saveExam), ShadowToast.getTextOfLatestToast());
        // The screen finishes itself after saving instead of starting another.
        assertTrue(choose.isFinishing());
        @SuppressWarnings("unchecked")
        LinkedHashMap<StreamResponse, ?> stored = (LinkedHashMap<StreamResponse, ?>) Helper.getStorageInstance(choose).getRecordObject("category");
        // One stored entry per chosen exam, each keyed by a StreamResponse.
        assertEquals(2, stored.size());
    }

    @Test
    public void nothingChosenIsNotSaved() {
        AppDriver app = new AppDriver();
        app.openSignIn();
        app.type(R.id.loginEmailET, "9876543210");
        app.type(R.id.loginPasswordET, "asha@123");
        app.click(R.id.loginSubmitBtn);
        assertTrue(app.follow());
        app.click(R.id.course_selection_btn_next);
        // Without a tick, the backend gets no preference for user "1", and no screen is started or
        // closed.
        assertNull(app.backend().store.users.get("1").extra.get("prefrences"));
        assertFalse(app.follow());
        assertFalse(app.current.isFinishing());
    }

    @Test
    public void termsOpenFromSignUpAndBackReturnsToTheForm() {
        AppDriver app = new AppDriver();
        app.openSignIn();
        app.click(R.id.loginSignUpTV);
        app.click(R.id.tv_term_and_condition);
        SignInActivity signIn = (SignInActivity) app.current;
        // Sign-up and the terms page share fourFragmentLayout, so the terms replace the form there
        // and back brings SignUp again.
        assertTrue(signIn.getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout) instanceof CommonWebViewFragment);
        assertEquals(app.current.getString(R.string.terms_and_conditions_new), ((TextView) app.find(R.id.web_view)).getText().toString());
        app.click(R.id.signInBackIV);
        assertTrue(signIn.getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout) instanceof SignUp);
    }
}
