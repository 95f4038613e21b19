package com.cybevan.main.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.service.SensorService;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.VideoRoutes;

/** The ExoPlayer screen for a timed lecture: bookmarks that seek, the view time report, the mirroring alert and the quality choice. */
@RunWith(RobolectricTestRunner.class)
public class StreamPlayerTest {

    static LiveAwsActivity1 openLecture(AppDriver app) {
        return openLecture(app, "https://storage.example/ibt_fanwall_videos/integration_parts.mp4");
    }

    static LiveAwsActivity1 openLecture(AppDriver app, String url) {
        app.signInToMain("9876543210", "asha@123");
        VideoRoutes videos = app.backend().area(VideoRoutes.class);
        Video lecture = new Gson().fromJson(videos.json(videos.videos.get("708"), "1"), Video.class);
        Helper.GoToLiveVideoActivity(app.current, url, lecture, "stream");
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

    @Test
    public void qualityDialogPinsTheChosenVideoTrack() {
        // The device has a VP9 decoder, so the video renderer takes both tracks of the stream.
        MediaFormat vp9 = new MediaFormat();
        vp9.setString(MediaFormat.KEY_MIME, MimeTypes.VIDEO_VP9);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.test.vp9.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(vp9)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
        MediaCodecUtil.clearDecoderInfoCache();
        AppDriver app = new AppDriver();
        app.backend().files.put(VideoRoutes.MEDIA + "two_qualities.webm", twoQualityWebm());
        LiveAwsActivity1 screen = openLecture(app, "https://storage.example" + VideoRoutes.MEDIA + "two_qualities.webm");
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

    /** A WebM file holding two VP9 video tracks, 176x144 and 128x96, and an empty cluster. */
    private static byte[] twoQualityWebm() {
        byte[] header = ebml(0x1A45DFA3, ebml(0x4282, "webm".getBytes(StandardCharsets.US_ASCII)));
        byte[] info = ebml(0x1549A966, uint(0x2AD7B1, 1_000_000));
        byte[] tracks = ebml(0x1654AE6B, videoTrack(1, 176, 144), videoTrack(2, 128, 96));
        byte[] segment = ebml(0x18538067, info, tracks, ebml(0x1F43B675, uint(0xE7, 0)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(header);
        out.writeBytes(segment);
        return out.toByteArray();
    }

    private static byte[] videoTrack(int number, int width, int height) {
        return ebml(0xAE, uint(0xD7, number), uint(0x83, 1), ebml(0x86, "V_VP9".getBytes(StandardCharsets.US_ASCII)),
                ebml(0xE0, uint(0xB0, width), uint(0xBA, height)));
    }

    private static byte[] uint(int id, int value) {
        return ebml(id, new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
    }

    /** One EBML element: its id, its size as an 8-byte length, its children. */
    private static byte[] ebml(int id, byte[]... children) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] child : children) body.writeBytes(child);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int shift = 24; shift >= 0; shift -= 8) if ((id >>> shift) != 0) out.write(id >>> shift);
        out.write(0x01);
        for (int shift = 48; shift >= 0; shift -= 8) out.write((int) ((long) body.size() >> shift));
        out.writeBytes(body.toByteArray());
        return out.toByteArray();
    }
}
