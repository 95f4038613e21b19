package com.cybevan.main.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.service.SensorService;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.VideoRoutes;

/** The ExoPlayer screen for a timed lecture: bookmarks that seek, the view time report and the mirroring alert. */
@RunWith(RobolectricTestRunner.class)
public class StreamPlayerTest {

    static LiveAwsActivity1 openLecture(AppDriver app) {
        app.signInToMain("9876543210", "asha@123");
        VideoRoutes videos = app.backend().area(VideoRoutes.class);
        Video lecture = new Gson().fromJson(videos.json(videos.videos.get("708"), "1"), Video.class);
        Helper.GoToLiveVideoActivity(app.current, "https://storage.example/ibt_fanwall_videos/integration_parts.mp4", lecture, "stream");
        assertTrue(app.follow());
        return (LiveAwsActivity1) app.current;
    }

    @Test
    public void bookmarkIsAddedAtThePlayedTimeAndSeeksBackToIt() {
        AppDriver app = new AppDriver();
        LiveAwsActivity1 screen = openLecture(app);
        VideoRoutes videos = app.backend().area(VideoRoutes.class);
        SimpleExoPlayer player = ReflectionHelpers.getField(screen, "player");
        app.click(R.id.index_btn);
        assertEquals(2, ((RecyclerView) app.find(R.id.recycler_view)).getAdapter().getItemCount());

        app.click(R.id.bookmark_btn);
        player.seekTo(90_000);
        app.click(R.id.add_bookmark);
        // A bookmark needs a title.
        app.click(R.id.btn_dialog_submit);
        assertEquals("Add Tittle", ShadowToast.getTextOfLatestToast());
        app.type(R.id.nameTV, "Formula sheet");
        app.click(R.id.btn_dialog_submit);
        List<VideoRoutes.Bookmark> kept = videos.bookmarks.get("1/708");
        assertEquals(1, kept.size());
        assertEquals("00:01:30", kept.get(0).time);
        assertEquals("Formula sheet", kept.get(0).info);

        RecyclerView list = (RecyclerView) app.find(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        player.seekTo(0);
        VideosTest.row(list, 0).itemView.performClick();
        app.settle();
        assertEquals(90_000, player.getCurrentPosition());

        // Leaving reports the time left of the lecture.
        screen.onBackPressed();
        app.settle();
        assertTrue(videos.timeLeft.containsKey("1/708"));
        assertTrue(videos.timeLeft.get("1/708") <= 600);
    }

    @Test
    public void anExtraDisplayRaisesTheMirroringAlert() {
        AppDriver app = new AppDriver();
        LiveAwsActivity1 screen = openLecture(app);
        Intent started = Shadows.shadowOf(screen).getNextStartedService();
        while (started != null && !SensorService.class.getName().equals(started.getComponent().getClassName())) {
            started = Shadows.shadowOf(screen).getNextStartedService();
        }
        assertEquals(SensorService.class.getName(), started.getComponent().getClassName());
        // The system runs the service; a cast screen gets attached.
        Robolectric.buildService(SensorService.class, started).create().startCommand(0, 1);
        ShadowDisplayManager.addDisplay("w480dp-h800dp");
        app.settle();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert != null && alert.isShowing());
        assertTrue(!((SimpleExoPlayer) ReflectionHelpers.getField(screen, "player")).getPlayWhenReady());
    }
}
