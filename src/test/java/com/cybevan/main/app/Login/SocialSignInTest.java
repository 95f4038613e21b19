package com.cybevan.main.app.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Login.Activity.ChooseCoursesActivity;
import com.cybevan.main.app.Login.Activity.LoginCatActivity;
import com.cybevan.main.app.Login.Activity.SignInActivity;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;
import com.facebook.standin.FacebookLoginActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/**
 * Google and Facebook sign-in: their buttons open the services' sign-in screens (the stand-ins of stubs/java), where
 * the person gives the account; the app then signs in or registers that account with its own calls.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    /** The user the app signed in as, on the stand-in, after checking the app holds its session. */
    private static Store.User signedIn(AppDriver app) {
        Store.User u = app.backend().store.users.get(SharedPreference.getInstance().getLoggedInUser().getId());
        assertEquals(u.jwt, SharedPreference.getInstance().getString("jwt"));
        return u;
    }

    /**
     * After a new account's sign-in: the app registered it with its name, e-mail and social token, without the
     * refused sign-in's message, and asks for the exam.
     */
    private static void registeredAndOnTheExamChoice(AppDriver app, String name, String email) {
        assertTrue(app.follow());
        assertFalse(ShadowToast.showedToast("You are not registered with us. Please sign up."));
        assertTrue(app.current instanceof ChooseCoursesActivity);
        Store.User made = signedIn(app);
        assertEquals(name, made.name);
        assertEquals(email, made.email);
        assertFalse(made.extra.get("social_tokken").isEmpty());
    }

    /** A Google account new to the institute: sign-in is refused, and the app registers it through sign-up. */
    @Test
    public void newGoogleAccountIsRegisteredThroughSignUp() {
        AppDriver app = new AppDriver();
        app.openSignIn();
        app.click(R.id.loginGoogleLL);
        assertTrue(app.follow());
        assertTrue(app.current instanceof SignInHubActivity);
        LoginSteps.giveAccount(app, "Dev Patel", "dev@mail.invalid");
        registeredAndOnTheExamChoice(app, "Dev Patel", "dev@mail.invalid");
    }

    /** The phone is turned while Google's sign-in screen is in front: the student's Google account still signs in. */
    @Test
    public void googleSignInStillSignsInAfterThePhoneIsTurned() {
        AppDriver app = new AppDriver();
        app.openSignIn();
        app.click(R.id.loginGoogleLL);
        assertTrue(app.follow());
        assertTrue(app.current instanceof SignInHubActivity);
        app.controllers.get(app.controllers.size() - 2).recreate();
        LoginSteps.giveAccount(app, "Asha Verma", "asha@academy.invalid");

        assertTrue(app.describe(), app.follow());
        assertTrue(app.current instanceof ChooseCoursesActivity);
        assertEquals("1", signedIn(app).id);
    }

    /** A Facebook account new to the institute, from the sign-in form: the app registers it through sign-up. */
    @Test
    public void newFacebookAccountIsRegisteredFromTheSignInForm() {
        AppDriver app = new AppDriver();
        app.openSignIn();
        app.click(R.id.loginFacebookLL);
        assertTrue(app.follow());
        assertTrue(app.current instanceof FacebookLoginActivity);
        app.click(android.R.id.button1);
        assertFalse("an empty account is not taken", app.current.isFinishing());
        LoginSteps.giveAccount(app, "Sara Khan", "sara@mail.invalid");
        registeredAndOnTheExamChoice(app, "Sara Khan", "sara@mail.invalid");
    }

    /** A Facebook account new to the institute, from the intro's Facebook button: the sign-up form registers it. */
    @Test
    public void newFacebookAccountFromTheIntroIsRegisteredThroughSignUp() {
        AppDriver app = new AppDriver();
        app.launch();
        app.follow();
        app.click(R.id.introFacebookLL);
        assertTrue(app.follow());
        LoginSteps.giveAccount(app, "Sara Khan", "sara@mail.invalid");
        assertTrue(app.describe(), app.follow());
        assertTrue(app.current instanceof SignInActivity);
        registeredAndOnTheExamChoice(app, "Sara Khan", "sara@mail.invalid");
    }

    /** The Facebook account of the institute's student (her e-mail) signs in from the intro's Facebook button. */
    @Test
    public void registeredUsersFacebookAccountSignsInFromTheIntro() {
        AppDriver app = new AppDriver();
        app.launch();
        app.follow();
        assertTrue(app.current instanceof LoginCatActivity);
        app.click(R.id.introFacebookLL);
        assertTrue(app.follow());
        assertTrue(app.current instanceof FacebookLoginActivity);
        LoginSteps.giveAccount(app, "Asha Verma", "asha@academy.invalid");

        assertTrue(app.describe(), app.follow());
        assertTrue(app.current instanceof ChooseCoursesActivity);
        assertEquals("1", signedIn(app).id);
    }
}
