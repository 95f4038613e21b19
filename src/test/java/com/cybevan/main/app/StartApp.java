package com.cybevan.main.app;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start command (see README): brings up the backend stand-in, launches SplashScreen under Robolectric
 * the way the launcher does, and prints each screen the app goes through with its visible texts. Run 1 is a fresh
 * install; run 2 is a signed-in, registered user with a stored exam choice. Not part of the test suite (its name
 * matches none of surefire's test patterns); run it with -Dtest=StartApp, and -Dstandin.setup=home for the stand-in's
 * other institute set-up (standin.Store.SETUP).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartApp {

    @Test
    public void start1FreshInstall() {
        System.out.println("=== start 1: fresh install");
        walk(new AppDriver(System.getProperty(standin.Store.SETUP)));
    }

    @Test
    public void start2SignedInUser() {
        AppDriver app = new AppDriver(System.getProperty(standin.Store.SETUP));
        // Made through the app's own screens: sign-in as the seeded student and the first exam choice.
        app.signInToMain("9876543210", "asha@123");
        System.out.println("=== start 2: signed-in, registered user with a stored exam choice");
        walk(app);
    }

    private static void walk(AppDriver app) {
        app.launch();
        System.out.println("screen: " + app.describe());
        while (app.follow()) {
            System.out.println("screen: " + app.describe());
        }
    }
}
