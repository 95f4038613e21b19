/*
 * Opens a course's protected lecture in the DRM player and checks that it carries the otp the
 * server issued, then that an offline copy is produced. The SDK's download service is built
 * directly and its binder registered, so the player's bind call reaches it. After the download
 * button is tapped, the test polls the service until the download appears. It then serves every
 * request the service queued with the system download manager, writing the bytes and marking each
 * one successful. It polls the player's status text until it reads as downloaded, and checks the
 * files in the media folder.
 */
package com.cybevan.main.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Button;
import android.widget.TextView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.R;
import com.cybevan.main.app.video.Activity.RalroNiaPlayerActivity;
import com.ralronia.aegis.offline.DownloadStatus;
import com.ralronia.aegis.offline.VdoDlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.util.List;

import standin.VideoRoutes;

/** A course's protected lecture: the DRM player opened with the server's otp and playback info, handing an offline copy to the SDK's download service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DrmPlayerTest {

    @Test
    public void protectedLectureOfACourseOpensWithItsOtpAndTheOfflineCopyLandsInTheMediasFolder() throws Exception {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        // The system runs the SDK's download service for the player that binds it.
        VdoDlService service = Robolectric.buildService(VdoDlService.class).create().get();
        IBinder binder = service.onBind(new Intent(app.current, VdoDlService.class));
        Shadows.shadowOf(app.current.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app.current, VdoDlService.class), binder);

        // Courses tab -> JEE Main Crash Course -> Videos -> Heat and Thermodynamics -> the protected lecture (video type 6).
        RalroNiaPlayerActivity player = (RalroNiaPlayerActivity) StreamPlayerTest.openCourseLecture(app,
                "JEE Main Crash Course", "Heat and Thermodynamics", "Thermodynamics (protected)");
        assertFalse(player.isFinishing());
        // The player got the otp the server issued for the protected media.
        assertEquals("795", app.backend().area(VideoRoutes.class).otps.get(player.getIntent().getStringExtra("otp")));
        assertEquals("Thermodynamics (protected)", ((TextView) app.find(R.id.ralroniaTitleTV)).getText().toString());
        Button download = (Button) app.find(R.id.ralroniaDownloadBtn);
        assertTrue(download.isEnabled());

        // Tapping download shows the pending text and disables the button so a second request
        // cannot start.
        download.performClick();
        assertEquals(player.getString(R.string.download_pending), ((TextView) app.find(R.id.ralroniaStatusTV)).getText().toString());
        assertFalse(download.isEnabled());
        List<DownloadStatus> statuses = null;
        // Polls up to 50 times, 50 ms apart, because the service records the download
        // asynchronously.
        for (int i = 0; i < 50 && (statuses == null || statuses.isEmpty()); i++) {
            Thread.sleep(50);
            statuses = ((VdoDlService.LocalDlServiceApiImpl) binder).queryStatusWithFilters(new String[]{"drm_thermo_795"}, null);
        }
        assertEquals(1, statuses.size());
        // The offline copy lands in a folder named after the media id inside the app's
        // "offline_videos" external files directory.
        File folder = new File(player.getExternalFilesDir("offline_videos"), "drm_thermo_795");
        assertEquals(folder.getAbsolutePath(), statuses.get(0).localPath);
        assertEquals("Thermodynamics (protected)", statuses.get(0).mediaInfo.title);

        // The system's download manager fetches each file the service enqueued to where it asked.
        android.app.DownloadManager dm = (android.app.DownloadManager) player.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        org.robolectric.shadows.ShadowDownloadManager shadowDm = Shadows.shadowOf(dm);
        TextView status = (TextView) app.find(R.id.ralroniaStatusTV);
        java.util.Set<Long> done = new java.util.HashSet<>();
        // Up to 100 rounds, roughly 10 seconds, because requests are enqueued as the service works
        // through the manifest.
        for (int i = 0; i < 100 && !status.getText().toString().equals(player.getString(R.string.downloaded_offline)); i++) {
            for (long id = 0; id < shadowDm.getRequestCount(); id++) {
                android.app.DownloadManager.Request r = shadowDm.getRequest(id);
                // Request ids that were never enqueued return null, and the done set makes sure
                // each request is written only once.
                if (r == null || !done.add(id)) continue;
                org.robolectric.shadows.ShadowDownloadManager.ShadowRequest sr = Shadows.shadowOf(r);
                // The request URI's path is the key of the file the backend serves.
                byte[] bytes = app.backend().files.get(sr.getUri().getPath());
                java.nio.file.Files.write(new File(sr.getDestination().getPath()).toPath(), bytes);
                // Setting the size, the progress and the SUCCESSFUL status makes the service read
                // the request as complete.
                sr.setTotalSize(bytes.length);
                sr.setBytesSoFar(bytes.length);
                sr.setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
            }
            Thread.sleep(100);
            // settle() lets the player take the service's progress and update its status text.
            app.settle();
        }
        // The message includes the service's statuses, so a failure shows where the download
        // stopped.
        assertEquals(status.getText().toString() + " / " + ((VdoDlService.LocalDlServiceApiImpl) binder).queryStatusWithFilters(new String[]{"drm_thermo_795"}, null),
                player.getString(R.string.downloaded_offline), status.getText().toString());
        // Both the media file and its manifest must be in the folder for the copy to be playable.
        assertTrue(new File(folder, "video_1.mp4").exists());
        assertTrue(new File(folder, "manifest.mpd").exists());
    }
}
