package com.cybevan.main.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1;
import com.cybevan.main.app.R;
import com.cybevan.main.app.service.SensorService;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.MimeTypes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.VideoRoutes;

/**
 * The ExoPlayer screen for a course's timed lecture: its timer, index and bookmarks that seek, the view time report,
 * the mirroring alert and the quality choice of the stand-in's media.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class StreamPlayerTest {

    private AppDriver app;

    /**
     * Closes the app's screens after a test, as Android does when they go: a stream player stops its player and the
     * reporter of its view time, which would otherwise go on into the next test.
     */
    static void closeScreens(AppDriver app) {
        if (app == null) return;
        for (ActivityController<? extends Activity> c : app.controllers) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    @After
    public void close() {
        closeScreens(app);
    }

    /** Signed in, from the main screen: Courses tab -> the course -> Videos -> the section -> the lecture; returns its screen. */
    static android.app.Activity openCourseLecture(AppDriver app, String course, String section, String lecture) {
        app.click(R.id.coursesLL);
        app.clickText(course);
        assertTrue(app.follow());
        app.grantPermissions();
        app.clickText("Videos");
        app.clickText(section);
        assertTrue(app.follow());
        app.clickText(lecture);
        assertTrue(app.describe(), app.follow());
        return app.current;
    }

    /** Courses tab -> JEE Main Crash Course -> Videos -> Mechanics -> its free stream lecture, in the stream player. */
    static LiveAwsActivity1 openLecture(AppDriver app) {
        app.signInToMain("9876543210", "asha@123");
        return (LiveAwsActivity1) openCourseLecture(app, "JEE Main Crash Course", "Mechanics", "Kinematics in one dimension");
    }

    /** The device has a VP9 decoder, so the video renderer takes the tracks of the stand-in's media. */
    static void vp9Decoder() {
        MediaFormat vp9 = new MediaFormat();
        vp9.setString(MediaFormat.KEY_MIME, MimeTypes.VIDEO_VP9);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.test.vp9.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(vp9)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
        MediaCodecUtil.clearDecoderInfoCache();
    }

    @Test
    public void courseLectureCountsItsTimeAndItsBookmarkIsAddedAtThePlayedTimeAndSeeksBackToIt() {
        app = new AppDriver();
        LiveAwsActivity1 screen = openLecture(app);
        VideoRoutes videos = app.backend().area(VideoRoutes.class);
        SimpleExoPlayer player = ReflectionHelpers.getField(screen, "player");
        // The lecture's own record: its index and bookmark tabs and its time left.
        assertEquals("651", screen.videoid);
        assertEquals(View.VISIBLE, app.find(R.id.bookmark_btn).getVisibility());
        app.click(R.id.index_btn);
        assertEquals(2, ((RecyclerView) app.find(R.id.recycler_view)).getAdapter().getItemCount());
        // Playing counts its ten minutes down.
        TextView timer = (TextView) app.find(R.id.txt_timer);
        for (int i = 0; i < 40 && !timer.getText().toString().startsWith("VOD Time 00:09:"); i++) app.settle();
        assertTrue(timer.getText().toString(), timer.getText().toString().startsWith("VOD Time 00:09:"));

        app.click(R.id.bookmark_btn);
        player.seekTo(90_000);
        app.click(R.id.add_bookmark);
        // A bookmark needs a title.
        app.click(R.id.btn_dialog_submit);
        assertEquals("Add Tittle", ShadowToast.getTextOfLatestToast());
        app.type(R.id.nameTV, "Formula sheet");
        app.click(R.id.btn_dialog_submit);
        List<VideoRoutes.Bookmark> kept = videos.bookmarks.get("1/651");
        assertEquals(1, kept.size());
        assertEquals("00:01:30", kept.get(0).time);
        assertEquals("Formula sheet", kept.get(0).info);

        RecyclerView list = (RecyclerView) app.find(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        player.seekTo(0);
        VideosTest.row(list, 0).itemView.performClick();
        app.settle();
        // It plays on from there.
        assertTrue(String.valueOf(player.getCurrentPosition()), player.getCurrentPosition() >= 90_000 && player.getCurrentPosition() < 95_000);

        // Leaving reports the time left of the lecture.
        screen.onBackPressed();
        app.settle();
        assertTrue(videos.timeLeft.containsKey("1/651"));
        assertTrue(videos.timeLeft.get("1/651") <= 600);
    }

    @Test
    public void anExtraDisplayRaisesTheMirroringAlert() {
        app = new AppDriver();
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

    @Test
    public void qualityDialogPinsTheChosenVideoTrack() {
        vp9Decoder();
        app = new AppDriver();
        LiveAwsActivity1 screen = openLecture(app);
        DefaultTrackSelector selector = ReflectionHelpers.getField(screen, "trackSelector");
        SimpleExoPlayer player = ReflectionHelpers.getField(screen, "player");
        for (int i = 0; i < 40 && player.getCurrentTrackSelections().get(0) == null; i++) app.settle();
        assertEquals(C.TRACK_TYPE_VIDEO, selector.getCurrentMappedTrackInfo().getRendererType(0));
        TrackGroupArray qualities = selector.getCurrentMappedTrackInfo().getTrackGroups(0);
        assertEquals(2, qualities.length);
        assertEquals(176, player.getCurrentTrackSelections().get(0).getFormat(0).width);

        app.click(R.id.quality);
        app.clickText("128 \u00d7 96");
        app.click(R.id.track_selection_dialog_ok_button);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals(new DefaultTrackSelector.SelectionOverride(1, 0), selector.getParameters().getSelectionOverride(0, qualities));
        for (int i = 0; i < 40 && player.getCurrentTrackSelections().get(0).getFormat(0).width != 128; i++) app.settle();
        assertEquals(128, player.getCurrentTrackSelections().get(0).getFormat(0).width);
    }
}
