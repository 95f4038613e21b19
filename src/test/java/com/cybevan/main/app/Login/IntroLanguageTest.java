/*
 * Robolectric tests of the first start: the intro pages, then either the language choice or, for a
 * driver built with "home", the account-type choice. Each choice is stored in SharedPreference
 * before SignInActivity opens. The current step is read as the first fragment of LoginCatActivity.
 */
package com.cybevan.main.app.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Login.Activity.LoginCatActivity;
import com.cybevan.main.app.Login.Activity.SignInActivity;
import com.cybevan.main.app.Login.Fragment.ChooseAccountTypeFragment;
import com.cybevan.main.app.Login.Fragment.ChooseLanguageIBT;
import com.cybevan.main.app.Login.Fragment.Login;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroLanguageTest {

    private static Object shown(AppDriver app) {
        return ((LoginCatActivity) app.current).getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void introPagesLeadToLanguageChoice() {
        AppDriver app = new AppDriver();
        app.launch();
        // launch() starts the app, and follow() moves to the intro screen it opens.
        app.follow();
        // Three taps on Next reach the last page, where the button reads "Get started" but has
        // started nothing yet; the fourth tap opens the language choice.
        for (int i = 0; i < 3; i++) app.click(R.id.introNextBtn);
        assertEquals("Get started", ((Button) app.find(R.id.introNextBtn)).getText().toString());
        assertTrue(!app.follow());
        app.click(R.id.introNextBtn);
        assertTrue(app.follow());
        assertTrue(shown(app) instanceof ChooseLanguageIBT);
    }

    @Test
    public void hindiIsStoredAndAppliedThenSignInOpens() {
        AppDriver app = new AppDriver();
        app.launch();
        app.follow();
        app.click(R.id.introSkipTV);
        app.follow();
        // Continue without a choice stays here.
        app.click(R.id.continue_btn);
        assertTrue(!app.follow());
        // Hindi is picked by tapping its row; Continue then stores both the language number 2 and
        // the code "hi".
        app.click(R.id.hindiRL);
        app.click(R.id.continue_btn);
        assertEquals(2, SharedPreference.getInstance().getInt("language"));
        assertEquals("hi", SharedPreference.getInstance().getString("app_lang"));
        assertTrue(app.follow());
        assertTrue(app.current instanceof SignInActivity);
        // The new activity's resources already use the "hi" locale, so the choice is applied
        // before sign-in shows; the Login form is the one in fourFragmentLayout.
        assertEquals("hi", app.current.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(((SignInActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout) instanceof Login);
    }

    /** An institute with one language asks for the account type instead. */
    @Test
    public void accountTypeIsStoredThenSignInOpens() {
        // With "home", skipping the intro leads to the account-type choice instead of languages.
        AppDriver app = new AppDriver("home");
        app.launch();
        app.follow();
        app.click(R.id.introSkipTV);
        app.follow();
        assertTrue(shown(app) instanceof ChooseAccountTypeFragment);
        app.click(R.id.continue_btn);
        // Continue with no type picked starts nothing.
        assertTrue(!app.follow());
        app.click(R.id.teacherRL);
        app.click(R.id.continue_btn);
        // The teacher row is stored as login_type 1.
        assertEquals(1, SharedPreference.getInstance().getInt("login_type"));
        assertTrue(app.follow());
        assertTrue(app.current instanceof SignInActivity);
    }
}
