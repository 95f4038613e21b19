/*
 * Drives a custom control overlay for an embedded YouTube player on a study video screen, stamping
 * the signed-in user's e-mail across it. The constructor finds the views and wires their click
 * handlers. onReady then stores the player, attaches a YouTubePlayerTracker and loads the video,
 * and from then on the handlers read the tracker's state and current second. Playback callbacks
 * keep the seek bar in whole seconds, fade the loading panel once playback first starts, and
 * auto-hide the controls a few seconds of play time after the last interaction. Fullscreen toggles
 * hide the host's detail layout, while the fullscreen callbacks switch screen orientation and
 * resize the overlay.
 */
package com.cybevan.main.app.CustomViews.youtubePLayer;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

import android.content.Context;
import android.media.PlaybackParams;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cybevan.main.app.R;
import com.cybevan.main.app.Study.Activity.Study_Video_Detail;
import com.cybevan.main.app.Utils.SharedPreference;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBar;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBarListener;

import java.util.ArrayList;

public class CustomPlayerUiController_Study extends AbstractYouTubePlayerListener implements YouTubePlayerFullScreenListener, YouTubePlayerSeekBarListener, AdapterView.OnItemSelectedListener {

    private final View playerUi;
    private Context context;
    private YouTubePlayer youTubePlayer;
    private YouTubePlayerView youTubePlayerView;
    private String videoId;
    private boolean fullscreen = false;
    /**
     * Registered as a player listener in onReady; before that its state and current second have
     * not been fed by the player.
     */
    private final YouTubePlayerTracker playerTracker;
    boolean playing = false;
    ArrayList<String> play_speed = new ArrayList<>();
    /**
     * Player second at which the controls were last shown or touched; onCurrentSecond hides the
     * controls once playback runs more than 4 seconds past it.
     */
    float lastPanelClickSecond = 0;
    private Study_Video_Detail fragment;

    /**
     * youTubePlayer stays null until the player calls onReady on this listener, so handlers that
     * need it either check for null or assume playback has been set up.
     */
    public CustomPlayerUiController_Study(Study_Video_Detail fragment, Context context, View playerUi, YouTubePlayerView youTubePlayerView, String videoId) {
        this.playerUi = playerUi;
        this.context = context;
        this.youTubePlayerView = youTubePlayerView;
        this.videoId = videoId;
        this.playerTracker = new YouTubePlayerTracker();
        this.fragment = fragment;

        // Routes the view's fullscreen enter and exit events to onYouTubePlayerEnterFullScreen and
        // onYouTubePlayerExitFullScreen below.
        this.youTubePlayerView.addFullScreenListener(this);
        initViews(playerUi);
    }

    /**
     * Static, so the most recently constructed controller's view is the one held here.
     */
    public static TextView floatingText;
    private View panel, progressbar;
    ImageView playForwardButton, playRewindButton, playPauseButton;
    YouTubePlayerSeekBar youTubePlayerSeekBar;
    private ImageView menu_buttn;
    private LinearLayout player_controls;

    private void initViews(View playerUi) {

        panel = playerUi.findViewById(R.id.panel);
        progressbar = playerUi.findViewById(R.id.progress);
        playPauseButton = playerUi.findViewById(R.id.play_pause_button);
        player_controls = playerUi.findViewById(R.id.player_controls);
        playRewindButton = playerUi.findViewById(R.id.play_rewind_button);
        playForwardButton = playerUi.findViewById(R.id.play_forward_button);
        youTubePlayerSeekBar = playerUi.findViewById(R.id.youtube_player_seekbar);
        menu_buttn = playerUi.findViewById(R.id.menu_button);
        youTubePlayerSeekBar.setYoutubePlayerSeekBarListener(this);

        // Overlay text with the signed-in user's e-mail, padded with spaces on both sides
        floatingText = playerUi.findViewById(R.id.floatingText_new);
        floatingText.setText(String.format("%s%s%s", "                                                                              ", SharedPreference.getInstance().getLoggedInUser().getEmail(), "                                                                              "));
        // measure(0, 0) uses unspecified measure specs, so the measured width reflects the full
        // padded text rather than the parent's bounds.
        floatingText.measure(0, 0);

        playForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps 10 seconds ahead of the tracker's position, e.g. 42.3 becomes 52.3. The
                // target also becomes the new reference for auto-hiding, so the controls stay
                // visible for another 4 seconds of play from there.
                float cartentSec = playerTracker.getCurrentSecond();
                float seekVal = cartentSec + 10;
                youTubePlayer.seekTo(seekVal);
                lastPanelClickSecond = seekVal;
            }
        });

        playRewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the forward button: 42.3 becomes 32.3. Near the start this can pass a
                // negative second to seekTo.
                float cartentSec = playerTracker.getCurrentSecond();
                float seekVal = cartentSec - 10;
                youTubePlayer.seekTo(seekVal);
                lastPanelClickSecond = seekVal;
            }
        });

        ImageView fullscreenButton = playerUi.findViewById(R.id.fullscreen_button);

        ArrayAdapter<String> aa = new ArrayAdapter<String>(context,
                R.layout.support_simple_spinner_dropdown_item,
                play_speed);

        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Tapping the video area toggles the controls. Taps are ignored until onReady has supplied
        // the player and the tracker has left UNSTARTED. Any exception is swallowed.
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (youTubePlayer == null) {
                        return;
                    }
                    if (playerTracker.getState() == PlayerConstants.PlayerState.UNSTARTED) {
                        return;
                    }
                    if (player_controls.getVisibility() == View.VISIBLE) {
                        player_controls.setVisibility(View.INVISIBLE);
                    } else {
                        player_controls.setVisibility(View.VISIBLE);
                        // Showing the controls restarts the auto-hide window from the seek bar's
                        // current whole second. The icon is then synced because the player state
                        // may have changed while the controls were hidden.
                        lastPanelClickSecond = youTubePlayerSeekBar.getSeekBar().getProgress();
                        if (playerTracker.getState() == PlayerConstants.PlayerState.PLAYING) {
                            playPauseButton.setImageResource(R.drawable.icons8_pause_shadow);
                        } else {
                            playPauseButton.setImageResource(R.drawable.play_shadow);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

        menu_buttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap restarts the auto-hide window. Only PLAYING and PAUSED toggle playback;
                // in other states, such as buffering or ended, the tap changes nothing else.
                lastPanelClickSecond = youTubePlayerSeekBar.getSeekBar().getProgress();
                if (playerTracker.getState() == PlayerConstants.PlayerState.PLAYING) {
                    youTubePlayer.pause();
                    playPauseButton.setImageResource(R.drawable.play_shadow);
                } else if (playerTracker.getState() == PlayerConstants.PlayerState.PAUSED) {
                    youTubePlayer.play();
                    playPauseButton.setImageResource(R.drawable.icons8_pause_shadow);
                }
            }
        });

        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the fullscreen flag decides the direction here. The player view then
                // reports the change through the listener callbacks, which handle orientation and
                // layout.
                if (fullscreen) {
                    youTubePlayerView.exitFullScreen();
                    fragment.detailLL.setVisibility(View.VISIBLE);
                } else {
                    youTubePlayerView.enterFullScreen();
                    fragment.detailLL.setVisibility(View.GONE);
                }
                fullscreen = !fullscreen;
            }
        });
    }

    @Override
    public void onVideoId(@NonNull YouTubePlayer youTubePlayer, @NonNull String videoId) {
        super.onVideoId(youTubePlayer, videoId);
    }

    @Override
    public void onApiChange(@NonNull YouTubePlayer youTubePlayer) {
        super.onApiChange(youTubePlayer);
    }

    @Override
    public void onVideoLoadedFraction(@NonNull YouTubePlayer youTubePlayer, float loadedFraction) {
        super.onVideoLoadedFraction(youTubePlayer, loadedFraction);
    }

    /**
     * The tracker is added before loadVideo so it sees every state and second from the first load,
     * and the button handlers can rely on it afterwards. The 0 is the start second.
     */
    @Override
    public void onReady(@NonNull YouTubePlayer youTubePlayer) {
        try {
            this.youTubePlayer = youTubePlayer;
            this.youTubePlayer.addListener(playerTracker);
            this.youTubePlayer.loadVideo(videoId, 0);
        } catch (Exception e) {

        }

    }

    @Override
    public void onPlaybackQualityChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackQuality playbackQuality) {
        super.onPlaybackQualityChange(youTubePlayer, playbackQuality);

    }

    /**
     * Holds the last rate the player reported through onPlaybackRateChange, starting at normal
     * speed.
     */
    PlayerConstants.PlaybackRate currentPlaybackRate = PlayerConstants.PlaybackRate.RATE_1;

    @Override
    public void onPlaybackRateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackRate playbackRate) {
        super.onPlaybackRateChange(youTubePlayer, playbackRate);
        currentPlaybackRate = playbackRate;
    }

    /**
     * The loading panel fades after a 3000 ms delay over 2000 ms, and the progress bar is hidden.
     * This happens when PLAYING follows UNSTARTED, or when UNSTARTED repeats. Because BUFFERING is
     * never stored in last_state, the sequence UNSTARTED, BUFFERING, PLAYING still counts as
     * UNSTARTED followed by PLAYING.
     */
    @Override
    public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {
        try {
            if (state == PlayerConstants.PlayerState.PLAYING) {
                youTubePlayerSeekBar.setVisibility(View.VISIBLE);
                if (last_state == PlayerConstants.PlayerState.UNSTARTED) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            panel.animate().alpha(0.f).setDuration(2000);
                            progressbar.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            } else {
                if (state == PlayerConstants.PlayerState.UNSTARTED && last_state == PlayerConstants.PlayerState.UNSTARTED) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            panel.animate().alpha(0.f).setDuration(2000);
                            progressbar.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            }
            if (state != PlayerConstants.PlayerState.BUFFERING) {
                last_state = state;
            }
        } catch (Exception exception) {

        }

    }

    /**
     * Starts as UNKNOWN, so the first event alone never triggers the fade; it needs a prior
     * UNSTARTED.
     */
    PlayerConstants.PlayerState last_state = PlayerConstants.PlayerState.UNKNOWN;

    public void playBackSpeed() {
        PlaybackParams PlayBackParams = new PlaybackParams();
        PlayBackParams.setSpeed(2.0f);
        PlayBackParams.setPitch(1.0f);

        PlayBackParams.setAudioFallbackMode(PlaybackParams.AUDIO_FALLBACK_MODE_DEFAULT);
    }

    /**
     * Runs on each player time update. If the controls are showing during playback and the player
     * is more than 4 seconds past lastPanelClickSecond, they are hidden. For example, with a
     * reference of 30, the controls hide at 34.5 but not at 33.9.
     */
    @Override
    public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float second) {
        try {
            if (player_controls.getVisibility() == View.VISIBLE && playerTracker.getState() == PlayerConstants.PlayerState.PLAYING) {
                if (second - lastPanelClickSecond > 4) {
                    player_controls.setVisibility(View.INVISIBLE);
                }
            }
            // Progress is truncated to whole seconds, matching the whole-second maximum set in
            // onVideoDuration.
            youTubePlayerSeekBar.getSeekBar().setProgress((int) second);
        } catch (Exception e) {

        }

    }

    @Override
    public void onVideoDuration(@NonNull YouTubePlayer youTubePlayer, float duration) {
        try {
            // Duration is truncated, so a 125.8 second video gets a maximum of 125 and the label
            // 00:02:05.
            youTubePlayerSeekBar.getSeekBar().setMax((int) duration);

            youTubePlayerSeekBar.getVideoDurationTextView().setText(getFormattedTime(duration));

        } catch (Exception e) {

        }
    }

    /**
     * Splits seconds into fields by truncation. 125.5 gives 00:02:05. 3725 gives 62 minutes, which
     * becomes hours 1 and minutes 2, so 01:02:05. 90000 gives 25 hours, which becomes 1 day and 1
     * hour, so "1 days 01:00:00". minutes / 60 and hours / 24 are integer divisions, so Math.round
     * only ever sees whole numbers.
     */
    String getFormattedTime(float sec) {
        int seconds = (int) (sec % 60);
        int minutes = (int) (sec / 60);
        String timeInString;
        if (minutes < 60) {
            timeInString = String.format("00:%02d:%02d", minutes, seconds);
        } else {
            int hours = Math.round(minutes / 60);
            minutes = minutes % 60;

            if (hours < 24) {
                timeInString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            } else {
                int days = Math.round(hours / 24);
                hours = hours % 24;

                timeInString = String.format("%d days %02d:%02d:%02d", days, hours, minutes, seconds);
            }
        }
        return timeInString;
    }

    /**
     * Runs after the player view enters fullscreen. It asks the host for sensor landscape and
     * stretches the overlay to fill its parent. Failures, such as the overlay having no layout
     * params yet, are swallowed.
     */
    @Override
    public void onYouTubePlayerEnterFullScreen() {
        try {
            ViewGroup.LayoutParams lp = playerUi.getLayoutParams();
            fragment.setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            playerUi.setLayoutParams(lp);
        } catch (Exception e) {

        }

    }

    /**
     * Undoes the fullscreen change: sensor portrait, full width, and height wrapped to content.
     */
    @Override
    public void onYouTubePlayerExitFullScreen() {

        try {
            ViewGroup.LayoutParams lp = playerUi.getLayoutParams();
            fragment.setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            playerUi.setLayoutParams(lp);
        } catch (Exception e) {

        }

    }

    /**
     * Called by the seek bar when the user drags it; ignored before onReady has provided the
     * player.
     */
    @Override
    public void seekTo(float time) {
        if (youTubePlayer != null) {
            youTubePlayer.seekTo(time);
        }
    }

    /**
     * Any item other than the "Select play speed" entry only shows its text in a toast; no
     * playback setting is changed here.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String selectedItem = adapterView.getItemAtPosition(i).toString();

        if (!selectedItem.equals("Select play speed")) {
            Toast.makeText(adapterView.getContext(), "Selected: " + selectedItem, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
