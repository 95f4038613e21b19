package com.cybevan.main.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.CustomViews.youtubePLayer.CustomPlayerUiController;
import com.cybevan.main.app.CustomViews.youtubePLayer.CustomPlayerUiControllerAll;
import com.cybevan.main.app.CustomViews.youtubePLayer.CustomPlayerUiController_Study;
import com.cybevan.main.app.CustomViews.youtubePLayer.CustomPlayerUiController_home;
import com.cybevan.main.app.home.HomeTest;
import com.cybevan.main.app.home.activity.Home_Video_Detail_Activity;
import com.cybevan.main.app.Study.Activity.Study_Video_Detail;
import com.cybevan.main.app.R;
import com.cybevan.main.app.video.Activity.LiveStreaming;
import com.cybevan.main.app.video.Activity.LiveStreamingYoutube;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's YouTube controls over a player that does not render here: a recording player stands where the web
 * player would be, and the test sends the player's callbacks (ready, state, second, rate) as the player would.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerControllersTest {

    /** Records what the controls ask of the player, and keeps the listeners they add (the tracker). */
    static class RecordingPlayer implements YouTubePlayer {
        final List<String> calls = new ArrayList<>();
        final List<YouTubePlayerListener> listeners = new ArrayList<>();
        @Override public void loadVideo(String id, float start) { calls.add("load " + id + "@" + start); }
        @Override public void cueVideo(String id, float start) { calls.add("cue " + id + "@" + start); }
        @Override public void play() { calls.add("play"); }
        @Override public void pause() { calls.add("pause"); }
        @Override public void mute() { }
        @Override public void unMute() { }
        @Override public void setVolume(int v) { }
        @Override public void seekTo(float s) { calls.add("seek " + s); }
        @Override public void setPlaybackRate(PlayerConstants.PlaybackRate r) { calls.add("rate " + r); }
        @Override public boolean addListener(YouTubePlayerListener l) { return listeners.add(l); }
        @Override public boolean removeListener(YouTubePlayerListener l) { return listeners.remove(l); }

        /** The player reports it is playing at this second, to the controls and to the listeners they added. */
        void playingAt(YouTubePlayerListener controls, float second) {
            List<YouTubePlayerListener> all = new ArrayList<>(listeners);
            all.add(0, controls);
            for (YouTubePlayerListener l : all) l.onStateChange(this, PlayerConstants.PlayerState.PLAYING);
            for (YouTubePlayerListener l : all) l.onCurrentSecond(this, second);
        }
    }

    static <T> T controls(View playerView, Class<T> type) {
        Iterable<?> listeners = ReflectionHelpers.getField(ReflectionHelpers.getField(playerView, "fullScreenHelper"), "fullScreenListeners");
        for (Object l : listeners) if (type.isInstance(l)) return type.cast(l);
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void courseLecturesLoadTheirVideoAndTheSpeedChoiceSetsThePlayersRate() {
        // Home's popular courses -> the free course -> All Content -> section -> its video lectures -> the live lecture.
        AppDriver app = HomeTest.homeAtPopularCourses();
        app.clickText("GATE Aptitude Starter");
        assertTrue(app.follow());
        app.grantPermissions();
        app.clickText("All Content");
        app.clickText("Quantitative Aptitude");
        app.clickText("Video Lectures");
        app.clickText("Live: Aptitude Doubt Session");
        assertTrue(app.describe(), app.follow());
        LiveStreaming screen = (LiveStreaming) app.current;
        assertTrue(app.visibleTexts().contains("Percentages and averages, live"));
        CustomPlayerUiControllerAll controls = controls(app.find(R.id.youtube_player_view), CustomPlayerUiControllerAll.class);

        // Before the player is ready a speed tap changes nothing: the panel stays open.
        app.click(R.id.speed_2);
        assertEquals(View.VISIBLE, screen.setting_option.getVisibility());

        RecordingPlayer player = new RecordingPlayer();
        controls.onReady(player);
        assertEquals(List.of("load aptLive0681@0.0"), player.calls);

        // Ten seconds on from where the player says it is.
        player.playingAt(controls, 42.5f);
        app.click(R.id.play_forward_button);
        app.click(R.id.play_pause_button);
        assertEquals(List.of("seek 52.5", "pause"), player.calls.subList(1, 3));

        // The menu opens the speed panel; the chosen speed goes to the player and the panel closes.
        app.click(R.id.menu_button);
        assertEquals(View.VISIBLE, screen.setting_option.getVisibility());
        app.click(R.id.speed_1_5);
        assertEquals("rate RATE_1_5", player.calls.get(player.calls.size() - 1));
        assertEquals(View.GONE, screen.setting_option.getVisibility());

        // Once the player reports the new rate, the menu marks it.
        controls.onPlaybackRateChange(player, PlayerConstants.PlaybackRate.RATE_1_5);
        app.click(R.id.menu_button);
        assertEquals(Color.GRAY, ((ColorDrawable) screen.speed_1_5.getBackground()).getColor());

        // The course's Videos tile lists the same lecture as a live class; its speed choice reaches the player too.
        app.back();
        app.clickText("Videos");
        app.clickText("Quantitative Aptitude");
        assertTrue(app.follow());
        app.clickText("Live: Aptitude Doubt Session");
        assertTrue(app.describe(), app.follow());
        assertTrue(app.current instanceof LiveStreamingYoutube);
        CustomPlayerUiController live = controls(app.find(R.id.youtube_player_view), CustomPlayerUiController.class);
        RecordingPlayer livePlayer = new RecordingPlayer();
        live.onReady(livePlayer);
        app.click(R.id.speed_2);
        assertEquals(List.of("load aptLive0681@0.0", "rate RATE_2"), livePlayer.calls);
        assertEquals(View.GONE, ((LiveStreamingYoutube) app.current).setting_option.getVisibility());
    }


    @Test
    public void studyVideoLoadsItsLinkAndTheControlsSeekAndGoFullScreen() {
        // The study page (Courses tab of the home set-up) -> a course -> a chapter -> its videos -> a YouTube lecture.
        AppDriver app = new AppDriver("home");
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.coursesLL);
        app.clickText("Physics for JEE");
        assertTrue(app.follow());
        app.clickText("Kinematics");
        app.click(R.id.frag_study_videos_LL);
        app.clickText("Work and Energy");
        assertTrue(app.follow());
        Study_Video_Detail screen = (Study_Video_Detail) app.current;
        CustomPlayerUiController_Study controls = controls(app.find(R.id.youtube_player_view), CustomPlayerUiController_Study.class);

        RecordingPlayer player = new RecordingPlayer();
        controls.onReady(player);
        player.playingAt(controls, 30f);
        app.click(R.id.play_rewind_button);
        assertEquals(List.of("load wrkEnrgy012@0.0", "seek 20.0"), player.calls);

        // Full screen hides the details under the player, and the second tap brings them back.
        app.click(R.id.fullscreen_button);
        assertEquals(View.GONE, screen.detailLL.getVisibility());
        app.click(R.id.fullscreen_button);
        assertEquals(View.VISIBLE, screen.detailLL.getVisibility());

        // Once the screen is left and destroyed, its 6-second blink of the floating text stops: it no longer
        // reaches the screen's player view (dropped here, so a blink still running would fail on it).
        org.robolectric.android.controller.ActivityController<?> shown = app.controllers.get(app.controllers.size() - 1);
        app.back();
        shown.pause().stop().destroy();
        ReflectionHelpers.setField(screen, "youTubePlayerView", null);
        for (long end = System.currentTimeMillis() + 7000; System.currentTimeMillis() < end; ) app.settle();
    }


    @Test
    @Config(qualifiers = "w411dp-h2000dp")
    public void homeVideoLoadsItsUrlAndPauseReachesThePlayer() {
        // A video of the home page's recommended row.
        AppDriver app = new AppDriver("home");
        app.signInToMain("9876543210", "asha@123");
        app.clickText("Cell Biology");
        assertTrue(app.follow());
        assertTrue(app.current instanceof Home_Video_Detail_Activity);
        CustomPlayerUiController_home controls = controls(app.find(R.id.youtube_player_view), CustomPlayerUiController_home.class);

        RecordingPlayer player = new RecordingPlayer();
        controls.onReady(player);
        player.playingAt(controls, 12f);
        app.click(R.id.play_pause_button);
        assertEquals(List.of("load cellBio0011@0.0", "pause"), player.calls);
    }
}
