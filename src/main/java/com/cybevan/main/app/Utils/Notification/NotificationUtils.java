/*
 * Turns push-message fields into a posted notification and plays the matching sound.
 * showNotificationMessage makes sure the channel exists on Android 8+, wraps the caller's intent
 * in a one-shot PendingIntent, and sets title, text, time and sound. It then picks a big-picture
 * style when the image downloads, and big-text style otherwise. soundUri is shared by both paths
 * and picks the course sound, the feed sound or the system default. Posting blocks while any image
 * downloads.
 */
package com.cybevan.main.app.Utils.Notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Service.MyFirebaseMessagingService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Posts push messages as notifications on the app's channel and plays the sound that goes with
 * them (raw/notification1 for a course, raw/notification2 for a feed post, else the default).
 */
public class NotificationUtils {

    private static final String TAG = "NotificationUtils";

    /**
     * Held for the object's lifetime and used for system services, string resources, the package
     * name in sound URIs and the PendingIntent.
     */
    private final Context context;

    public NotificationUtils(Context context) {
        this.context = context;
    }

    /**
     * Plays once through a Ringtone. getRingtone can return null for an unusable URI, which is
     * skipped. Any other failure is logged and swallowed, so the caller carries on.
     */
    public void playNotificationSound(String courseId, String feedId) {
        try {
            Ringtone ringtone = RingtoneManager.getRingtone(context, soundUri(courseId, feedId));
            if (ringtone != null) ringtone.play();
        } catch (Exception e) {
            Log.e(TAG, "cannot play the notification sound", e);
        }
    }

    /**
     * Passes no image, so the message is always shown with BigTextStyle.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        showNotificationMessage(title, message, timeStamp, intent, null);
    }

    /**
     * imageUrl, when set, is downloaded and shown as the big picture; this call blocks for it, so
     * it runs on the messaging service's worker thread.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // A null or empty message posts nothing, and the channel is not even created.
        if (TextUtils.isEmpty(message)) return;
        // On Android 8+ a notification whose channel does not exist is not shown, so the channel
        // is ensured before anything is built.
        createChannel();
        int flags = PendingIntent.FLAG_ONE_SHOT;
        // FLAG_IMMUTABLE exists only from API 23. FLAG_ONE_SHOT lets the tap fire the intent once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags |= PendingIntent.FLAG_IMMUTABLE;
        // The request code keeps the low 28 bits of the current time, which is always a
        // non-negative int; for example, 0x18F2A3B4C5D gives 0xA3B4C5D. PendingIntents with equal
        // intents and request codes are treated as one, so varying the code keeps each
        // notification's own extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) (System.currentTimeMillis() & 0xfffffff), intent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, MyFirebaseMessagingService.CHANNEL_ID)
                .setSmallIcon(R.drawable.splash_logo)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(parseTime(timeStamp))
                .setShowWhen(true)
                .setAutoCancel(true)
                .setSound(soundUri(null, null))
                .setContentIntent(pendingIntent);

        // The download can block for up to 15 s to connect plus 15 s to read. A failed or
        // undecodable image yields null and falls back to the text style.
        Bitmap picture = TextUtils.isEmpty(imageUrl) ? null : download(imageUrl);
        if (picture != null) {
            // The same bitmap serves as the large icon and as the expanded picture, with the
            // message as the summary line beneath it.
            builder.setLargeIcon(picture)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(message));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // The id is the current milliseconds modulo Integer.MAX_VALUE, a non-negative int.
            // Posts made in different milliseconds therefore add separate notifications instead of
            // replacing one another.
            manager.notify((int) (System.currentTimeMillis() % Integer.MAX_VALUE), builder.build());
        }
    }

    private void createChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // An existing channel is left untouched. The name, description and importance set below
        // apply only on first creation, because recreating a channel does not change its
        // importance.
        if (manager == null || manager.getNotificationChannel(MyFirebaseMessagingService.CHANNEL_ID) != null) return;
        NotificationChannel channel = new NotificationChannel(MyFirebaseMessagingService.CHANNEL_ID,
                context.getString(R.string.channel_name), NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(context.getString(R.string.channel_description));
        manager.createNotificationChannel(channel);
    }

    /**
     * The course id is checked first, so a message with both ids gets notification1. Null and
     * empty strings both count as absent.
     */
    private Uri soundUri(String courseId, String feedId) {
        if (!TextUtils.isEmpty(courseId)) {
            return Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification1");
        }
        if (!TextUtils.isEmpty(feedId)) {
            return Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification2");
        }
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    /** Epoch milliseconds, or "yyyy-MM-dd HH:mm:ss"; anything else gives now. */
    private static long parseTime(String timeStamp) {
        // Numeric text is read as epoch milliseconds after trimming, so " 42" gives 42. Text that
        // is not a number falls through to the date pattern.
        if (!TextUtils.isEmpty(timeStamp)) {
            try {
                return Long.parseLong(timeStamp.trim());
            } catch (NumberFormatException ignored) {
            }
            try {
                // The pattern is read in the device's default time zone. Unparsed text after a
                // match is ignored, and an empty result falls through to the current time.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(timeStamp).getTime();
            } catch (ParseException ignored) {
            }
        }
        return System.currentTimeMillis();
    }

    private static Bitmap download(String imageUrl) {
        HttpURLConnection connection = null;
        // A bad URL, a timeout or an HTTP error on getInputStream all land in the catch and yield
        // null.
        try {
            connection = (HttpURLConnection) new URL(AppController.redirect(imageUrl)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data it cannot decode, and the caller treats that
                // like a failed download.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot load " + imageUrl, e);
            return null;
        } finally {
            // Runs on success and on failure, so the connection is always released.
            if (connection != null) connection.disconnect();
        }
    }
}
