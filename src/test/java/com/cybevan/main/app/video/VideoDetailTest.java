/*
 * Opens one lecture's page from Daily Dose and checks it against what the test backend's video
 * area records. Posting refuses an empty comment and lists a sent one. A like is stored and
 * counted, and a second tap removes it. A stream lecture hands the server's link to the stream
 * player, and its download is saved, found by id, played from local files and deleted on
 * confirmation. A phone with no free space refuses the download and keeps no copy. Each test signs
 * in through openDetail with its own driver.
 */
package com.cybevan.main.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.OfflineData.EduSquadzDownloadManager;
import com.cybevan.main.app.video.Activity.Video_Detail_IBT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import standin.VideoRoutes;

/** The page of one video: player by kind, comments, likes and the offline copy. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    /** Signs in, opens Daily Dose > Video Lectures and taps the lecture with this title, which opens its page. */
    static void openDetail(AppDriver app, String title) {
        // Every test begins signed in to the main screen with this account.
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.dailyDoseLL);
        app.clickText("Video Lectures");
        assertTrue(app.follow());
        RecyclerView lectures = (RecyclerView) app.find(R.id.ibt_daily_dose_RV);
        // The row is found by its title among the listed titles; a missing title gives index -1
        // and the row lookup fails.
        VideosTest.row(lectures, VideosTest.titles(lectures, R.id.ibt_single_vd_tv_title).indexOf(title)).itemView.performClick();
        assertTrue(app.follow());
        // Tapping a lecture row must open the lecture page, not a player.
        assertTrue(app.current instanceof Video_Detail_IBT);
    }

    @Test
    public void commentsArePostedAndListedAndTheLikeIsKept() {
        AppDriver app = new AppDriver();
        openDetail(app, "Probability Refresher");
        VideoRoutes videos = app.backend().area(VideoRoutes.class);
        assertEquals("Probability Refresher", ((TextView) app.find(R.id.ibt_frag_watch_title)).getText().toString());
        // Before any comment is posted, the page shows its empty-comments message.
        assertEquals(View.VISIBLE, app.find(R.id.no_comment).getVisibility());

        // An empty comment is refused on the spot.
        app.click(R.id.postcommentIBtn);
        // The backend received no comment, so the check happens before any request is made.
        assertTrue(videos.comments.isEmpty());

        app.type(R.id.writecommentET, "Very clear explanation");
        app.click(R.id.postcommentIBtn);
        assertEquals(1, videos.comments.size());
        RecyclerView list = (RecyclerView) app.find(R.id.recycler_view);
        // After the first comment, the list itself is shown.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(app.visibleTexts().contains("Very clear explanation"));

        app.click(R.id.likeTV);
        // The backend's liked set under key "1" now holds video "710".
        assertTrue(videos.liked.get("1").contains("710"));
        assertEquals(1, videos.videos.get("710").likes);
        // The label is built from the count, so one like reads "1 Like", and zero reads "0 Like"
        // in the next test.
        assertEquals("1 Like", ((TextView) app.find(R.id.likeTV)).getText().toString());
    }

    @Test
    public void aLikedVideoIsUnlikedByTheNextTap() {
        AppDriver app = new AppDriver();
        openDetail(app, "Probability Refresher");
        VideoRoutes videos = app.backend().area(VideoRoutes.class);
        app.click(R.id.likeTV);
        assertEquals(1, videos.videos.get("710").likes);
        // The server's yes gives the button back for the next tap.
        assertTrue(app.find(R.id.likeTV).isEnabled());
        app.click(R.id.likeTV);
        assertFalse(videos.liked.get("1").contains("710"));
        assertEquals(0, videos.videos.get("710").likes);
        assertEquals("0 Like", ((TextView) app.find(R.id.likeTV)).getText().toString());
    }

    @Test
    public void streamVideoPlaysFromTheServersLinkAndIsSavedAndRemovedOffline() throws Exception {
        AppDriver app = new AppDriver();
        openDetail(app, "Limits and Continuity");
        Video_Detail_IBT page = (Video_Detail_IBT) app.current;

        // Tapping the picture asks for a link and hands it to the stream player.
        app.click(R.id.video_image);
        // Returns the intent the page started, without running the player screen.
        Intent player = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(LiveAwsActivity1.class.getName(), player.getComponent().getClassName());
        assertEquals("https://storage.example/ibt_fanwall_videos/limits_continuity.mp4", player.getStringExtra("video_link"));
        // The page marks this launch "stream", while a topic's live stream passes "live".
        assertEquals("stream", player.getStringExtra("live"));
        // Opening the video also records it as viewed by the same account key.
        assertTrue(app.backend().area(VideoRoutes.class).viewed.get("1").contains("707"));

        // Download: Fetch takes the file from the server into the app's files; the page reports it.
        assertEquals(View.VISIBLE, app.find(R.id.downloadIV).getVisibility());
        // The phone has 1 GB free.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1 << 20, 1 << 18, 1 << 18);
        app.click(R.id.downloadIV);
        TextView message = (TextView) app.find(R.id.messageTV);
        // The download finishes on another thread, so the test polls up to 40 times with 100 ms
        // sleeps (about 4 s) and runs main-thread tasks each time until the page shows the
        // downloaded message.
        for (int i = 0; i < 40 && !message.getText().toString().equals(page.getString(R.string.downloaded_offline)); i++) {
            Thread.sleep(100);
            app.settle();
        }
        assertEquals(page.getString(R.string.downloaded_offline), message.getText().toString());
        File file = new File(page.getFilesDir(), "limits_continuity.mp4");
        assertTrue(file.exists());
        // The saved bytes must equal the file the backend serves under the media path with the
        // same name.
        assertTrue(Arrays.equals(app.backend().files.get(VideoRoutes.MEDIA + "limits_continuity.mp4"), java.nio.file.Files.readAllBytes(file.toPath())));
        // A non-null result means the offline record for video "707" of type "Videos" exists.
        assertNotNull(EduSquadzDownloadManager.getOfflineDataIds("707", "Videos", page, "707"));

        // Now the picture plays the offline copy.
        app.click(R.id.video_image);
        player = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        // With the offline record present, the link becomes the local file path instead of the
        // server's link.
        assertEquals(page.getFilesDir() + "/limits_continuity.mp4", player.getStringExtra("video_link"));

        // Delete, confirmed: the copy and its record go.
        app.click(R.id.deleteIV);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the deletion's main-thread work finish before its results are checked.
        app.settle();
        assertNull(EduSquadzDownloadManager.getOfflineDataIds("707", "Videos", page, "707"));
        assertFalse(file.exists());
        // After deletion, the download button is offered again.
        assertEquals(View.VISIBLE, app.find(R.id.downloadIV).getVisibility());
    }

    @Test
    public void aPhoneWithoutRoomKeepsNoOfflineCopy() {
        AppDriver app = new AppDriver();
        openDetail(app, "Limits and Continuity");
        Video_Detail_IBT page = (Video_Detail_IBT) app.current;
        // With zero free and zero available blocks, the download finds no room at all.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1 << 20, 0, 0);
        app.click(R.id.downloadIV);
        assertEquals("InSufficient Storage space", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A refused download leaves no offline record, so the delete button stays hidden.
        assertNull(EduSquadzDownloadManager.getOfflineDataIds("707", "Videos", page, "707"));
        assertEquals(View.VISIBLE, app.find(R.id.downloadIV).getVisibility());
        assertEquals(View.GONE, app.find(R.id.deleteIV).getVisibility());
    }
}
