/*
 * Drives a custom control overlay for an embedded YouTube player on one of two live-streaming
 * screens. It wires the play/pause, ±10 second seek, speed, menu and fullscreen buttons, and keeps
 * the seek bar and auto-hiding controls in step with player events. The constructor stores the
 * host screen before initViews runs, so the speed buttons are only wired when the host is the
 * YouTube screen. onReady stores the player and attaches a YouTubePlayerTracker; until then most
 * handlers either return early or have their exceptions caught. The tracker's state and second,
 * lastPanelClickSecond and currentPlaybackRate are the shared state that the click handlers and
 * callbacks read.
 */
package com.cybevan.main.app.CustomViews.youtubePLayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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

import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.video.Activity.LiveStreaming;
import com.cybevan.main.app.video.Activity.LiveStreamingYoutube;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBar;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBarListener;

import java.util.ArrayList;

public class CustomPlayerUiController extends AbstractYouTubePlayerListener implements YouTubePlayerFullScreenListener, YouTubePlayerSeekBarListener, AdapterView.OnItemSelectedListener {

    public final View playerUi;

    ImageView playPauseButton;
    public View panel;
    public View progressbar;
    public TextView live_video_indicator;
    public ImageView menu_buttn;

    public LinearLayout player_controls;

    /**
     * Static, so each new controller replaces the view seen through this field by every instance
     * and any other code reading it.
     */
    public static TextView floatingText;

    public boolean fullscreen = false;
    public Context context;
    public YouTubePlayerView youTubePlayerView;
    public LiveStreamingYoutube fragment;

    public YouTubePlayer youTubePlayer;
    YouTubePlayerSeekBar youTubePlayerSeekBar;

    boolean isLIVEplaying = false;
    ImageView playRewindButton;
    ImageView playForwardButton;
    /**
     * Listens to the player once onReady attaches it, and gives the current state and second to
     * the button handlers.
     */
    public final YouTubePlayerTracker playerTracker;
    ArrayList<String> play_speed = new ArrayList<>();

    public LiveStreaming fragment1;
    public String validUrlYoutube;
    public String chat_node;

    /**
     * i chooses the host type: 1 casts activity to LiveStreamingYoutube into fragment, and any
     * other value casts it to LiveStreaming into fragment1. A mismatched activity throws
     * ClassCastException here.
     */
    public CustomPlayerUiController(int i,Activity activity,Context context, View playerUi, YouTubePlayerView youTubePlayerView, String validUrlYoutube, String chat_node) {
        this.playerUi = playerUi;
        this.context = context;
        this.youTubePlayerView = youTubePlayerView;
        this.validUrlYoutube = validUrlYoutube;
        this.chat_node = chat_node;

         playerTracker = new YouTubePlayerTracker();

       if (i==1){
           fragment = (LiveStreamingYoutube) activity;
       }else {
           fragment1 = (LiveStreaming) activity;

       }
       // Registered before initViews so fullscreen toggles reach onYouTubePlayerEnterFullScreen
       // and onYouTubePlayerExitFullScreen.
       youTubePlayerView.addFullScreenListener(this);

        initViews(playerUi);
    }

    public void initViews(View playerUi) {
        panel = playerUi.findViewById(R.id.panel);
        progressbar = playerUi.findViewById(R.id.progress);
        playPauseButton = playerUi.findViewById(R.id.play_pause_button);
        player_controls = playerUi.findViewById(R.id.player_controls);
        playRewindButton = playerUi.findViewById(R.id.play_rewind_button);
        playForwardButton = playerUi.findViewById(R.id.play_forward_button);
        youTubePlayerSeekBar = playerUi.findViewById(R.id.youtube_player_seekbar);
        menu_buttn = playerUi.findViewById(R.id.menu_button);

        youTubePlayerSeekBar.setYoutubePlayerSeekBarListener(this);

        floatingText=playerUi.findViewById(R.id.floatingText_new);

        // The email is padded with spaces on both sides, unless the EDUSQUAD_ID string resource
        // equals "53" ignoring case, in which case the layout's own text is kept.
        if(!context.getResources().getString(R.string.EDUSQUAD_ID).equalsIgnoreCase("53"))
            floatingText.setText("                                                                              "+ SharedPreference.getInstance().getLoggedInUser().getEmail()+"                                                                              ");
        // Measures the text at its natural, unconstrained size, so a width can be read even though
        // the padded text is wider than the screen.
        floatingText.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);



        // Only the LiveStreamingYoutube host exposes the speed buttons; under LiveStreaming these
        // five listeners are never set.
        if (fragment != null) {
        fragment.speed_0_25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each speed handler closes the settings panel and sets the rate; if the player is
                // not ready yet, the exception is caught and the click does nothing. The new rate
                // comes back through onPlaybackRateChange.
                try {
                    fragment.setting_option.setVisibility(View.GONE);
                    youTubePlayer.setPlaybackRate(PlayerConstants.PlaybackRate.RATE_0_25);
                } catch(Exception e){
                }
            }
        });
        fragment.speed_0_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    fragment.setting_option.setVisibility(View.GONE);
                    youTubePlayer.setPlaybackRate(PlayerConstants.PlaybackRate.RATE_0_5);
                } catch(Exception e){
                }
            }
        });
        fragment.speed_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    fragment.setting_option.setVisibility(View.GONE);
                    youTubePlayer.setPlaybackRate(PlayerConstants.PlaybackRate.RATE_1);
                } catch(Exception e){
                }
            }
        });
        fragment.speed_1_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    fragment.setting_option.setVisibility(View.GONE);
                    youTubePlayer.setPlaybackRate(PlayerConstants.PlaybackRate.RATE_1_5);
                } catch(Exception e){
                }
            }
        });

        fragment.speed_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    fragment.setting_option.setVisibility(View.GONE);
                    youTubePlayer.setPlaybackRate(PlayerConstants.PlaybackRate.RATE_2);
                } catch(Exception e){
                }
            }
        });
        }

        playForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeks 10 seconds ahead of the tracked second, for example 55.3 to 65.3, with no
                // upper clamp. Storing the target restarts the 4-second auto-hide timer in
                // onCurrentSecond.
                float current_position=playerTracker.getCurrentSecond();
                float final_time = current_position+10;
                youTubePlayer.seekTo(final_time);
                lastPanelClickSecond=final_time;
            }
        });

        playRewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                float current_position=playerTracker.getCurrentSecond();
                // Clamped at zero, so at 4.0 seconds the target becomes max(0, -6) = 0 rather than
                // a negative time.
                float final_time = Math.max(0f, current_position-10);
                youTubePlayer.seekTo(final_time);
                lastPanelClickSecond=final_time;
            }
        });

        live_video_indicator = playerUi.findViewById(R.id.live_video_indicator);

        ImageView fullscreenButton = playerUi.findViewById(R.id.fullscreen_button);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, play_speed);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

      panel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              try {
                  // The player is null until onReady, so taps on the panel before that point are
                  // ignored.
                  if(youTubePlayer == null)
                      return;

                  // the controls are not toggled before the video has started.
                  if(playerTracker.getState() == PlayerConstants.PlayerState.UNSTARTED)
                      return;

                  // INVISIBLE rather than GONE keeps the controls' space in the layout, so the
                  // overlay does not shift when they toggle.
                  if (player_controls.getVisibility() == View.VISIBLE)  {
                      player_controls.setVisibility(View.INVISIBLE);
                  } else {
                      player_controls.setVisibility(View.VISIBLE);
                      // The seek bar progress is whole seconds from onCurrentSecond, and it
                      // becomes the start of the 4-second hide countdown.
                      lastPanelClickSecond = youTubePlayerSeekBar.getSeekBar().getProgress();
                      if(playerTracker.getState() == PlayerConstants.PlayerState.PLAYING) {
                          playPauseButton.setImageResource(R.drawable.icons8_pause_shadow);
                      } else {
                          playPauseButton.setImageResource(R.drawable.play_shadow);
                      }
                  }
              }catch (Exception e){

              }
          }
      });

        // Shows which speed is active: all five buttons are first reset to the normal background,
        // then the one matching currentPlaybackRate is greyed. A rate outside these five cases
        // leaves none highlighted, and the catch absorbs the failure when there is no YouTube
        // host.
        menu_buttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    fragment.speed_0_25.setBackgroundResource(R.drawable.speed_player_option);
                    fragment.speed_0_5.setBackgroundResource(R.drawable.speed_player_option);
                    fragment.speed_1.setBackgroundResource(R.drawable.speed_player_option);
                    fragment.speed_1_5.setBackgroundResource(R.drawable.speed_player_option);
                    fragment.speed_2.setBackgroundResource(R.drawable.speed_player_option);
                    switch (currentPlaybackRate) {
                        case RATE_0_25:
                            fragment.speed_0_25.setBackgroundColor(Color.GRAY);
                            break;
                        case RATE_0_5:
                            fragment.speed_0_5.setBackgroundColor(Color.GRAY);
                            break;
                        case RATE_1:
                            fragment.speed_1.setBackgroundColor(Color.GRAY);
                            break;
                        case RATE_1_5:
                            fragment.speed_1_5.setBackgroundColor(Color.GRAY);
                            break;
                        case RATE_2:
                            fragment.speed_2.setBackgroundColor(Color.GRAY);
                            break;
                    }
                }catch (Exception e){}
            }
        });


        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only PLAYING and PAUSED toggle; in any other state, such as BUFFERING or
                // UNSTARTED, the tap only resets the hide timer.
                lastPanelClickSecond = youTubePlayerSeekBar.getSeekBar().getProgress();
                if (playerTracker.getState() == PlayerConstants.PlayerState.PLAYING) {
                    youTubePlayer.pause();
                    playPauseButton.setImageResource(R.drawable.play_shadow);
                } else  if(playerTracker.getState() == PlayerConstants.PlayerState.PAUSED){
                    youTubePlayer.play();
                    playPauseButton.setImageResource(R.drawable.icons8_pause_shadow);
                }
            }
        });

        // The fullscreen flag is flipped after the request, and the orientation and size changes
        // happen in the fullscreen listener callbacks. The chat area is hidden while in
        // fullscreen.
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fullscreen)
                {
                    youTubePlayerView.exitFullScreen();
                    fragment.llChat.setVisibility(View.VISIBLE);
                }
                else
                {
                    youTubePlayerView.enterFullScreen();
                    fragment.llChat.setVisibility(View.GONE);
                }
                fullscreen=!fullscreen;
            }
        });
    }

    @Override
    public void onVideoId(YouTubePlayer youTubePlayer, String videoId) {
        super.onVideoId(youTubePlayer, videoId);
    }

    @Override
    public void onApiChange(YouTubePlayer youTubePlayer) {
        super.onApiChange(youTubePlayer);
    }

    @Override
    public void onVideoLoadedFraction(YouTubePlayer youTubePlayer, final float loadedFraction) {
        super.onVideoLoadedFraction(youTubePlayer, loadedFraction);
    }

    /**
     * Called once the player is usable; the tracker must be added here because every tracker-based
     * check depends on it. The video starts from second 0.
     */
    @Override
    public void onReady(final YouTubePlayer youTubePlayer) {
        try {
            this.youTubePlayer = youTubePlayer;
            this.youTubePlayer.addListener(playerTracker);
            this.youTubePlayer.loadVideo(validUrlYoutube, 0f);
        }catch (Exception e){}
    }

    /**
     * The second at which the controls were last shown or a seek was made, for the auto-hide rule
     * in onCurrentSecond.
     */
    float lastPanelClickSecond = 0f;
    /**
     * Starts at normal speed and is only updated by onPlaybackRateChange, so the menu highlight
     * follows the player's reported rate rather than the last button tapped.
     */
    PlayerConstants.PlaybackRate currentPlaybackRate = PlayerConstants.PlaybackRate.RATE_1;

    @Override
    public void onPlaybackQualityChange(YouTubePlayer youTubePlayer, PlayerConstants.PlaybackQuality playbackQuality) {
        super.onPlaybackQualityChange(youTubePlayer, playbackQuality);
    }

    @Override
    public void onPlaybackRateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlaybackRate playbackRate) {
        super.onPlaybackRateChange(youTubePlayer, playbackRate);
        // Records the rate the player confirms so the menu button can highlight it later.
        currentPlaybackRate = playbackRate;
    }

    /**
     * The last non-buffering state, used to detect the first transition into playback.
     */
    PlayerConstants.PlayerState last_state=PlayerConstants.PlayerState.UNKNOWN;
    @Override
    public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {

        try{
            if (state == PlayerConstants.PlayerState.PLAYING) {
                if (isLIVEplaying)
                    youTubePlayerSeekBar.setVisibility(View.VISIBLE);
                else
                    youTubePlayerSeekBar.setVisibility(View.VISIBLE);
                // Only the first PLAYING after UNSTARTED schedules the fade: after 3 seconds the
                // panel fades to transparent over 2 seconds and the loading spinner is removed.
                // Because BUFFERING is not recorded, UNSTARTED then BUFFERING then PLAYING still
                // counts as the first play.
                if (last_state == PlayerConstants.PlayerState.UNSTARTED) {

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            panel.animate().alpha(0f).setDuration(2000);
                            progressbar.setVisibility(View.GONE);

                        }
                    }, 3000);

                }

            } else if (state == PlayerConstants.PlayerState.UNSTARTED && last_state==PlayerConstants.PlayerState.UNSTARTED) {

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        panel.animate().alpha(0f).setDuration(2000);
                        progressbar.setVisibility(View.GONE);

                    }
                }, 3000);

            }
            // buffering is transient, so it is not remembered as the previous state
            if (state != PlayerConstants.PlayerState.BUFFERING)
                last_state = state;
        }catch (Exception e){}
    }


    public void playBackSpeed(){
        PlaybackParams myPlayBackParams = new PlaybackParams();
        myPlayBackParams.setSpeed(2.0f);
        myPlayBackParams.setPitch(1.0f);
        myPlayBackParams.setAudioFallbackMode(PlaybackParams.AUDIO_FALLBACK_MODE_DEFAULT);
    }

    @Override
    public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
        try {
            // Hides the controls once playback is more than 4 seconds past the last interaction.
            // For example, with lastPanelClickSecond at 100, the callback at 104.5 hides them, but
            // one at 104.0 does not. While paused they stay visible.
            if (player_controls.getVisibility() == View.VISIBLE) {

                if (playerTracker.getState() == PlayerConstants.PlayerState.PLAYING && second - lastPanelClickSecond > 4) {
                    player_controls.setVisibility(View.INVISIBLE);
                }
            }


            // The seek bar runs in whole seconds, matching the max set in onVideoDuration.
            youTubePlayerSeekBar.getSeekBar().setProgress((int) second);

        }catch (Exception  e){

        }
    }

    @Override
    public void onVideoDuration(YouTubePlayer youTubePlayer, float duration) {
        try {
            // Truncates the duration to whole seconds as the seek bar maximum and shows it
            // formatted.
            youTubePlayerSeekBar.getSeekBar().setMax((int) duration);
            youTubePlayerSeekBar.getVideoDurationTextView().setText(getFormattedTime(duration));
        }catch (Exception e){}
    }

    /**
     * Splits seconds into days, hours, minutes and seconds using integer division; Math.round gets
     * an int that is already whole. For example, 125 gives "00:02:05", 3725.4 gives minutes 62 and
     * hours 1, so "01:02:05", and 90000 gives hours 25, so "1 days 01:00:00".
     */
    String getFormattedTime(float time) {
        int seconds = (int) (time % 60);
        int minutes = (int) (time / 60);

        if (minutes >= 60) {
            int hours = Math.round(minutes / 60);
            minutes %= 60;
            if (hours >= 24) {
                return String.format("%d days %02d:%02d:%02d", Math.round(hours / 24), hours % 24, minutes, seconds);
            }
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }

        return String.format("00:%02d:%02d", minutes, seconds);
    }

    /**
     * Locks the activity to landscape and stretches the player overlay to fill its parent; the
     * fragment field must be set for this to take effect, and otherwise the catch absorbs it.
     */
    @Override
    public void onYouTubePlayerEnterFullScreen() {
        try {
            ViewGroup.LayoutParams params = playerUi.getLayoutParams();
            fragment.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            playerUi.setLayoutParams(params);
        }catch (Exception e){}
    }

    /**
     * Goes back to portrait; the height becomes WRAP_CONTENT so the player shrinks to its content,
     * while the width stays full.
     */
    @Override
    public void onYouTubePlayerExitFullScreen() {
        try {
            ViewGroup.LayoutParams params = playerUi.getLayoutParams();
            fragment.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            playerUi.setLayoutParams(params);
        }catch (Exception e){}
    }

    /**
     * Called when the user drags the seek bar; before onReady there is no player, so the seek is
     * dropped.
     */
    @Override
    public void seekTo(float time) {
        if (youTubePlayer != null) youTubePlayer.seekTo(time);
    }

    /**
     * Handles the speed spinner's selection by showing a toast with the chosen item's text.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String item = parent.getItemAtPosition(position).toString();
        // Showing selected spinner item
        // The placeholder entry "Select play speed" is left out of the toast.
        if (!item.equals("Select play speed")) {
            Toast.makeText(parent.getContext(), "Selected: " + item, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The seek bar stays visible in both modes; only the live indicator and, for non-live video,
     * the duration and current-time labels depend on isLive. The flag is also kept in
     * isLIVEplaying for onStateChange.
     */
    public void enableLiveVideoUi(boolean isLive) {

        isLIVEplaying = isLive;
        if (isLive) {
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
