/*
 * Robolectric tests of the sign-in form: a full first start through to FeedsActivity, a refused
 * password, and the field checks that run before any call. Results are checked in
 * SharedPreference, local storage and the backend's Store.
 */
package com.cybevan.main.app.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Feeds.Activity.FeedsActivity;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** Intro, language, sign-in form, exam choice, feeds: the whole first start of a registered student. */
    @Test
    public void studentSignsInChoosesExamAndReachesFeeds() {
        AppDriver app = new AppDriver();
        // signInToMain walks the whole first start and returns the activity it reaches.
        assertTrue(app.signInToMain("9876543210", "asha@123") instanceof FeedsActivity);
        SharedPreference pref = SharedPreference.getInstance();
        assertEquals("1", pref.getLoggedInUser().getId());
        // The jwt kept on the device is the one the backend issued to user "1".
        assertEquals(app.backend().store.users.get("1").jwt, pref.getString("jwt"));
        assertTrue(pref.getBoolean("is_user_logged_in"));
        assertNotNull(Helper.getStorageInstance(app.current).getRecordObject("category"));
        // The exam chosen on the way, "11", is stored on the backend under "prefrences".
        assertEquals("11", app.backend().store.users.get("1").extra.get("prefrences"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysSignedOut() {
        AppDriver app = new AppDriver();
        app.openSignIn();
        // The same field takes an e-mail as well as a mobile number.
        app.type(R.id.loginEmailET, "ravi@academy.invalid");
        app.type(R.id.loginPasswordET, "ravi@124");
        app.click(R.id.loginSubmitBtn);
        assertEquals("Invalid password. Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPreference.getInstance().getBoolean("is_user_logged_in"));
        // A refused sign-in leaves the flag false and starts no screen.
        assertFalse(app.follow());
    }

    @Test
    public void emptyOrMalformedFieldsAreCaughtBeforeAnyCall() {
        AppDriver app = new AppDriver();
        app.openSignIn();
        app.click(R.id.loginSubmitBtn);
        assertEquals("This field is required", ((EditText) app.find(R.id.loginEmailET)).getError().toString());
        // A digit-only entry is checked as a mobile number, so five digits fail the 10-digit rule.
        app.type(R.id.loginEmailET, "98765");
        app.click(R.id.loginSubmitBtn);
        assertEquals("Please enter a valid 10-digit mobile number", ((EditText) app.find(R.id.loginEmailET)).getError().toString());
        app.type(R.id.loginEmailET, "9876500001");
        app.click(R.id.loginSubmitBtn);
        assertEquals("This field is required", ((EditText) app.find(R.id.loginPasswordET)).getError().toString());
        // Errors show one at a time, in field order; user "2" still has an empty jwt, so no
        // sign-in reached the backend.
        assertTrue(app.backend().store.users.get("2").jwt.isEmpty());
    }
}
