/*
 * Receives Firebase Cloud Messaging events and turns them into system notifications. A new token
 * is saved to SharedPreference and, when a user is logged in, posted to the backend. An incoming
 * message is parsed as JSON, taken from either the notification body or the "message" data field,
 * and passed to handleDataMessage. That method reads the notification code and the nested "data"
 * object, plays a sound through NotificationUtils, picks the activity to open (some branches store
 * ids in SharedPreference instead of intent extras), and calls showNotification. showNotification
 * posts the notification on the channel named by CHANNEL_ID and sets the launcher badge from the
 * "notification_count" preference.
 */
package com.cybevan.main.app.Utils.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.CustomViews.WebViewActivity;
import com.cybevan.main.app.Feeds.Activity.FeedsActivity;
import com.cybevan.main.app.Feeds.Activity.PostActivity;
import com.cybevan.main.app.Feeds.Activity.ProfileActivity;
import com.cybevan.main.app.Model.Courses.Course;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Notification.NotificationUtils;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.video.Activity.Video_Detail_IBT;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Assigned only by the two showNotificationMessage helpers; handleNotification builds its own
     * local NotificationUtils instead.
     */
    private NotificationUtils notificationUtils;

    /**
     * Holds the token between reading it in onNewToken and passing it to storeRegIdInPref and
     * sendRegistrationToServer.
     */
    String refreshedToken;
    /**
     * createNotificationChannel and showNotification both use this id, so the builder always
     * targets the channel created here.
     */
    public final static String CHANNEL_ID = "StudyCircle";

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

      /*

Method is used to get fcm token

      */
        Log.e("NEW_TOKEN", s);
        // The token that is stored and sent is read back from FirebaseInstanceId; the argument s
        // is only logged.
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Saved locally first, so the token is kept even when sendRegistrationToServer skips the
        // upload for a logged-out user.
        storeRegIdInPref(refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

    /*
Called when a message is received from the server.

    */
        if (remoteMessage == null)
            return;
        Log.e("OnRecieve", "true");
        // The notification body text must itself be a JSON object. Otherwise the JSONException is
        // printed and the data branch below still runs, so a message carrying both payloads can
        // reach handleDataMessage twice.
        if (remoteMessage != null && remoteMessage.getNotification() != null) {
            try {


                JSONObject json = new JSONObject(remoteMessage.getNotification().getBody());
                Log.e("response", json.toString());

                handleDataMessage(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            try {

                // With both "message" and "type" present, the notification is shown only for a
                // logged-in user who has not set "is_notification_blocked".
                if (remoteMessage.getData().containsKey("message") && remoteMessage.getData().containsKey("type")) {

                    JSONObject json = new JSONObject(remoteMessage.getData().get("message"));
                    if (SharedPreference.getInstance().getBoolean("is_user_logged_in") && !SharedPreference.getInstance().getBoolean("is_notification_blocked")) {
                        handleDataMessage(json);
                    }
                } else if (remoteMessage.getData().containsKey("message")) {

                    // Without "type", the payload is handled only when "message" is its sole key,
                    // and no login or block check is applied.
                    if (remoteMessage.getData().size() == 1) {

                        JSONObject json = new JSONObject(remoteMessage.getData().get("message"));
                        handleDataMessage(json);

                    }
                }
            } catch (Exception e) {
                // Any failure here, including malformed JSON in "message", is logged and the
                // message is dropped.
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Store Reg Id In Pref
     */
    private void storeRegIdInPref(String token) {

        SharedPreference.getInstance().putString("firebase_token_id", token);
    }

    /**
     * Send Registration To Server
     */
    private void sendRegistrationToServer(final String token) {
        Log.e(TAG, "sendRegistrationToServer: " + token);

        // Only logged-in users are uploaded; getLoggedInUser is called only after this check.
        if (SharedPreference.getInstance().getBoolean("is_user_logged_in")) {

            // Multipart request with a 10 second timeout. The callback only logs the server
            // message when status is "true"; network errors, empty replies and other statuses are
            // ignored without retry.
            Ion.with(this)
                    .load("https://admin.studycircle.example/index.php/data_model/user/registration/update_device_info")
                    .setTimeout(10 * 1000)
                    .setMultipartParameter("user_id", SharedPreference.getInstance().getLoggedInUser().getId())
                    .setMultipartParameter("device_type", "1")
                    .setMultipartParameter("device_tokken", token)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {

                            try {
                                if (e == null) {
                                    if (!TextUtils.isEmpty(result)) {
                                        JSONObject jsonObject = new JSONObject(result);
                                        if (jsonObject.optString("status").equals("true")) {

                                            Log.e(TAG, "Server Response " + ": " + jsonObject.optString("message"));
                                        }
                                    }
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }
                    });
        }
    }

    /**
     * Runs on every handleDataMessage call. On Android, creating a channel whose id already exists
     * does not add a second channel.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Durations in milliseconds alternate off and on: 100 off, 500 on, 100 off, 500 on.
            channel.setVibrationPattern(new long[]{100, 500, 100, 500});
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);

        }
    }

    /**
     * Sends an implicit ACTION_MAIN broadcast carrying the message, then has NotificationUtils
     * play a sound selected from the course and feed ids.
     */
    private void handleNotification(String message, String courseId, String feed_id) {

        Intent pushNotification = new Intent(Intent.ACTION_MAIN);
        pushNotification.putExtra("message", message);
        sendBroadcast(pushNotification);
        // play notification sound
        NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
        notificationUtils.playNotificationSound(courseId, feed_id);

    }


    private void handleDataMessage(JSONObject json) {
        Log.e("Notifiaction_json", json.toString());
        createNotificationChannel();
        // These stay null when the payload has no "data" object, so only the code-based and final
        // fallback branches below can apply.
        String message = null;
        Intent notification = null;
        String notification_code = "";
        String COMMEMNT_ID = null;
        String url_notification_course_id = null;
        String url_notification_feed_id = null;
        String message_target = null;
        String url = null;
        String announcement_id = null;
        String assignment_id = null;
        String user_id = null;
        String batch_id = null;

        try {
            message = json.optString("message");
            // optInt gives 0 when the key is missing or not numeric, so the code becomes "0" and
            // skips every code branch; {"notification_code":601} gives "601".
            notification_code = json.optInt("notification_code") + "";


            JSONObject mydata = json.optJSONObject("data");
            if (mydata != null) {
                JSONObject data = json.getJSONObject("data");

                JSONObject additional_json = data.optJSONObject("additional_json");

                user_id = data.optString("user_id");
                COMMEMNT_ID = data.optString("comment_id");
                announcement_id = data.optString("announcement_id");
                assignment_id = data.optString("assignment_id");
                batch_id = data.optString("batch_id");
                message_target = data.optString("message_target");
                url = data.optString("url");

                // The "url" field arrives Base64-encoded and its bytes are read as UTF-8. Text
                // that is not valid Base64 throws, and the outer catch drops the whole
                // notification.
                byte[] datas = Base64.decode(url, Base64.DEFAULT);
                url = new String(datas, StandardCharsets.UTF_8);

                // Null when additional_json is absent; optString gives an empty string when only
                // the key is missing, which the branches below treat like null.
                url_notification_course_id = additional_json != null ? additional_json.optString("course_id") : null;
                url_notification_feed_id = additional_json != null ? additional_json.optString("url_notification_feed_id") : null;
                Log.e("URL", url);
                Log.e("MY_FIREBASE_MESSAGE", data + "");
                Log.e("ADDITIONAL_JSON", additional_json + "");
            }


            // Plays the sound for every message before the target is chosen, separately from the
            // sound attached in showNotification.
            handleNotification(message, url_notification_course_id, url_notification_feed_id);
            // Codes 401 and 9001 route by message_target. "url" opens the decoded url in
            // WebViewActivity, "video_channel" passes it to Video_Detail_IBT, "course_section"
            // uses it as a course id, and anything else opens FeedsActivity. If the payload had no
            // "data" object, message_target is null, the call throws, and the outer catch logs it
            // with no notification posted.
            if (notification_code.equals("401") || notification_code.equals("9001")) {

                if (message_target.equalsIgnoreCase("url")) {
                    notification = new Intent(this, WebViewActivity.class);
                    notification.putExtra("url", url);
                } else if (message_target.equalsIgnoreCase("video_channel")) {
                    notification = new Intent(this, Video_Detail_IBT.class);
                    notification.putExtra("url", url);
                    notification.putExtra("type", "notification");
                } else if (message_target.equalsIgnoreCase("course_section")) {
                    Course course = new Course();
                    course.setId(url);
                    notification = new Intent(this, CourseActivity.class);
                    notification.putExtra("frag_type", "singel_course");
                    notification.putExtra("type", "notification");
                    notification.putExtra("Courses", course);
                } else {
                    notification = new Intent(this, FeedsActivity.class);
                }
            } else if (notification_code.equals("601")) {
                // Only codes 601 and 701 raise notification_count, which showNotification then
                // applies to the launcher badge.
                SharedPreference.getInstance().putInt("notification_count", SharedPreference.getInstance().getInt("notification_count") + 1);
                notification = new Intent(this, PostActivity.class);
                notification.putExtra("frag_type", "comment");
                notification.putExtra("comment_id", COMMEMNT_ID);
            } else if (notification_code.equals("701")) {
                SharedPreference.getInstance().putInt("notification_count", SharedPreference.getInstance().getInt("notification_count") + 1);
                notification = new Intent(this, ProfileActivity.class);
                notification.putExtra("type", "last");
                notification.putExtra("id", user_id);
            } else if (notification_code.equals("901")) {
                notification = new Intent(this, FeedsActivity.class);
                // Codes 901 and 911 store a marker string plus ids in SharedPreference; the intent
                // itself carries no extras.
                SharedPreference.getInstance().putString("is_announcement", "is_announcement");
                SharedPreference.getInstance().putString("announcement_id", announcement_id);
                SharedPreference.getInstance().putString("batch_id", batch_id);
            } else if (notification_code.equals("911")) {
                notification = new Intent(this, FeedsActivity.class);
                SharedPreference.getInstance().putString("is_assignment", "is_assignment");
                SharedPreference.getInstance().putString("assignment_id", assignment_id);
                SharedPreference.getInstance().putString("batch_id", batch_id);
            } else if (url_notification_course_id != null && !TextUtils.isEmpty(url_notification_course_id)) {
                notification = new Intent(this, FeedsActivity.class);
                SharedPreference.getInstance().putString("url_notification_course_id", url_notification_course_id);
            } else if (url_notification_feed_id != null && !TextUtils.isEmpty(url_notification_feed_id)) {
                notification = new Intent(this, FeedsActivity.class);
                SharedPreference.getInstance().putString("postId", url_notification_feed_id);
            } else {
                notification = new Intent(this, FeedsActivity.class);
            }

            // The title is always the app name. Both extra ids are passed on so the sound matches
            // the branch chosen above.
            showNotification(message, getString(R.string.app_name), notification, url_notification_course_id, url_notification_feed_id);

        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Showing notification with text only
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        // NEW_TASK together with CLEAR_TASK replaces any existing task with the target activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }

    public void showNotification(String message, String title, Intent intent, String url_notification_course_id, String url_notification_feed_id) {

        // The same drawable serves as the small icon and, scaled to 250x250 in the builder, as the
        // large icon.
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.splash_logo);


        // A request code taken from the current time keeps each notification's PendingIntent
        // separate, so a later notification does not overwrite an earlier one's extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The target SDK (31+) needs a mutability flag; the tap intent is never changed.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        //-- custom sound
        Uri alarmSound = null;
        // The sound choice follows the same order as handleDataMessage: a course id selects
        // raw/notification1, a feed id selects raw/notification2, and neither selects the system
        // default. On API 26+ the channel's settings govern sound, and the channel is created
        // without one.
        if (url_notification_course_id != null && !url_notification_course_id.isEmpty()) {

            alarmSound = Uri.parse("android.resource://" + getPackageName() + "/raw/notification1");  // here we have to give path to our notification sound file in setSound method.
        } else if (url_notification_feed_id != null && !url_notification_feed_id.isEmpty()) {

            alarmSound = Uri.parse("android.resource://" + getPackageName() + "/raw/notification2");
        } else {
            alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        // Vibration pattern is 1000 ms off and on, alternating; on API 26+ the channel's own
        // pattern applies instead.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.splash_logo)
                .setLargeIcon(Bitmap.createScaledBitmap(largeIcon, 250, 250, false))
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A random id from 0 to 9999 lets each notification sit alongside earlier ones instead of
        // replacing them, unless two draws match.
        int myid = new Random().nextInt(10000);
        // Applies the stored count as it is; nothing increments it in this method.
        ShortcutBadger.applyCount(getApplicationContext(), SharedPreference.getInstance().getInt("notification_count"));
        notificationManager.notify(myid, notificationBuilder.build());

    }

}
