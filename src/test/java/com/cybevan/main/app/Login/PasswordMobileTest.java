/*
 * Robolectric tests of password reset and of mobile verification for an account made without a
 * number. Reset runs in LoginCatActivity: number, OTP, new password, then back to SignInActivity.
 * The social test registers through the service's sign-in screen, signs out and back in, restarts
 * the app and verifies a number. Each step is checked both on screen and in the backend's Store,
 * and OTPs come from the LoginRoutes map.
 */
package com.cybevan.main.app.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Login.Activity.ChooseCoursesActivity;
import com.cybevan.main.app.Login.Activity.LoginCatActivity;
import com.cybevan.main.app.Login.Activity.SignInActivity;
import com.cybevan.main.app.Login.Fragment.changepassword;
import com.cybevan.main.app.Login.Fragment.mobileverification;
import com.cybevan.main.app.Login.Fragment.otpverification;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class PasswordMobileTest {

    /**
     * Returns the first fragment of LoginCatActivity, which shows one step at a time.
     */
    private static Object shown(AppDriver app) {
        return ((LoginCatActivity) app.current).getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Types both sign-in fields and submits; the caller checks the outcome.
     */
    private static void signIn(AppDriver app, String who, String password) {
        app.type(R.id.loginEmailET, who);
        app.type(R.id.loginPasswordET, password);
        app.click(R.id.loginSubmitBtn);
    }

    @Test
    public void forgotPasswordOtpNewPasswordThenSignInWithIt() {
        AppDriver app = new AppDriver();
        app.openSignIn();
        app.click(R.id.forgotPasswordTV);
        assertTrue(app.follow());
        app.type(R.id.mobileTV, "9876543210");
        app.click(R.id.submitBtn);
        assertTrue(app.follow());
        assertTrue(shown(app) instanceof otpverification);
        // For a reset, the OTP is filed under the user id "1", not under the mobile number as at
        // sign-up.
        LoginSteps.enterOtp(app, LoginSteps.routes(app).otps.get("1"));
        assertTrue(app.follow());
        assertTrue(shown(app) instanceof changepassword);
        app.type(R.id.newpasswordET, "asha#2025");
        app.type(R.id.retrypasswordET, "asha#2025");
        app.click(R.id.submitBtn);
        // The new password is stored on the backend as soon as it is submitted.
        assertEquals("asha#2025", app.backend().store.users.get("1").password);

        assertTrue(app.follow());
        assertTrue(app.current instanceof SignInActivity);
        signIn(app, "9876543210", "asha@123");
        // The old password is now refused with the server's message, while the new one leads to
        // the exam choice.
        assertEquals("Invalid password. Please try again.", ShadowToast.getTextOfLatestToast());
        signIn(app, "9876543210", "asha#2025");
        assertTrue(app.follow());
        assertTrue(app.current instanceof ChooseCoursesActivity);
    }

    @Test
    public void newPasswordsThatDifferAreNotSent() {
        AppDriver app = new AppDriver();
        app.openSignIn();
        app.click(R.id.forgotPasswordTV);
        // Results of follow() are not checked here; this test only looks at the mismatch.
        app.follow();
        app.type(R.id.mobileTV, "9876500001");
        app.click(R.id.submitBtn);
        app.follow();
        LoginSteps.enterOtp(app, LoginSteps.routes(app).otps.get("2"));
        app.follow();
        app.type(R.id.newpasswordET, "ravi#2025");
        app.type(R.id.retrypasswordET, "ravi#2026");
        app.click(R.id.submitBtn);
        assertEquals("Password does not match", ShadowToast.getTextOfLatestToast());
        // The mismatch is caught before any call, so user "2" keeps the old password.
        assertEquals("ravi@123", app.backend().store.users.get("2").password);
    }

    @Test
    public void unknownNumberForForgotPasswordShowsTheServersMessage() {
        AppDriver app = new AppDriver();
        app.openSignIn();
        app.click(R.id.forgotPasswordTV);
        app.follow();
        app.type(R.id.mobileTV, "9000000009");
        app.click(R.id.submitBtn);
        assertEquals("You are not registered with us. Please sign up.", ShadowToast.getTextOfLatestToast());
        // No screen is started for an unregistered number.
        assertFalse(app.follow());
    }

    /**
     * A Facebook account registers without a mobile number (and, as sign-up does, counts as verified); after it
     * signs out, signing in with it again sends it to mobile verification, and so does the splash screen on the next
     * start; the verified number is stored on the server and the exam choice opens.
     */
    @Test
    public void socialAccountWithoutMobileVerifiesANewNumber() {
        AppDriver app = new AppDriver();
        app.openSignIn();
        app.click(R.id.loginFacebookLL);
        app.follow();
        LoginSteps.giveAccount(app, "Neha Singh", "neha@mail.invalid");
        assertTrue(app.follow());
        assertTrue(app.current instanceof ChooseCoursesActivity);
        // The record is kept so that later checks can show verification updates this same backend
        // record.
        Store.User u = app.backend().store.users.get(SharedPreference.getInstance().getLoggedInUser().getId());
        // The account is registered with an empty mobile, not null.
        assertEquals("", u.mobile);
        app.chooseFirstExam();
        app.signOut();

        // Signing out leaves the intro screen, whose own social button is used for the second
        // sign-in.
        app.click(R.id.introFacebookLL);
        assertTrue(app.follow());
        LoginSteps.giveAccount(app, "Neha Singh", "neha@mail.invalid");
        assertTrue(app.describe(), app.follow());
        assertTrue(shown(app) instanceof mobileverification);
        // The app has not marked the phone verified, which is why the mobile step is shown.
        assertFalse(SharedPreference.getInstance().getBoolean("is_phone_verified"));

        // The app is started again before the number is verified.
        app.launch();
        // The splash screen sends the unverified account back to mobile verification.
        assertTrue(app.follow());
        assertTrue(shown(app) instanceof mobileverification);
        app.click(R.id.verifyBtn);
        // An empty number is refused on the field before any OTP is sent.
        assertEquals("This field is required", ((EditText) app.find(R.id.mobileET)).getError().toString());
        app.type(R.id.mobileET, "9123400000");
        app.click(R.id.verifyBtn);
        assertTrue(app.follow());
        assertTrue(shown(app) instanceof otpverification);
        LoginSteps.enterOtp(app, LoginSteps.routes(app).otps.get("9123400000"));

        // The backend record, the stored logged-in user and the verified flag all take the new
        // number before the exam choice opens.
        assertEquals("9123400000", u.mobile);
        assertEquals("9123400000", SharedPreference.getInstance().getLoggedInUser().getMobile());
        assertTrue(SharedPreference.getInstance().getBoolean("is_phone_verified"));
        assertTrue(app.follow());
        assertTrue(app.current instanceof ChooseCoursesActivity);
    }
}
