/*
 * Robolectric tests for the settings screens. They cover switches saved to and read back from the
 * backend, the language change that restarts the app, the password reset by mobile number, and
 * clearing offline videos by kind. Switch values are read from the ProfileRoutes
 * notificationSettings map for user "1"; the OTP comes from the LoginRoutes area; offline records
 * are added and read through EduSquadzDownloadManager.
 */
package com.cybevan.main.app.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Feeds.Activity.AppSettingsActivity;
import com.cybevan.main.app.Feeds.Activity.ProfileActivity;
import com.cybevan.main.app.Feeds.Fragment.AppSettingsFragment;
import com.cybevan.main.app.Login.Activity.LoginCatActivity;
import com.cybevan.main.app.Login.Activity.SplashScreen;
import com.cybevan.main.app.Model.offlineData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.OfflineData.EduSquadzDownloadManager;
import com.cybevan.main.app.Utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import standin.ProfileRoutes;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Returns the settings the backend stored for user "1", the id this sign-in has.
     */
    private static Map<String, String> settings(AppDriver app) {
        return app.backend().area(ProfileRoutes.class).notificationSettings.get("1");
    }

    @Test
    public void settingsSwitchesAreSavedAndReadBack() {
        AppDriver app = new AppDriver();
        Activity main = app.signInToMain("9876543210", "asha@123");
        Drawer.open(app, R.string.nav_settings);
        assertTrue(app.describe(), app.current instanceof AppSettingsActivity);
        Switch notification = app.current.findViewById(R.id.notification_switch);
        Switch tagging = app.current.findViewById(R.id.tagging_switch);
        // Both switches start checked for this user.
        assertTrue(notification.isChecked());
        assertTrue(tagging.isChecked());

        app.click(R.id.notification_switch);
        app.click(R.id.tagging_switch);
        assertEquals("0", settings(app).get("other_notification"));
        assertEquals("1", settings(app).get("allow_tagging"));
        // The toast confirms the server accepted the change.
        assertEquals("Notification settings updated", ShadowToast.getTextOfLatestToast());

        // Opened again, the screen shows what the server kept.
        app.current.finish();
        app.current = main;
        Drawer.open(app, R.string.nav_settings);
        assertFalse(((Switch) app.current.findViewById(R.id.notification_switch)).isChecked());
        assertFalse(((Switch) app.current.findViewById(R.id.tagging_switch)).isChecked());
    }

    @Test
    public void notificationPageSwitchesAreSavedAndReadBack() {
        AppDriver app = new AppDriver();
        Activity main = app.signInToMain("9876543210", "asha@123");
        Drawer.open(app, R.string.nav_notification_settings);
        // The notification page is a fragment, so the check looks for its name in describe()
        // rather than testing the activity's class.
        assertTrue(app.describe().contains("[AppSettingsFragment]"));
        app.click(R.id.likeswitch);
        app.click(R.id.followingswitch);
        app.click(R.id.liveswitch);
        assertEquals("0", settings(app).get("post_like_notification"));
        assertEquals("0", settings(app).get("follow_notification"));
        assertEquals("0", settings(app).get("live_notification"));
        // The comment switch was not touched and stays "1".
        assertEquals("1", settings(app).get("comment_on_post_notification"));

        // The back press on the main screen closes the fragment, so the drawer can open it afresh.
        main.onBackPressed();
        app.settle();
        Drawer.open(app, R.string.nav_notification_settings);
        assertFalse(((Switch) app.current.findViewById(R.id.likeswitch)).isChecked());
        assertFalse(((Switch) app.current.findViewById(R.id.followingswitch)).isChecked());
        assertFalse(((Switch) app.current.findViewById(R.id.liveswitch)).isChecked());
        assertTrue(((Switch) app.current.findViewById(R.id.commentswitch)).isChecked());
    }

    @Test
    public void languageChangeRestartsTheAppInHindi() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        Drawer.open(app, R.string.nav_settings);
        app.click(R.id.ibt_settings_tv_change_lang);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 is the second entry of the language list; after confirming, app_lang is "hi" and
        // language is 2.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();

        assertEquals("hi", SharedPreference.getInstance().getString("app_lang"));
        assertEquals(2, SharedPreference.getInstance().getInt("language"));
        // The settings screen finishes and the splash screen starts, so the app comes back in the
        // new language.
        assertTrue(app.current.isFinishing());
        assertTrue(app.follow());
        assertTrue(app.current instanceof SplashScreen);
    }

    /** Reset by mobile number from the settings: OTP, new password, and the profile of the same signed-in user. */
    @Test
    public void resetPasswordByMobileKeepsTheSignedInUser() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        Drawer.open(app, R.string.nav_settings);
        app.click(R.id.profile_reset_password);
        assertTrue(app.follow());
        assertTrue(app.current instanceof LoginCatActivity);
        // The reset opens the login screens with frag_type "forgetpassword".
        assertEquals("forgetpassword", app.current.getIntent().getStringExtra("frag_type"));
        app.type(R.id.mobileTV, "9876543210");
        app.click(R.id.submitBtn);
        assertTrue(app.follow());
        // The OTP is read from what the backend issued for user "1", so the test does not need to
        // know how it is made.
        app.type(R.id.pin_hidden_edittext, app.backend().area(standin.LoginRoutes.class).otps.get("1"));
        app.click(R.id.verifyBtn);
        assertTrue(app.follow());
        app.type(R.id.newpasswordET, "asha#2025");
        app.type(R.id.retrypasswordET, "asha#2025");
        app.click(R.id.submitBtn);

        // The backend stores the new password, yet user "1" stays signed in and the flow ends on
        // that user's profile.
        assertEquals("asha#2025", app.backend().store.users.get("1").password);
        assertEquals("1", SharedPreference.getInstance().getLoggedInUser().getId());
        assertTrue(app.follow());
        assertTrue(app.current instanceof ProfileActivity);
        assertEquals("1", app.current.getIntent().getStringExtra("id"));
        assertTrue(app.describe(), app.visibleTexts().contains("Asha Verma"));
    }

    @Test
    public void clearOfflineDataRemovesEveryVideoOfTheChosenKind() {
        AppDriver app = new AppDriver();
        Activity main = app.signInToMain("9876543210", "asha@123");
        // Three offline videos are added: two of kind "Feeds" and one of kind "video" with an
        // extra value "7".
        EduSquadzDownloadManager.addOfflineDataIds("31", "http://x/a.mp4", main, true, false, "Feeds", 1, "");
        EduSquadzDownloadManager.addOfflineDataIds("32", "http://x/b.mp4", main, true, false, "Feeds", 2, "");
        EduSquadzDownloadManager.addOfflineDataIds("33", "http://x/c.mp4", main, true, false, "video", 3, "7");
        Drawer.open(app, R.string.nav_notification_settings);
        app.click(R.id.clearofflineBtn);

        // Nothing ticked: the dialog asks for a choice and stays.
        app.click(R.id.bottomCard);
        // With nothing ticked, the delete button only shows a toast and the dialog stays open.
        assertEquals("Please select any option to clear", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        RecyclerView list = dialog.findViewById(R.id.deleteofflineListRV);
        // The dialog's list must be laid out before its first row holder exists.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Ticking the first kind and deleting removes both "Feeds" videos, leaving only the
        // "video" one.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clearOfflineCB).performClick();
        app.click(R.id.bottomCard);
        assertEquals("Selected Media Removed from device", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        ArrayList<offlineData> left = EduSquadzDownloadManager.getAllOfflineData(main);
        assertEquals(1, left.size());
        assertEquals("video", left.get(0).getType());
    }
}
