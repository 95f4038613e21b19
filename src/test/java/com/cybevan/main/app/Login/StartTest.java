/*
 * Runs the app from launch against the backend store and checks its first screen. On a fresh
 * install the splash saves the institute's permission data and app id, then starts
 * LoginCatActivity with the intro fragment. When the stored institute's platform list is changed
 * before launch, the splash toasts that Android is not permitted and finishes without opening
 * anything.
 */
package com.cybevan.main.app.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Login.Activity.LoginCatActivity;
import com.cybevan.main.app.Login.Fragment.IntroFragmentIBT;
import com.cybevan.main.app.Utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallStoresPermissionsAndOpensIntro() {
        AppDriver app = new AppDriver();
        app.launch();
        // The institute id is kept twice, inside the permission response and as the plain "app_id"
        // string, so both are checked.
        assertEquals(Store.INSTITUTE_ID, SharedPreference.getInstance().getAppPermissionHitData().getInstituteData().getId());
        assertEquals(Store.INSTITUTE_ID, SharedPreference.getInstance().getString("app_id"));

        assertTrue(app.follow());
        assertTrue(app.current instanceof LoginCatActivity);
        assertEquals("intro", app.current.getIntent().getStringExtra("frag_type"));
        assertTrue(((LoginCatActivity) app.current).getSupportFragmentManager().getFragments().get(0) instanceof IntroFragmentIBT);
    }

    @Test
    public void instituteWithoutAndroidPlatformClosesTheSplash() {
        AppDriver app = new AppDriver();
        // The store is edited before launch so that the permission call already returns this
        // platform value; "2, 3" is used as given.
        app.backend().store.institutes.get(Store.INSTITUTE_ID).platform = "2, 3";
        app.launch();
        assertEquals("You don't have android platform permission.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current.isFinishing());
        // follow returning false means the splash started no next screen before finishing.
        assertTrue(!app.follow());
    }
}
