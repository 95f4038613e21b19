package com.cybevan.main.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.CustomViews.youtubePLayer.CustomPlayerUiController;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.R;
import com.cybevan.main.app.video.Activity.LiveStreamingYoutube;
import com.google.gson.Gson;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import standin.VideoRoutes;

/** The live YouTube class: the encrypted link reaches the player as a video id, and the chat goes through Firebase. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassTest {

    @Test
    public void liveClassLoadsTheDecryptedVideoAndItsChatShowsSentMessages() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        VideoRoutes videos = app.backend().area(VideoRoutes.class);
        Video live = new Gson().fromJson(videos.json(videos.videos.get("790"), "1"), Video.class);
        assertFalse(live.getFile_url().contains("youtube"));
        Intent intent = new Intent(app.current, LiveStreamingYoutube.class);
        intent.putExtra("data", live);
        intent.putExtra("type", "video");
        app.start(LiveStreamingYoutube.class, intent);
        assertTrue(app.visibleTexts().contains("Live: Doubt Clearing Session"));

        // The web player reports ready; the controls load the class's video from the start.
        YouTubePlayerView view = (YouTubePlayerView) app.find(R.id.youtube_player_view);
        Iterable<?> listeners = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "fullScreenHelper"), "fullScreenListeners");
        CustomPlayerUiController controls = null;
        for (Object l : listeners) if (l instanceof CustomPlayerUiController) controls = (CustomPlayerUiController) l;
        List<String> calls = new ArrayList<>();
        YouTubePlayer player = (YouTubePlayer) Proxy.newProxyInstance(YouTubePlayer.class.getClassLoader(), new Class<?>[]{YouTubePlayer.class},
                (p, m, args) -> {
                    if (m.getName().equals("loadVideo")) calls.add(args[0] + "@" + args[1]);
                    return m.getReturnType() == boolean.class ? false : null;
                });
        controls.onReady(player);
        assertEquals(List.of("liveDoubt90@0.0"), calls);

        // Chat: an empty message is refused; a message is kept in the class's chat node and listed.
        RecyclerView chat = (RecyclerView) app.find(R.id.recycler_view);
        app.click(R.id.iv_send);
        assertEquals(0, chat.getAdapter().getItemCount());
        app.type(R.id.et_message, "Sir, please explain Newton's third law again");
        app.click(R.id.iv_send);
        assertEquals(1, chat.getAdapter().getItemCount());
        assertEquals(List.of("Sir, please explain Newton's third law again"), VideosTest.titles(chat, R.id.chatMessageTV));
        assertEquals("You", ((android.widget.TextView) VideosTest.row(chat, 0).itemView.findViewById(R.id.chatNameTV)).getText().toString());
    }
}
