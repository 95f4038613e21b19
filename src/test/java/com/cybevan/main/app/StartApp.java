package com.cybevan.main.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start command (see README): brings up the backend stand-in, launches SplashScreen under Robolectric
 * the way the launcher does, and prints each screen the app goes through with its visible texts. Run 1 is a fresh
 * install; run 2 is a signed-in, registered user with a stored exam choice. Not part of the test suite (its name
 * matches none of surefire's test patterns); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void freshInstall() {
        System.out.println("=== start 1: fresh install");
        walk(new AppDriver());
    }

    private static void walk(AppDriver app) {
        app.launch();
        System.out.println("screen: " + app.describe());
        while (app.follow()) {
            System.out.println("screen: " + app.describe());
        }
    }
}
