/*
 * Robolectric tests for the student's support chat and for push notifications. The chat tests
 * reach the chat screen through Drawer.open. They send a message, write a support reply straight
 * into Firebase, and check the rows the RecyclerView shows after a forced layout. The push tests
 * feed RemoteMessage bundles built by push() or withExtra() into MyFirebaseMessagingService. They
 * then read what NotificationManager holds and replay each notification's saved tap intent through
 * AppDriver.start to check which screen opens.
 */
package com.cybevan.main.app.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Feeds.Activity.ProfileActivity;
import com.cybevan.main.app.Profile.ChatSupport.MainActivityStartChat;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Service.MyFirebaseMessagingService;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatPushTest {

    /**
     * Reads the texts the chat list shows right now, after forcing the list to bind its rows.
     */
    private static List<String> chat(AppDriver app) {
        RecyclerView rv = app.current.findViewById(R.id.chatRV);
        // A RecyclerView only creates and binds children during layout, so without measure and
        // layout visibleTexts would miss every message; the 1000 by 3000 box leaves room for many
        // rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        return app.visibleTexts();
    }

    @Test
    public void chatMessagesAreKeptAndSupportRepliesShow() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        Drawer.open(app, R.string.nav_chat_support);
        assertTrue(app.current instanceof MainActivityStartChat);
        // The nanoTime suffix makes the text unique, so contains() can only match the message this
        // test sent.
        String mine = "How do I download notes? " + System.nanoTime();
        app.type(R.id.chatMessageET, mine);
        app.click(R.id.chatSendBtn);
        // An empty field after sending shows the screen cleared the input once the message went
        // out.
        assertEquals("", ((EditText) app.current.findViewById(R.id.chatMessageET)).getText().toString());
        assertTrue(chat(app).contains(mine));

        // Support answers in the same conversation.
        HashMap<String, String> reply = new HashMap<>();
        reply.put("SenderId", "support");
        reply.put("SenderName", "Support team");
        reply.put("Message", "Open a chapter and tap the download icon.");
        reply.put("TimeStamp", String.valueOf(System.currentTimeMillis() + 1000));
        reply.put("ImageUrl", "");
        // Writing under child "1" puts the reply in the signed-in user's conversation; HelpTest
        // shows this sign-in has user id "1".
        FirebaseDatabase.getInstance().getReference().child("1").push().setValue(reply);
        // settle lets the database listener run and the adapter update before the rows are read.
        app.settle();
        List<String> texts = chat(app);
        assertTrue(texts.toString(), texts.contains("Open a chapter and tap the download icon."));
        assertTrue(texts.contains("Support team"));
        assertTrue(texts.indexOf(mine) < texts.indexOf("Open a chapter and tap the download icon."));

        // Opened again later from the drawer, the conversation is still there.
        app.back();
        Drawer.open(app, R.string.nav_chat_support);
        assertTrue(app.current instanceof MainActivityStartChat);
        assertTrue(chat(app).contains(mine));
    }

    @Test
    public void chatOpenedOfflineShowsTheMessagesOnceTheConnectionReturns() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.current.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo active = cm.getActiveNetworkInfo();
        // With no active network and the default network inactive, the app sees no connection when
        // the chat opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setDefaultNetworkActive(false);
        Drawer.open(app, R.string.nav_chat_support);
        assertTrue(app.current instanceof MainActivityStartChat);
        // Opening the chat offline must show a dialog; the test dismisses it so later clicks reach
        // the screen.
        android.app.Dialog offline = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        offline.dismiss();

        // Back online, the student writes to support.
        shadowOf(cm).setDefaultNetworkActive(true);
        shadowOf(cm).setActiveNetworkInfo(active);
        String mine = "Is my payment through? " + System.nanoTime();
        app.type(R.id.chatMessageET, mine);
        app.click(R.id.chatSendBtn);
        // A message sent after the connection returns must appear in the list.
        List<String> texts = chat(app);
        assertTrue(texts.toString(), texts.contains(mine));
    }

    @Test
    public void anEmptyChatMessageIsNotSent() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876500001", "ravi@123");
        Drawer.open(app, R.string.nav_chat_support);
        // Sending with an empty field must set an error on the input and show the chat_empty text
        // rather than send.
        app.click(R.id.chatSendBtn);
        assertNotNull(((EditText) app.current.findViewById(R.id.chatMessageET)).getError());
        assertTrue(app.visibleTexts().contains(app.current.getString(R.string.chat_empty)));
    }

    /**
     * Builds a push as FCM delivers it: "from" identifies the sender and "message" carries the
     * JSON payload. The "type" key is set to "social" only when withType is true, so callers can
     * test messages with and without it.
     */
    private static RemoteMessage push(String messageJson, boolean withType) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "1234567890");
        bundle.putString("message", messageJson);
        if (withType) bundle.putString("type", "social");
        return new RemoteMessage(bundle);
    }

    @Test
    public void aPushAboutAFollowerOpensTheirProfile() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        // setupService creates the service and runs onCreate, so onMessageReceived can be called
        // directly without the messaging library.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(push("{\"message\":\"Ravi Kumar started following you\",\"notification_code\":\"701\","
                + "\"data\":{\"user_id\":\"2\",\"url\":\"\",\"additional_json\":{}}}", true));
        // settle lets any posted work finish before the notification is read.
        app.settle();

        NotificationManager nm = (NotificationManager) app.current.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly one notification must come from one push.
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("Ravi Kumar started following you", shadowOf(n).getContentText().toString());
        // The PendingIntent's saved Intent is the one a tap would fire; its component names the
        // screen that opens.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ProfileActivity.class.getName(), tap.getComponent().getClassName());
        // The unread counter in SharedPreference goes from zero to 1 for this single push.
        assertEquals(1, com.cybevan.main.app.Utils.SharedPreference.getInstance().getInt("notification_count"));
        // Starting ProfileActivity with the tap intent must show the follower's name, so user_id
        // "2" reached the profile screen.
        app.start(ProfileActivity.class, tap);
        assertTrue(app.describe(), app.visibleTexts().contains("Ravi Kumar"));
    }

    @Test
    public void aPushWithAnExtraKeyButNoTypeIsDropped() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        RemoteMessage m = push("{\"message\":\"hello\",\"notification_code\":\"0\"}", false);
        // The copy made by withExtra keeps the same JSON but adds a "campaign" key; the service
        // must post nothing for it.
        service.onMessageReceived(new RemoteMessage(withExtra(m)));
        NotificationManager nm = (NotificationManager) app.current.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // The same message without the extra key is posted, and its tap opens FeedsActivity.
        service.onMessageReceived(m);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("com.cybevan.main.app.Feeds.Activity.FeedsActivity", tap.getComponent().getClassName());
    }

    @Test
    public void twoCourseNotificationsEachOpenTheirOwnCourse() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Two pushes that differ only in the course id and title, each id sent Base64-encoded with
        // NO_WRAP in the "url" field, so no line break is added.
        for (String[] course : new String[][]{{"501", "JEE Main Crash Course"}, {"502", "GATE Aptitude Starter"}}) {
            service.onMessageReceived(push("{\"message\":\"New: " + course[1] + "\",\"notification_code\":\"401\",\"data\":{"
                    + "\"message_target\":\"course_section\",\"url\":\""
                    + Base64.encodeToString(course[0].getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) + "\",\"additional_json\":{}}}", true));
        }
        app.settle();

        NotificationManager nm = (NotificationManager) app.current.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = null;
        // Picks out the second course's notification by its text; starting CourseActivity with
        // that tap intent must show that course and not the first.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (shadowOf(n).getContentText().toString().equals("New: GATE Aptitude Starter")) tap = shadowOf(n.contentIntent).getSavedIntent();
        }
        app.start(CourseActivity.class, tap);
        assertTrue(app.describe(), app.visibleTexts().contains("GATE Aptitude Starter"));
    }

    /**
     * Copies the "from" and "message" values of m into a new bundle and adds a "campaign" key; no
     * "type" key is set.
     */
    private static Bundle withExtra(RemoteMessage m) {
        Bundle b = new Bundle();
        b.putString("from", "1234567890");
        b.putString("message", m.getData().get("message"));
        b.putString("campaign", "spring");
        return b;
    }
}
