/*
 * Runs a custom control overlay for an embedded YouTube player inside the LiveStreaming activity.
 * The constructor looks up the overlay views and wires their click handlers. The player listener
 * callbacks then take over: onReady captures the player and loads the video, and later events keep
 * the seek bar, the auto-hiding controls and the speed highlight in sync. The handlers and
 * callbacks share several pieces of state. The player reference is null until onReady, the tracker
 * supplies the current second and state, lastPanelClickSecond anchors the auto-hide, and
 * currentPlaybackRate comes from rate-change events. Fullscreen is toggled through the player
 * view, whose listener callbacks resize the overlay and rotate the activity.
 */
package com.cybevan.main.app.CustomViews.youtubePLayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.cybevan.main.app.video.Activity.LiveStreaming;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBar;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBarListener;

import java.util.ArrayList;

public class CustomPlayerUiControllerAll extends AbstractYouTubePlayerListener implements YouTubePlayerFullScreenListener, YouTubePlayerSeekBarListener, AdapterView.OnItemSelectedListener {

    private final View playerUi;
    private final Context context;
    private final YouTubePlayerView youTubePlayerView;
    ImageView playPauseButton, playRewindButton, playForwardButton;
    /**
     * Set by enableLiveVideoUi and read in onStateChange when playback reaches PLAYING.
     */
    boolean isLIVEplaying = false;

    /**
     * Registered on the player in onReady, so it reports state and current second only after that
     * call; before it, the click handlers read whatever it started with.
     */
    private final YouTubePlayerTracker playerTracker;
    private final String videoId, chat_node;
    YouTubePlayerSeekBar youTubePlayerSeekBar;
    /**
     * Stays null until onReady runs, which is why most click handlers return early while it is
     * null.
     */
    private YouTubePlayer youTubePlayer;
    private View panel;
    private View progressbar;
    private LinearLayout player_controls;
    private TextView live_video_indicator;
    ArrayList<String> play_speed = new ArrayList<>();
    /**
     * The playback second at which the controls were last shown, seeked or toggled;
     * onCurrentSecond hides the controls once playback runs more than 4 seconds past it.
     */
    float lastPanelClickSecond = 0;
    /**
     * Updated only from onPlaybackRateChange and read by the menu button to pick which speed
     * option to gray out.
     */
    PlayerConstants.PlaybackRate currentPlaybackRate = PlayerConstants.PlaybackRate.RATE_1;
    private final LiveStreaming fragment;
    /**
     * Holds the last state other than BUFFERING, so the first PLAYING after UNSTARTED can be
     * detected even with buffering in between.
     */
    PlayerConstants.PlayerState last_state = PlayerConstants.PlayerState.UNKNOWN;
    private ImageView menu_buttn;
    /**
     * Static, so it always refers to the view of the most recently constructed controller.
     */
    public static TextView floatingText;

    /**
     * The Activity argument is cast to LiveStreaming, so passing any other activity throws
     * ClassCastException; the fullscreen listener is registered before the views are wired.
     */
    public CustomPlayerUiControllerAll(Activity fragment, Context context, View playerUi, YouTubePlayerView youTubePlayerView, String videoId, String chat_node) {
        this.playerUi = playerUi;
        this.context = context;
        this.youTubePlayerView = youTubePlayerView;
        this.videoId = videoId;
        this.chat_node = chat_node;
        playerTracker = new YouTubePlayerTracker();
        this.fragment = ((LiveStreaming) fragment);

        this.youTubePlayerView.addFullScreenListener(this);

        inflateBuildInPlayerUi(playerUi);
    }

    /**
     * Flipped only by the fullscreen button's handler; it decides whether the next tap enters or
     * exits fullscreen.
     */
    private boolean fullscreen = false;

    /**
     * Looks up every overlay view and attaches all click listeners. It relies on the LiveStreaming
     * activity already exposing its speed options, settings panel and chat container, since these
     * are dereferenced here.
     */
    private void inflateBuildInPlayerUi(View playerUi) {

        panel = playerUi.findViewById(R.id.panel);
        progressbar = playerUi.findViewById(R.id.progress);
        playPauseButton = playerUi.findViewById(R.id.play_pause_button);
        player_controls = playerUi.findViewById(R.id.player_controls);
        playRewindButton = playerUi.findViewById(R.id.play_rewind_button);
        playForwardButton = playerUi.findViewById(R.id.play_forward_button);
        youTubePlayerSeekBar = playerUi.findViewById(R.id.youtube_player_seekbar);
        menu_buttn = playerUi.findViewById(R.id.menu_button);
        youTubePlayerSeekBar.setYoutubePlayerSeekBarListener(this);

        floatingText = playerUi.findViewById(R.id.floatingText_new);
        // The resource string is compared case-insensitively; when it differs from "53", the
        // floating text becomes the logged-in user's email padded with spaces on both sides.
        if(!context.getResources().getString(R.string.EDUSQUAD_ID).equalsIgnoreCase("53")) {
            floatingText.setText("                                                                              " + SharedPreference.getInstance().getLoggedInUser().getEmail() + "                                                                              ");
        }
        // Measuring with zero specs, which are UNSPECIFIED, computes the text's natural size
        // before any layout pass has run.
        floatingText.measure(0,0);

        // Tapping a speed option hides the settings panel and sets that rate. Errors are ignored.
        fragment.speed_0_25.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (youTubePlayer == null) return;
                    fragment.setting_option.setVisibility(View.GONE);
                    // The player answers with onPlaybackRateChange, which stores the new rate for
                    // the menu highlight.
                    youTubePlayer.setPlaybackRate(PlayerConstants.PlaybackRate.RATE_0_25);
                } catch (Exception e) {

                }
            }
        });
        fragment.speed_0_5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (youTubePlayer == null) return;
                    fragment.setting_option.setVisibility(View.GONE);
                    youTubePlayer.setPlaybackRate(PlayerConstants.PlaybackRate.RATE_0_5);
                } catch (Exception e) {

                }
            }
        });
        fragment.speed_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (youTubePlayer == null) return;
                    fragment.setting_option.setVisibility(View.GONE);
                    youTubePlayer.setPlaybackRate(PlayerConstants.PlaybackRate.RATE_1);
                } catch (Exception e) {

                }
            }
        });
        fragment.speed_1_5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (youTubePlayer == null) return;
                    fragment.setting_option.setVisibility(View.GONE);
                    youTubePlayer.setPlaybackRate(PlayerConstants.PlaybackRate.RATE_1_5);
                } catch (Exception e) {

                }
            }
        });
        fragment.speed_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (youTubePlayer == null) return;
                    fragment.setting_option.setVisibility(View.GONE);
                    youTubePlayer.setPlaybackRate(PlayerConstants.PlaybackRate.RATE_2);
                } catch (Exception e) {

                }
            }
        });

        // Jumps ahead 10 seconds from the tracker's position, for example from 35.2 to 45.2. It
        // also moves lastPanelClickSecond to 45.2, so the controls stay up until playback passes
        // 49.2.
        playForwardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (youTubePlayer == null) return;
                float currentSecond = playerTracker.getCurrentSecond();

                float secondsToSkip = 10f;
                float targetSecond = currentSecond + secondsToSkip;
                youTubePlayer.seekTo(targetSecond);
                lastPanelClickSecond = targetSecond;
            }
        });
        // Mirrors the forward button, so 35.2 becomes 25.2, and restarts the auto-hide window from
        // the new position.
        playRewindButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (youTubePlayer == null) return;
                float currentSecond = playerTracker.getCurrentSecond();

                float secondsToSkip = 10f;
                float targetSecond = currentSecond - secondsToSkip;
                youTubePlayer.seekTo(targetSecond);
                lastPanelClickSecond = targetSecond;
            }
        });

        live_video_indicator = playerUi.findViewById(R.id.live_video_indicator);
        ImageView fullscreenButton = playerUi.findViewById(R.id.fullscreen_button);


        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this.context, R.layout.support_simple_spinner_dropdown_item, play_speed);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Tapping the panel toggles the controls. The tap is ignored before onReady and while the
        // tracker reports UNSTARTED.
        panel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (youTubePlayer == null) return;

                    if (playerTracker.getState() == PlayerConstants.PlayerState.UNSTARTED) return;
                    if (player_controls.getVisibility() == View.VISIBLE) {
                        player_controls.setVisibility(View.INVISIBLE);

                    } else {
                        player_controls.setVisibility(View.VISIBLE);

                        // The seek bar progress holds whole seconds because onCurrentSecond
                        // truncates to int, so the auto-hide window starts from the truncated
                        // second.
                        lastPanelClickSecond = youTubePlayerSeekBar.getSeekBar().getProgress();
                        // The play/pause icon is only changed by taps, so it is refreshed from the
                        // tracker each time the controls reappear.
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

        // Opens the speed panel and resets all five option backgrounds before graying the one that
        // matches currentPlaybackRate, so only one option is ever highlighted.
        menu_buttn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    fragment.setting_option.setVisibility(View.VISIBLE);
                    fragment.speed_0_25.setBackgroundResource(R.drawable.speed_player_option);
                    fragment.speed_0_5.setBackgroundResource(R.drawable.speed_player_option);
                    fragment.speed_1.setBackgroundResource(R.drawable.speed_player_option);
                    fragment.speed_1_5.setBackgroundResource(R.drawable.speed_player_option);
                    fragment.speed_2.setBackgroundResource(R.drawable.speed_player_option);

                    // highlight the option matching the current playback rate
                    switch (currentPlaybackRate.name()) {
                        case "RATE_0_25":
                            fragment.speed_0_25.setBackgroundColor(Color.GRAY);
                            break;
                        case "RATE_0_5":
                            fragment.speed_0_5.setBackgroundColor(Color.GRAY);
                            break;
                        case "RATE_1":
                            fragment.speed_1.setBackgroundColor(Color.GRAY);
                            break;
                        case "RATE_1_5":
                            fragment.speed_1_5.setBackgroundColor(Color.GRAY);
                            break;
                        case "RATE_2":
                            fragment.speed_2.setBackgroundColor(Color.GRAY);
                            break;


                    }
                } catch (Exception e) {

                }
            }
        });

        // Acts only when the tracker reports PLAYING or PAUSED. In any other state, such as
        // buffering, the tap just restarts the auto-hide window.
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Chat is hidden while fullscreen and shown again on exit. The resizing and rotation
        // happen in the onYouTubePlayerEnter/ExitFullScreen callbacks triggered by the player
        // view.
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fullscreen) {
                    youTubePlayerView.exitFullScreen();
                    fragment.llChat.setVisibility(View.VISIBLE);
                } else {
                    youTubePlayerView.enterFullScreen();
                    fragment.llChat.setVisibility(View.GONE);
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
     * Stores the player for the click handlers and registers the tracker so that state and
     * position become available. It then starts the video at second 0; any exception is swallowed.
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

    @Override
    public void onPlaybackRateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackRate playbackRate) {
        super.onPlaybackRateChange(youTubePlayer, playbackRate);
        // Keeping the rate lets the menu highlight whatever the player actually applied, not just
        // what was tapped.
        currentPlaybackRate = playbackRate;


    }

    /**
     * Fades out the loading panel on the first real start. A sequence of UNSTARTED, BUFFERING and
     * PLAYING counts as the first play, because BUFFERING is never stored in last_state.
     */
    @Override
    public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {

        try {
            if (state == PlayerConstants.PlayerState.PLAYING) {
                if (isLIVEplaying) {
                    youTubePlayerSeekBar.setVisibility(View.VISIBLE);
                } else {
                    youTubePlayerSeekBar.setVisibility(View.VISIBLE);

                }
                // After 3 seconds, the panel fades to fully transparent over 2 seconds and the
                // progress spinner is removed.
                if (last_state == PlayerConstants.PlayerState.UNSTARTED) {
                    // The no-argument Handler binds to the looper of the thread calling
                    // onStateChange, so the Runnable runs on that same thread.
                    Handler handler = new Handler();

                    Runnable r = new Runnable() {
                        public void run() {
                            panel.animate().alpha(0f).setDuration(2000);
                            progressbar.setVisibility(View.GONE);
                        }
                    };

                    handler.postDelayed(r, 3000);

                }
            } else {
                // Two UNSTARTED states in a row also trigger the same delayed fade and spinner
                // removal.
                if (state == PlayerConstants.PlayerState.UNSTARTED && last_state == PlayerConstants.PlayerState.UNSTARTED) {
                    Handler handler = new Handler();

                    Runnable r = new Runnable() {
                        public void run() {
                            panel.animate().alpha(0f).setDuration(2000);
                            progressbar.setVisibility(View.GONE);
                        }
                    };

                    handler.postDelayed(r, 3000);

                }

            }

            // Skipping BUFFERING keeps last_state at the previous meaningful state, for example
            // UNSTARTED, across buffering pauses.
            if (state != PlayerConstants.PlayerState.BUFFERING) {
                last_state = state;
            }
        } catch (Exception e) {

        }
    }

    public void playBackSpeed() {
        PlaybackParams myPlayBackParams = new PlaybackParams();
        myPlayBackParams.setSpeed(2f);
        myPlayBackParams.setPitch(1f);
        myPlayBackParams.setAudioFallbackMode(PlaybackParams.AUDIO_FALLBACK_MODE_DEFAULT);
    }


    /**
     * Hides visible controls while playing once more than 4 seconds have passed since
     * lastPanelClickSecond. For example, with an anchor of 10 the controls hide at second 14.5,
     * since 4.5 is greater than 4. The seek bar progress is then set to the second truncated to
     * int.
     */
    @Override
    public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float second) {
        try {
            if (player_controls.getVisibility() == View.VISIBLE) {
                if (playerTracker.getState() == PlayerConstants.PlayerState.PLAYING) {
                    if (second - lastPanelClickSecond > 4) {
                        player_controls.setVisibility(View.INVISIBLE);
                    }
                }
            }

            youTubePlayerSeekBar.getSeekBar().setProgress((int) second);
        } catch (Exception e) {

        }
    }

    /**
     * The seek bar max is the duration truncated to whole seconds, matching the truncated progress
     * set in onCurrentSecond.
     */
    @Override
    public void onVideoDuration(@NonNull YouTubePlayer youTubePlayer, float duration) {
        try {
            youTubePlayerSeekBar.getSeekBar().setMax((int) duration);
            youTubePlayerSeekBar.getVideoDurationTextView().setText(getFormattedTime(duration));
        } catch (Exception e) {

        }

    }

    /**
     * Rounds to whole seconds, then splits them into days, hours, minutes and seconds. For
     * example, 75.6 becomes 76 and gives "00:01:16"; 3725 gives 62 minutes, which becomes
     * "01:02:05"; 90061 gives 25 hours and "1 days 01:01:01".
     */
    String getFormattedTime(float timeInSeconds) {
        int totalSeconds = Math.round(timeInSeconds);
        int sec = totalSeconds % 60;
        int min = totalSeconds / 60;

        if (min >= 60) {
            int hour = Math.round(min / 60);
            min = min % 60;

            if (hour >= 24)
                return String.format("%d days %02d:%02d:%02d", Math.round(hour / 24), (hour % 24), min, sec);

            return String.format("%02d:%02d:%02d", hour, min, sec);
        }

        return String.format("00:%02d:%02d", min, sec);
    }

    /**
     * Requests sensor-driven landscape and stretches the overlay to fill its parent in both
     * dimensions.
     */
    @Override
    public void onYouTubePlayerEnterFullScreen() {

        try {
            ViewGroup.LayoutParams params = playerUi.getLayoutParams();
            // for landscape mode , fullscreen
            fragment.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            playerUi.setLayoutParams(params);
        } catch (Exception e) {

        }
    }

    /**
     * Requests sensor-driven portrait and restores full width with a content-wrapped height.
     */
    @Override
    public void onYouTubePlayerExitFullScreen() {

        try {
            ViewGroup.LayoutParams params = playerUi.getLayoutParams();
            // back to portrait mode
            fragment.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            playerUi.setLayoutParams(params);


        } catch (Exception e) {

        }
    }

    /**
     * Called from the seek bar listener when the user drags to a position; it is ignored until
     * onReady has supplied the player.
     */
    @Override
    public void seekTo(float time) {
        if (youTubePlayer != null) {
            youTubePlayer.seekTo(time);
        }
    }

    /**
     * Only reports the chosen spinner entry in a long toast; the playback rate is not changed
     * here.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String item = parent.getItemAtPosition(position).toString();
        Toast.makeText(parent.getContext(), "Selected: " + item, Toast.LENGTH_LONG).show();
        if (!item.equals("Select play speed")) {
            Toast.makeText(parent.getContext(), "Selected: " + item, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }

    /**
     * Records the live flag and shows the live indicator only in live mode. In non-live mode the
     * seek bar's duration and current-time labels are also made visible.
     */
    public void enableLiveVideoUi(boolean enable) {
        isLIVEplaying = enable;
        if (enable) {
            live_video_indicator.setVisibility(View.VISIBLE);
            youTubePlayerSeekBar.setVisibility(View.VISIBLE);
        } else {
            live_video_indicator.setVisibility(View.GONE);
            youTubePlayerSeekBar.setVisibility(View.VISIBLE);
            youTubePlayerSeekBar.getVideoDurationTextView().setVisibility(View.VISIBLE);
            youTubePlayerSeekBar.getVideoCurrentTimeTextView().setVisibility(View.VISIBLE);
        }
    }



}
