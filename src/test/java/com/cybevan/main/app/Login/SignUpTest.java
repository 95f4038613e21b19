/*
 * Robolectric tests of sign-up: the form, the OTP it sends, resend, a number already registered,
 * and the checks made before any call. fillSignUp fills the form by its hints and submits it. The
 * tests then read the LoginRoutes records of OTPs sent and requests made, and the backend's users,
 * to see what reached the server. They expect a user to be created only after the right OTP is
 * entered.
 */
package com.cybevan.main.app.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Login.Activity.ChooseCoursesActivity;
import com.cybevan.main.app.Login.Activity.SignInActivity;
import com.cybevan.main.app.Login.Fragment.SignUp;
import com.cybevan.main.app.Login.Fragment.otpverification;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /** From the sign-in screen to the filled sign-up form, up to Sign up. */
    private static void fillSignUp(AppDriver app, String mobile) {
        // Must start from the sign-in screen; the sign-up link swaps SignUp into
        // fourFragmentLayout.
        app.openSignIn();
        app.click(R.id.loginSignUpTV);
        assertTrue(((SignInActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout) instanceof SignUp);
        // Fields are found by hint from the window's root view, and each call searches the whole
        // tree.
        typeInto(app.current.getWindow().getDecorView(), "Full name", "Kiran Rao");
        typeInto(app.current.getWindow().getDecorView(), "Email", "kiran@mail.invalid");
        typeInto(app.current.getWindow().getDecorView(), "Mobile number", mobile);
        typeInto(app.current.getWindow().getDecorView(), "Password", "kiran@2024");
        ((CheckBox) app.find(R.id.check_box)).setChecked(true);
        // With the terms box ticked, Sign up is tapped; no follow() is done here, so callers check
        // what happened.
        app.click(R.id.signupBtn);
    }

    /** Types into the one shown field whose hint says what goes in it, as a person finds it; false if none. */
    private static boolean typeInto(View view, String hint, String text) {
        // Depth-first: the first shown EditText whose hint equals the text gets it, and the search
        // stops.
        if (view instanceof EditText && view.isShown() && hint.contentEquals(((EditText) view).getHint())) {
            ((EditText) view).setText(text);
            return true;
        }
        // Children are searched in order, so the first match in layout order wins.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (typeInto(((ViewGroup) view).getChildAt(i), hint, text)) return true;
        // Only the top call, made with the root view, fails the test when nothing matched; inner
        // calls return false so their siblings can still be searched.
        if (view == view.getRootView()) fail("no field says " + hint);
        return false;
    }

    private static Object shownForm(AppDriver app) {
        return ((SignInActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout);
    }

    @Test
    public void signUpVerifiesOtpRegistersAndOpensExamChoice() {
        AppDriver app = new AppDriver();
        fillSignUp(app, "9123456780");
        assertTrue(shownForm(app) instanceof otpverification);
        String sentTo = ((TextView) app.find(R.id.verifyTextTV)).getText().toString();
        // The check also makes sure that no missing value was printed as "null".
        assertTrue(sentTo, sentTo.contains("-9123456780") && sentTo.contains("kiran@mail.invalid") && !sentTo.contains("null"));
        // The sign-up OTP is filed under the mobile number.
        LoginSteps.enterOtp(app, LoginSteps.routes(app).otps.get("9123456780"));

        assertTrue(app.follow());
        assertTrue(app.current instanceof ChooseCoursesActivity);
        Store.User made = null;
        // Scans every user for the new number; if more than one matched, the last one seen is
        // kept.
        for (Store.User u : app.backend().store.users.values()) if ("9123456780".equals(u.mobile)) made = u;
        assertNotNull(made);
        assertEquals("kiran@2024", made.password);
        // The profile was fetched with the jwt the registration gave.
        assertEquals(made.jwt, SharedPreference.getInstance().getString("jwt"));
        assertEquals(made.id, SharedPreference.getInstance().getLoggedInUser().getId());
        assertEquals("Kiran Rao", SharedPreference.getInstance().getLoggedInUser().getName());
        // Signing up through the OTP counts as verifying the phone.
        assertTrue(SharedPreference.getInstance().getBoolean("is_phone_verified"));
    }

    @Test
    public void wrongOtpIsRefusedByTheAppAndRegistersNobody() {
        AppDriver app = new AppDriver();
        fillSignUp(app, "9123456781");
        // The user count is taken before the wrong OTP, to show nothing is added.
        int users = app.backend().store.users.size();
        String sent = LoginSteps.routes(app).otps.get("9123456781");
        // Picks a code sure to differ: "2222" if "1111" was sent, else "1111".
        LoginSteps.enterOtp(app, sent.equals("1111") ? "2222" : "1111");
        // The refusal message comes from the app's own resources.
        assertEquals(app.current.getString(R.string.otp_not_match), ShadowToast.getTextOfLatestToast());
        assertEquals(users, app.backend().store.users.size());
        assertFalse(app.follow());
    }

    /** M2: the resend (type 4) sends mobile, country code and e-mail each in its own field, and a fresh OTP works. */
    @Test
    public void resendSendsMobileCodeAndEmailInTheirFieldsAndTheNewOtpWorks() {
        AppDriver app = new AppDriver();
        fillSignUp(app, "9123456782");
        String first = LoginSteps.routes(app).otps.get("9123456782");
        // Runs the main looper's delayed tasks due within 61 seconds before resend is tapped.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        app.click(R.id.resendotpTV);

        Map<String, String> resend = LoginSteps.routes(app).otpRequests.get(LoginSteps.routes(app).otpRequests.size() - 1);
        // Two requests: the first send and the resend.
        assertEquals(2, LoginSteps.routes(app).otpRequests.size());
        assertEquals("9123456782", resend.get("mobile"));
        assertEquals("+91", resend.get("c_code"));
        assertEquals("kiran@mail.invalid", resend.get("email"));
        String second = LoginSteps.routes(app).otps.get("9123456782");
        assertNotNull(second);
        // The old code is checked as refused only when the resend changed the code; the new code
        // then completes sign-up.
        if (!second.equals(first)) {
            LoginSteps.enterOtp(app, first);
            assertEquals(app.current.getString(R.string.otp_not_match), ShadowToast.getTextOfLatestToast());
        }
        LoginSteps.enterOtp(app, second);
        assertTrue(app.follow());
        assertTrue(app.current instanceof ChooseCoursesActivity);
    }

    @Test
    public void alreadyRegisteredMobileGetsTheServersMessageAndNoOtp() {
        AppDriver app = new AppDriver();
        // 9876543210 already belongs to user "1".
        fillSignUp(app, "9876543210");
        assertEquals("This mobile number or email is already registered. Please sign in.", ShadowToast.getTextOfLatestToast());
        assertTrue(shownForm(app) instanceof SignUp);
        // No OTP is recorded for the number.
        assertNull(LoginSteps.routes(app).otps.get("9876543210"));
    }

    @Test
    public void signUpChecksItsFieldsBeforeAnyCall() {
        AppDriver app = new AppDriver();
        app.openSignIn();
        app.click(R.id.loginSignUpTV);
        app.click(R.id.signupBtn);
        // An empty form stops at the name field first.
        assertEquals("This field is required", ((android.widget.EditText) app.find(R.id.nameTV)).getError().toString());
        app.type(R.id.nameTV, "Kiran Rao");
        app.type(R.id.emailTV, "kiran@mail.invalid");
        app.type(R.id.et_mobile, "9123456783");
        app.type(R.id.passwordET, "short");
        app.click(R.id.signupBtn);
        // A five-character password fails the eight-character minimum.
        assertEquals("Password must be at least 8 characters", ((android.widget.EditText) app.find(R.id.passwordET)).getError().toString());
        app.type(R.id.passwordET, "kiran@2024");
        app.click(R.id.signupBtn);
        // Terms not accepted: still no OTP request.
        assertTrue(LoginSteps.routes(app).otpRequests.isEmpty());
        assertTrue(shownForm(app) instanceof SignUp);
    }
}
