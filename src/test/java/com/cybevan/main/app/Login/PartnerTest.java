/*
 * Robolectric tests of the partner-id flows of the sign-in screen. submitPartnerId opens sign-in,
 * taps the sign-up or sign-in link and submits an id. The backend's partner record then decides
 * the path. With an e-mail, the id leads to the OTP screen and registers the account; without one,
 * it leads through a four-digit OTP to a pre-filled sign-up form. OTPs are read from the
 * LoginRoutes map the backend fills, keyed by mobile number.
 */
package com.cybevan.main.app.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Login.Activity.ChooseCoursesActivity;
import com.cybevan.main.app.Login.Activity.SignInActivity;
import com.cybevan.main.app.Login.Fragment.NimbusSignInOtpVerification;
import com.cybevan.main.app.Login.Fragment.SignUp;
import com.cybevan.main.app.Login.Fragment.otpverification;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** Sign-up and sign-in with the id of the partner (Nimbus) school, whose portal the stand-in serves too. */
@RunWith(RobolectricTestRunner.class)
public class PartnerTest {

    /**
     * Returns the fragment now in fourFragmentLayout, where SignInActivity shows each form.
     */
    private static Object shownForm(AppDriver app) {
        return ((SignInActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout);
    }

    /**
     * The link id chooses between partner sign-up and partner sign-in; both then use the same id
     * field and submit button.
     */
    private static void submitPartnerId(AppDriver app, int link, String id) {
        app.openSignIn();
        app.click(link);
        app.type(R.id.et_nimbus_id, id);
        app.click(R.id.submit);
    }

    /** The partner's student registers with the partner id; after signing out, the partner id signs her in again. */
    @Test
    public void partnerIdSignUpRegistersThePartnersStudentWhoThenSignsInWithIt() {
        AppDriver app = new AppDriver();
        submitPartnerId(app, R.id.loginPartnerSignUpTV, "NB1001");
        assertTrue(shownForm(app) instanceof otpverification);
        String sentTo = ((TextView) app.find(R.id.verifyTextTV)).getText().toString();
        // The text names the partner record's mobile, after a dash, and its e-mail; the text is
        // also the failure message.
        assertTrue(sentTo, sentTo.contains("-9811100022") && sentTo.contains("meera@partner.invalid"));
        LoginSteps.enterOtp(app, LoginSteps.routes(app).otps.get("9811100022"));
        assertTrue(app.follow());
        assertTrue(app.current instanceof ChooseCoursesActivity);
        // The account is looked up under the id the app stored as logged in, so the app and the
        // backend agree on who registered.
        Store.User made = app.backend().store.users.get(SharedPreference.getInstance().getLoggedInUser().getId());
        assertEquals("Meera Joshi", made.name);
        assertEquals("meera@partner.invalid", made.email);
        // The partner record's token is copied into the user's "user_tokken" extra.
        assertEquals("NB-JEE-2Y", made.extra.get("user_tokken"));
        assertEquals(made.jwt, SharedPreference.getInstance().getString("jwt"));

        app.chooseFirstExam();
        app.signOut();
        assertFalse(SharedPreference.getInstance().getBoolean("is_user_logged_in"));
        // Signing in again with the same id reaches the exam choice as the same account with the
        // same jwt, so no second account is made.
        submitPartnerId(app, R.id.loginPartnerTV, "NB1001");
        assertTrue(app.follow());
        assertTrue(app.current instanceof ChooseCoursesActivity);
        assertEquals(made.id, SharedPreference.getInstance().getLoggedInUser().getId());
        assertEquals(made.jwt, SharedPreference.getInstance().getString("jwt"));
    }

    @Test
    public void unknownPartnerIdsAreRefused() {
        AppDriver app = new AppDriver();
        submitPartnerId(app, R.id.loginPartnerSignUpTV, "NB9999");
        assertEquals("No data found for this ID", ShadowToast.getTextOfLatestToast());
        app.type(R.id.et_nimbus_id, "");
        app.click(R.id.submit);
        // An empty id is caught on the field before any call.
        assertEquals("This field is required", ((EditText) app.find(R.id.et_nimbus_id)).getError().toString());

        AppDriver again = new AppDriver();
        // A second driver, where NB1001 has not signed up, shows that partner sign-in is refused
        // before sign-up.
        submitPartnerId(again, R.id.loginPartnerTV, "NB1001");
        assertEquals("User authentication failed. Please sign up with your partner id first.", ShadowToast.getTextOfLatestToast());
        assertFalse(again.follow());
    }

    /** A partner record without an e-mail: the partner's OTP is checked, then the sign-up form opens filled in. */
    @Test
    public void partnerStudentWithoutEmailGoesOnToTheSignUpForm() {
        AppDriver app = new AppDriver();
        submitPartnerId(app, R.id.loginPartnerSignUpTV, "NB1002");
        assertTrue(shownForm(app) instanceof NimbusSignInOtpVerification);
        String otp = LoginSteps.routes(app).otps.get("9811100033");
        int[] digits = {R.id.OPT1ETNIMBUS, R.id.OPT2ETNIMBUS, R.id.OPT3ETNIMBUS, R.id.OPT4ETNIMBUS};
        // Builds a wrong code digit by digit: a '9' becomes "0" and any other digit becomes "9",
        // so each digit differs; for example, 4917 gives 9099.
        for (int i = 0; i < 4; i++) app.type(digits[i], otp.charAt(i) == '9' ? "0" : "9");
        app.click(R.id.verifyBtnNimbusOtp);
        assertEquals("Wrong OTP", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 4; i++) app.type(digits[i], String.valueOf(otp.charAt(i)));
        app.click(R.id.verifyBtnNimbusOtp);
        // Once the right digits pass, the sign-up form opens with the partner record's name and
        // mobile filled in.
        assertTrue(shownForm(app) instanceof SignUp);
        assertEquals("Arjun Das", ((EditText) app.find(R.id.nameTV)).getText().toString());
        assertEquals("9811100033", ((EditText) app.find(R.id.et_mobile)).getText().toString());
    }
}
