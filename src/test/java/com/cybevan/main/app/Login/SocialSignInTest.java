package com.cybevan.main.app.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Login.Activity.ChooseCoursesActivity;
import com.cybevan.main.app.Login.Activity.LoginCatActivity;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.Store;

/**
 * Google and Facebook sign-in: the sign-in services can't be reached here, so the tests give the app what the
 * services hand back (Google's sign-in activity result; the Facebook SDK's success callback with the profile) and
 * check the app's own calls after it.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    /** A Google account new to the institute: sign-in is refused, and the app registers it through sign-up. */
    @Test
    public void newGoogleAccountIsRegisteredThroughSignUp() throws Exception {
        AppDriver app = new AppDriver();
        LoginSteps.openSignIn(app);
        app.click(R.id.loginGoogleLL);
        ShadowActivity.IntentForResult started = shadowOf(app.current).getNextStartedActivityForResult();
        assertNotNull(started);

        JSONObject account = new JSONObject()
                .put("id", "g-5501").put("email", "dev@mail.invalid").put("displayName", "Dev Patel")
                .put("expirationTime", String.valueOf(Long.MAX_VALUE / 2000)).put("obfuscatedIdentifier", "g-5501")
                .put("grantedScopes", new org.json.JSONArray().put("email").put("profile"));
        Intent result = new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.zab(account.toString()))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(app.current).receiveResult(started.intent, Activity.RESULT_OK, result);
        app.settle();

        assertTrue(app.follow());
        assertTrue(app.current instanceof ChooseCoursesActivity);
        Store.User made = app.backend().store.users.get(SharedPreference.getInstance().getLoggedInUser().getId());
        assertEquals("Dev Patel", made.name);
        assertEquals("dev@mail.invalid", made.email);
        assertEquals("g-5501", made.extra.get("social_tokken"));
        assertEquals(made.jwt, SharedPreference.getInstance().getString("jwt"));
    }

    /** A Facebook account the institute holds signs in from the intro (LoginCatActivity's callback). */
    @Test
    public void registeredFacebookAccountSignsInFromTheIntro() throws Exception {
        AppDriver app = new AppDriver();
        Store.User u = new Store.User();
        u.id = "42";
        u.name = "Sara Khan";
        u.email = "sara@mail.invalid";
        u.mobile = "9811100044";
        u.extra.put("social_type", "1");
        u.extra.put("social_tokken", "fb-7701");
        app.backend().store.users.put(u.id, u);

        app.launch();
        app.follow();
        assertTrue(app.current instanceof LoginCatActivity);
        JSONObject profile = new JSONObject().put("id", "fb-7701").put("name", "Sara Khan").put("email", "sara@mail.invalid");
        ((LoginCatActivity) app.current).facebookOnSuccess(profile, null);
        app.settle();

        assertTrue(app.follow());
        assertTrue(app.current instanceof ChooseCoursesActivity);
        assertEquals("42", SharedPreference.getInstance().getLoggedInUser().getId());
        assertEquals(u.jwt, SharedPreference.getInstance().getString("jwt"));
    }
}
