/*
 * Drives the signed-in app under Robolectric into a course's live classes and checks what each
 * screen does. The YouTube live class loads its video once the controls are told the player is
 * ready. Its chat refuses an empty message and lists a sent one, and after a refresh one message
 * rebuilds the list only once. A destroyed class stops moving the floating text, and its details
 * come back when the phone turns to portrait. A topic's live stream opens in the stream player
 * with chat and without bookmarks. Each test stores its driver in the shared field so the
 * after-test step can destroy every screen it opened.
 */
package com.cybevan.main.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1;
import com.cybevan.main.app.CustomViews.youtubePLayer.CustomPlayerUiController;
import com.cybevan.main.app.R;
import com.cybevan.main.app.video.Activity.LiveStreamingYoutube;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A course's live classes: the YouTube class and a topic's live stream, each with its chat kept in Firebase. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LiveClassTest {

    /**
     * Set by each test and read after it; if a test fails before assigning it, it stays null and
     * the close step returns at once.
     */
    private AppDriver app;

    @After
    public void close() {
        // Destroys every screen that is still alive, so players and timers from this test do not
        // run on into the next one.
        StreamPlayerTest.closeScreens(app);
    }

    /** Types a message into the chat box and sends it; an empty one is refused first. */
    private static void chatShowsSentMessage(AppDriver app) {
        RecyclerView chat = (RecyclerView) app.find(R.id.recycler_view);
        // The empty send comes before any typing, so a count of zero shows the send was refused,
        // not that an empty row was added.
        app.click(R.id.iv_send);
        assertEquals(0, chat.getAdapter().getItemCount());
        app.type(R.id.et_message, "Sir, please explain Newton's third law again");
        app.click(R.id.iv_send);
        assertEquals(1, chat.getAdapter().getItemCount());
        assertEquals(List.of("Sir, please explain Newton's third law again"), VideosTest.titles(chat, R.id.chatMessageTV));
        // The sender's own messages are named "You", not by the account's name.
        assertEquals("You", ((android.widget.TextView) VideosTest.row(chat, 0).itemView.findViewById(R.id.chatNameTV)).getText().toString());
    }

    @Test
    public void courseLiveClassLoadsTheDecryptedVideoAndItsChatShowsSentMessages() throws InterruptedException {
        // Courses tab -> the free course -> Videos -> its section -> the live class.
        app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        // The helper taps Courses, the course, Videos, the section and the lecture, then returns
        // the current screen; the type check shows this lecture opens the YouTube live screen and
        // not the stream player.
        assertTrue(StreamPlayerTest.openCourseLecture(app, "GATE Aptitude Starter", "Quantitative Aptitude", "Live: Aptitude Doubt Session")
                instanceof LiveStreamingYoutube);
        assertTrue(app.visibleTexts().contains("Percentages and averages, live"));

        // The web player reports ready; the controls load the class's video from the start.
        YouTubePlayerView view = (YouTubePlayerView) app.find(R.id.youtube_player_view);
        // The controls register as full-screen listeners of the player view, so they are found
        // through the view's private helper; if none matches, controls stays null and onReady
        // fails.
        Iterable<?> listeners = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "fullScreenHelper"), "fullScreenListeners");
        CustomPlayerUiController controls = null;
        for (Object l : listeners) if (l instanceof CustomPlayerUiController) controls = (CustomPlayerUiController) l;
        List<String> calls = new ArrayList<>();
        // A dynamic proxy implements the player interface and records only loadVideo calls, as
        // "id@start"; every other call returns false where a boolean is expected and null
        // otherwise.
        YouTubePlayer player = (YouTubePlayer) Proxy.newProxyInstance(YouTubePlayer.class.getClassLoader(), new Class<?>[]{YouTubePlayer.class},
                (p, m, args) -> {
                    if (m.getName().equals("loadVideo")) calls.add(args[0] + "@" + args[1]);
                    return m.getReturnType() == boolean.class ? false : null;
                });
        controls.onReady(player);
        // A start of 0f prints as "0.0", so this means the video loads from the beginning.
        assertEquals(List.of("aptLive0681@0.0"), calls);

        // Chat: the class's chat node keeps the message and lists it.
        assertEquals(View.VISIBLE, app.find(R.id.linearLayout).getVisibility());
        chatShowsSentMessage(app);

        // A pull to refresh widens the chat; its listener replaces the first, so a message rebuilds the list once.
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(app.find(R.id.swipeRefreshLayout), "mListener")).onRefresh();
        app.settle();
        RecyclerView chat = (RecyclerView) app.find(R.id.recycler_view);
        // A one-element array lets the anonymous observer raise a count the test can read.
        int[] rebuilt = {0};
        chat.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only full data-set changes reach onChanged; range notifications go to other
                // observer methods and are not counted.
                rebuilt[0]++;
            }
        });
        app.type(R.id.et_message, "And the second law?");
        app.click(R.id.iv_send);
        assertEquals(2, chat.getAdapter().getItemCount());
        // One rebuild for one message; if the first chat listener still ran beside the new one,
        // the count would be two.
        assertEquals(1, rebuilt[0]);

        // Closed, the screen no longer moves the floating text (it moves every 32 s).
        app.controllers.get(app.controllers.size() - 1).pause().stop().destroy();
        // floatingText is static and outlives the screen; -1 marks a position that any later move
        // would overwrite.
        CustomPlayerUiController.floatingText.setX(-1);
        // Waits 31 s of real time, then runs main-looper tasks due within 3 s more, so a move
        // queued from any timer during the wait gets its chance to run.
        Thread.sleep(31000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        app.settle();
        assertEquals(-1f, CustomPlayerUiController.floatingText.getX(), 0);
    }

    @Test
    public void aClassOpenedInLandscapeShowsItsDetailsAgainInPortrait() {
        app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.coursesLL);
        app.clickText("GATE Aptitude Starter");
        assertTrue(app.follow());
        app.grantPermissions();
        app.clickText("Videos");
        app.clickText("Quantitative Aptitude");
        assertTrue(app.follow());
        // The phone is turned to landscape before the class is tapped.
        RuntimeEnvironment.setQualifiers("+land");
        app.clickText("Live: Aptitude Doubt Session");
        assertTrue(app.follow());
        assertEquals(View.GONE, app.find(R.id.detailLL).getVisibility());
        RuntimeEnvironment.setQualifiers("+port");
        // The controller either calls onConfigurationChanged or recreates the screen, depending on
        // what the manifest says it handles; in both cases the details must show again.
        app.controllers.get(app.controllers.size() - 1).configurationChange();
        app.settle();
        assertEquals(View.VISIBLE, app.find(R.id.detailLL).getVisibility());
        assertEquals(View.VISIBLE, app.find(R.id.tvHeading).getVisibility());
        assertTrue(app.visibleTexts().contains("Percentages and averages, live"));
    }

    @Test
    public void topicLiveStreamPlaysItsLinkInTheStreamPlayerWithItsChat() {
        // Courses tab -> JEE Advanced Complete Course -> Physics -> Mechanics -> Kinematics -> a topic's live stream.
        app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        app.click(R.id.coursesLL);
        RecyclerView rows = (RecyclerView) app.find(R.id.fragment_practice_child_RV2);
        // The course sits near the end of the list, and a RecyclerView lays out only rows near the
        // screen, so the list is scrolled before its title is tapped.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        app.settle();
        app.clickText("JEE Advanced Complete Course");
        assertTrue(app.follow());
        app.clickText("Physics");
        assertTrue(app.follow());
        // Mechanics expands in place with no new screen, so follow is checked only after
        // Kinematics.
        app.clickText("Mechanics");
        app.clickText("Kinematics");
        assertTrue(app.follow());
        app.clickText("Motion in a Straight Line");
        assertTrue(app.follow());
        app.clickText("Displacement and velocity");
        // describe() is the failure message if no new screen opened.
        assertTrue(app.describe(), app.follow());
        LiveAwsActivity1 screen = (LiveAwsActivity1) app.current;
        assertEquals("https://media.academy.invalid/videos/displacement.mp4", screen.getIntent().getStringExtra("video_link"));
        assertEquals("live", screen.getIntent().getStringExtra("live"));
        // The screen keeps the topic's video id in a public field.
        assertEquals("671", screen.videoid);
        // A live stream has no index or bookmarks: its chat instead.
        assertEquals(View.GONE, app.find(R.id.bookmark_btn).getVisibility());
        assertEquals(View.VISIBLE, app.find(R.id.chat_btn).getVisibility());
        chatShowsSentMessage(app);
    }
}
