/*
 * Drives a custom control overlay for an embedded YouTube player inside the hosting activity.
 * onReady stores the player, attaches a YouTubePlayerTracker and loads the video. After that, the
 * button handlers read state and position from the tracker to seek or to toggle play. Playback
 * callbacks feed the seek bar's progress and duration, and they hide the controls once play has
 * run more than four seconds past lastPanelClickSecond. Fullscreen is toggled through a local
 * flag, and the view's fullscreen callbacks then resize the overlay and request a landscape or
 * portrait orientation on the activity.
 */
package com.cybevan.main.app.CustomViews.youtubePLayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.PlaybackParams;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.home.activity.Home_Video_Detail_Activity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackQuality;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBar;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBarListener;

import java.util.ArrayList;

/**
 * Acts as the player listener, the fullscreen listener for the view, the seek bar listener and a
 * spinner item listener, so every UI reaction is routed through this one object.
 */
public class CustomPlayerUiController_home extends AbstractYouTubePlayerListener
        implements YouTubePlayerFullScreenListener, YouTubePlayerSeekBarListener, AdapterView.OnItemSelectedListener {

    private final View playerUi;
    private final YouTubePlayerTracker playerTracker;
    ImageView playPauseButton, playRewindButton, playForwardButton;
    private Context context;
    YouTubePlayerSeekBar youTubePlayerSeekBar;
    private View panel;
    private LinearLayout player_controls;
    /**
     * Flipped only by the fullscreen button, so it tracks button presses rather than the view's
     * fullscreen callbacks.
     */
    private boolean fullscreen = false;
    boolean playing = false;
    ArrayList<String> play_speed = new ArrayList<>();
    /**
     * Playback second of the last user interaction; onCurrentSecond measures the four-second
     * auto-hide from it. Seek targets and seek bar progress are both in seconds, so either can be
     * stored here.
     */
    float lastPanelClickSecond = 0;
    PlayerConstants.PlaybackRate currentPlaybackRate = PlaybackRate.RATE_1;
    /**
     * Static, so the instance constructed most recently overwrites this reference for every
     * instance.
     */
    public static TextView floatingText;
    private ImageView menu_buttn;
    private String videoId;
    private YouTubePlayer youTubePlayer;
    private YouTubePlayerView youTubePlayerView;
    private View progressbar;
    private Home_Video_Detail_Activity fragment;
    /**
     * Last player state other than BUFFERING; it starts as UNKNOWN until the first callback.
     */
    PlayerConstants.PlayerState last_state = PlayerConstants.PlayerState.UNKNOWN;

    public CustomPlayerUiController_home(Home_Video_Detail_Activity fragment,
                                  Context context,
                                  @NonNull View playerUi,
                                  @NonNull final YouTubePlayerView youTubePlayerView,
                                  String videoId) {
        this.playerUi = playerUi;
        this.context = context;
        this.youTubePlayerView = youTubePlayerView;
        this.videoId = videoId;
        playerTracker = new YouTubePlayerTracker();
        this.fragment = fragment;
        // Registered after playerUi is assigned, because the fullscreen callbacks resize that
        // view.
        youTubePlayerView.addFullScreenListener(this);
        initViews(playerUi);
    }


    private void initViews(@NonNull View view) {
        panel = view.findViewById(R.id.panel);
        progressbar = view.findViewById(R.id.progress);
        playPauseButton = view.findViewById(R.id.play_pause_button);
        player_controls = view.findViewById(R.id.player_controls);
        playRewindButton = view.findViewById(R.id.play_rewind_button);
        playForwardButton = view.findViewById(R.id.play_forward_button);
        youTubePlayerSeekBar = view.findViewById(R.id.youtube_player_seekbar);
        menu_buttn = view.findViewById(R.id.menu_button);

        // Dragging the seek bar calls this class's seekTo, which forwards the time to the player
        // once it exists.
        youTubePlayerSeekBar.setYoutubePlayerSeekBarListener(this);
        floatingText = (TextView) view.findViewById(R.id.floatingText_new);
        // Watermark with the logged-in user's e-mail, padded for scrolling
        floatingText.setText(
                   String.format("%s%s%s", "                                                                              ", SharedPreference.getInstance().getLoggedInUser().getEmail(), "                                                                              "));
        // Measures with unspecified specs, so the measured width covers the whole padded text.
        floatingText.measure(0, 0);


        playForwardButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (youTubePlayer == null) return;
                // Jumps 10 seconds ahead of the tracked position. For example, 42.5 becomes 52.5,
                // and this code does not clamp the target to the duration.
                float seekToNow = playerTracker.getCurrentSecond() + 10;

                youTubePlayer.seekTo(seekToNow);
                // Storing the seek target restarts the auto-hide countdown from the new position.
                lastPanelClickSecond = seekToNow;
            }
        });

        playRewindButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (youTubePlayer == null) return;
                // Jumps 10 seconds back. For example, 4.0 becomes -6.0, which is passed to seekTo
                // unchanged.
                float seekToNow = (playerTracker.getCurrentSecond() - 10);
                youTubePlayer.seekTo(seekToNow);
                lastPanelClickSecond = seekToNow;
            }
        });

        ImageView fullscreenButton = view.findViewById(R.id.fullscreen_button);
        ArrayAdapter<String> play_speed_array = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, play_speed);
        play_speed_array.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        panel.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {



                try {
                    if (youTubePlayer == null) return;


                    // Taps are ignored until playback has left UNSTARTED.
                    if (playerTracker.getState() == PlayerConstants.PlayerState.UNSTARTED) return;

                    if (player_controls.getVisibility() == View.VISIBLE) {
                        player_controls.setVisibility(View.INVISIBLE);
                    } else {
                        player_controls.setVisibility(View.VISIBLE);
                        // Progress holds the whole seconds written by onCurrentSecond, so the
                        // auto-hide counts from the moment the controls reappear.
                        lastPanelClickSecond = youTubePlayerSeekBar.getSeekBar().getProgress();
                        // The icon is refreshed each time the controls are shown, so it matches
                        // the tracker's current state.
                        if (playerTracker.getState() == PlayerConstants.PlayerState.PLAYING) {
                            playPauseButton.setImageResource(R.drawable.icons8_pause_shadow);
                        } else {
                            playPauseButton.setImageResource(R.drawable.play_shadow);
                        }
                    }
                } catch (Exception e) {
                    // oh well...
                }


            }
        });

        menu_buttn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });


        playPauseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                lastPanelClickSecond = youTubePlayerSeekBar.getSeekBar().getProgress();
                // Only PLAYING and PAUSED toggle; in any other state, such as BUFFERING or ENDED,
                // a tap changes nothing except lastPanelClickSecond.
                if (playerTracker.getState() == PlayerConstants.PlayerState.PLAYING) {
                    youTubePlayer.pause();
                    playPauseButton.setImageResource(R.drawable.play_shadow);
                } else if (playerTracker.getState() == PlayerConstants.PlayerState.PAUSED) {
                    youTubePlayer.play();
                    playPauseButton.setImageResource(R.drawable.icons8_pause_shadow);
                }
            }
        });
        fullscreenButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Leaving fullscreen shows the activity's detail layout again, and entering
                // fullscreen removes it from layout with GONE.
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

    @Override
    public void onReady(@NonNull YouTubePlayer youTubePlayer) {


        try {
            // Until this assignment, the seek, panel and forward/rewind handlers return early
            // because the player is null.
            this.youTubePlayer = youTubePlayer;
            // The tracker must receive player events for getState and getCurrentSecond to return
            // anything useful to the handlers.
            youTubePlayer.addListener(playerTracker);
            // Starts the stored video from second 0.
            this.youTubePlayer.loadVideo(videoId, 0);
        } catch (Exception e) {
            // oh well...
        }


    }

    @Override
    public void onPlaybackQualityChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlaybackQuality playbackQuality) {
        super.onPlaybackQualityChange(youTubePlayer, playbackQuality);
    }

    @Override
    public void onPlaybackRateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlaybackRate playbackRate) {
        super.onPlaybackRateChange(youTubePlayer, playbackRate);
        // Kept so the current rate can be read later.
        currentPlaybackRate = playbackRate;
    }

    @Override
    public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {

        try {
            if (state == PlayerState.PLAYING) {
                youTubePlayerSeekBar.setVisibility(View.VISIBLE);
                // Only a move from UNSTARTED to PLAYING schedules the fade. Because BUFFERING
                // never overwrites last_state, the sequence UNSTARTED, BUFFERING, PLAYING still
                // counts.
                if (last_state == PlayerState.UNSTARTED) {
                    // After 3 seconds, fades the panel's alpha to 0 over 2 seconds and removes the
                    // progress spinner.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            panel.animate().alpha(0).setDuration(2000);
                            progressbar.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            } else if (state == PlayerState.UNSTARTED) {
                // A second UNSTARTED in a row schedules the same fade, so the spinner does not
                // stay up when playback never starts.
                if (last_state == PlayerState.UNSTARTED) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            panel.animate().alpha(0).setDuration(2000);
                            progressbar.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            }

            // Skipping BUFFERING lets the transition checks above compare against the last
            // meaningful state.
            if (state != PlayerState.BUFFERING) last_state = state;

        } catch (Exception e) {
            // oh well...
        }
    }

    public void playBackSpeed() {
        PlaybackParams myPlayBackParams = new PlaybackParams();
        myPlayBackParams.setSpeed(2.0f);
        myPlayBackParams.setPitch(1.0f);
        myPlayBackParams.setAudioFallbackMode(PlaybackParams.AUDIO_FALLBACK_MODE_DEFAULT);
    }

    @Override
    public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float second) {


        try {
            // Hides only while playing. For example, with a last click at second 30, the controls
            // disappear on the first tick after 34; while paused they stay visible.
            if (player_controls.getVisibility() == View.VISIBLE && playerTracker.getState() == PlayerConstants.PlayerState.PLAYING && second - lastPanelClickSecond > 4) {
                player_controls.setVisibility(View.INVISIBLE);
            }

            // Truncated to whole seconds to match the integer max set in onVideoDuration.
            youTubePlayerSeekBar.getSeekBar().setProgress((int) second);
        } catch (Exception e) {
            // oh well...
        }
    }

    @Override
    public void onVideoDuration(@NonNull YouTubePlayer youTubePlayer, float duration) {
        try {
            // Maximum is the duration truncated to whole seconds, so progress and max share one
            // unit.
            youTubePlayerSeekBar.getSeekBar().setMax((int) duration);
            youTubePlayerSeekBar.getVideoDurationTextView().setText(getFormattedTime(duration));
        } catch (Exception e) {
            // oh well...
        }
    }


    /**
     * Formats a duration in seconds. For example, 125 gives "00:02:05", 3725.4 gives "01:02:05"
     * and 90061 gives "1 days 01:01:01". Hours are always shown, and days only from 24 hours on.
     */
    String getFormattedTime(float seconds) {

        // The float remainder is truncated, so fractional seconds are dropped; 3725.4 % 60 gives
        // 5.4, which becomes 5.
        int secondsLeft = (int) (seconds % 60);
        int minutes = (int) (seconds / 60);

        if (minutes >= 60) {
            int totalMins = minutes;
            // Integer division already floors, so the result is whole hours; 62 minutes gives 1
            // hour with 2 minutes left.
            int hours = Math.round((totalMins / 60));
            minutes = totalMins % 60;
            if (hours >= 24) {
                int totalHour = hours;
                int days = Math.round((totalHour / 24));
                hours = totalHour % 24;
                return String.format("%d days %02d:%02d:%02d", days, hours, minutes, secondsLeft);
            }
            return String.format("%02d:%02d:%02d", hours, minutes, secondsLeft);
        }

        return String.format("00:%02d:%02d", minutes, secondsLeft);
    }

    @Override
    public void onYouTubePlayerEnterFullScreen() {
        try {

            // The existing params are mutated and then set again so that a new layout pass picks
            // up the size.
            ViewGroup.LayoutParams layoutParams = playerUi.getLayoutParams();
            // Requests a sensor-driven landscape orientation and expands the overlay to fill its
            // parent in both directions.
            fragment.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            playerUi.setLayoutParams(layoutParams);
        } catch (Exception e) {
            // oh well...
        }
    }

    @Override
    public void onYouTubePlayerExitFullScreen() {
        try {

            ViewGroup.LayoutParams layoutParams = playerUi.getLayoutParams();
            // Returns to sensor-driven portrait; the height wraps its content again while the
            // width still matches the parent.
            fragment.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            playerUi.setLayoutParams(layoutParams);
        } catch (Exception e) {
            // oh well...
        }

    }

    @Override
    public void seekTo(float time) {
        // Seek bar moves made before onReady are dropped.
        if (youTubePlayer != null) {
            youTubePlayer.seekTo(time);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String text = parent.getItemAtPosition(position).toString();
        // The placeholder entry produces no toast; any other entry shows its text.
        if (!text.equals("Select play speed")) {
            Toast.makeText(parent.getContext(), "Selected: " + text, Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
