/*
 * Turns touch gestures on a single round button into a recording lifecycle. The state field
 * decides how handleTouch reads each touch event. startRecording, lockRecording and
 * finishRecording are the only places state changes; each updates the button, the info row and the
 * timer first, and calls the listener last. A timer Runnable on the main looper rewrites the
 * elapsed time label until finishRecording or detaching from the window removes it.
 */
package com.cybevan.main.app.Batches.Model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Hold-to-record button for voice notes. Pressing the microphone starts a recording; releasing it
 * completes the recording, sliding left past the threshold cancels it and sliding up locks it, after
 * which a tap on the (then stop) button completes it. While recording, the elapsed time and a
 * "slide to cancel" hint are shown next to the button. The host does the actual recording in its
 * {@link RecordingListener}.
 */
public class AudioRecordView extends FrameLayout {

    /** Callbacks for the recording gestures, in the order a recording goes through them. */
    public interface RecordingListener {
        void onRecordingStarted();

        void onRecordingLocked();

        void onRecordingCompleted();

        void onRecordingCanceled();
    }

    /**
     * Transitions: IDLE goes to RECORDING on a press, RECORDING goes to LOCKED on an upward slide,
     * and either RECORDING or LOCKED goes back to IDLE in finishRecording.
     */
    private enum State {IDLE, RECORDING, LOCKED}

    /**
     * Both thresholds are in dp and are converted on each use; for example, 120 dp on a display
     * with density 2.0 is 240 px.
     */
    private static final int SLIDE_TO_CANCEL_DP = 120;
    private static final int SLIDE_TO_LOCK_DP = 80;

    private RecordingListener recordingListener;
    private State state = State.IDLE;

    private ImageView recordButton;
    private LinearLayout recordingInfoLL;
    private TextView timeTV;
    private TextView hintTV;

    /**
     * Raw screen coordinates are used because the button itself moves while dragged, which would
     * shift coordinates local to it.
     */
    private float downX;
    private float downY;
    private long startTime;
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: 75,300 ms elapsed is 75 whole seconds, which shows as "01:15".
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            long seconds = elapsed / 1000;
            timeTV.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            // The label refreshes every 500 ms, so it lags real seconds by at most half a second.
            // It keeps reposting until removeCallbacks stops it.
            timerHandler.postDelayed(this, 500);
        }
    };

    public AudioRecordView(Context context) {
        super(context);
        init(context);
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setRecordingListener(RecordingListener recordingListener) {
        this.recordingListener = recordingListener;
    }

    public RecordingListener getRecordingListener() {
        return recordingListener;
    }

    /** True from the start of a recording until it is completed or cancelled. */
    public boolean isRecording() {
        return state != State.IDLE;
    }

    private void init(Context context) {
        recordingInfoLL = new LinearLayout(context);
        recordingInfoLL.setOrientation(LinearLayout.HORIZONTAL);
        recordingInfoLL.setGravity(Gravity.CENTER_VERTICAL);
        recordingInfoLL.setVisibility(GONE);

        timeTV = new TextView(context);
        timeTV.setTextColor(Color.RED);
        timeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        timeTV.setText("00:00");
        recordingInfoLL.addView(timeTV);

        hintTV = new TextView(context);
        hintTV.setTextColor(Color.GRAY);
        hintTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintTV.setPadding(dp(16), 0, 0, 0);
        hintTV.setText("< Slide to cancel");
        recordingInfoLL.addView(hintTV);

        // The info row sits at the start edge and the button at the end edge, both centered
        // vertically inside the FrameLayout.
        LayoutParams infoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL);
        infoParams.setMarginStart(dp(8));
        addView(recordingInfoLL, infoParams);

        recordButton = new ImageView(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#33A2D9"));
        recordButton.setBackground(circle);
        recordButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        recordButton.setPadding(dp(10), dp(10), dp(10), dp(10));
        recordButton.setImageResource(android.R.drawable.ic_btn_speak_now);
        recordButton.setContentDescription("Record audio");
        addView(recordButton, new LayoutParams(dp(52), dp(52), Gravity.END | Gravity.CENTER_VERTICAL));

        recordButton.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(event);
            }
        });
    }

    private boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press on the button while locked completes the recording rather than starting
                // a new one.
                if (state == State.LOCKED) {
                    // In the locked state the button is a stop button.
                    finishRecording(true);
                    return true;
                }
                downX = event.getRawX();
                downY = event.getRawY();
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state != State.RECORDING) {
                    return true;
                }
                // dx is positive when the finger has moved left, and dy is positive when it has
                // moved up.
                float dx = downX - event.getRawX();
                float dy = downY - event.getRawY();
                // Cancel is tested before lock, so a drag past both thresholds in one move event
                // cancels.
                if (dx > dp(SLIDE_TO_CANCEL_DP)) {
                    finishRecording(false);
                } else if (dy > dp(SLIDE_TO_LOCK_DP)) {
                    lockRecording();
                } else {
                    // The button follows the finger leftwards only; a drag to the right leaves it
                    // in place.
                    recordButton.setTranslationX(-Math.max(0, dx));
                }
                return true;
            case MotionEvent.ACTION_UP:
                // After a lock the state is LOCKED, so lifting the finger does not finish; the
                // recording goes on until the next press.
                if (state == State.RECORDING) {
                    finishRecording(true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A gesture that the system cancels discards the recording; a locked recording is
                // not affected.
                if (state == State.RECORDING) {
                    finishRecording(false);
                }
                return true;
            default:
                return false;
        }
    }

    private void startRecording() {
        state = State.RECORDING;
        startTime = SystemClock.elapsedRealtime();
        timeTV.setText("00:00");
        hintTV.setText("< Slide to cancel");
        recordingInfoLL.setVisibility(VISIBLE);
        recordButton.setScaleX(1.2f);
        recordButton.setScaleY(1.2f);
        // The first post runs on the next main-loop pass, then the Runnable keeps rescheduling
        // itself.
        timerHandler.post(timerRunnable);
        // The listener is called after the state is set, so isRecording already returns true
        // inside onRecordingStarted.
        if (recordingListener != null) {
            recordingListener.onRecordingStarted();
        }
    }

    private void lockRecording() {
        state = State.LOCKED;
        recordButton.setTranslationX(0);
        recordButton.setScaleX(1f);
        recordButton.setScaleY(1f);
        // While locked, the pause icon stands for the stop action.
        recordButton.setImageResource(android.R.drawable.ic_media_pause);
        hintTV.setText("Tap to stop");
        if (recordingListener != null) {
            recordingListener.onRecordingLocked();
        }
    }

    private void finishRecording(boolean completed) {
        // The state is IDLE before the listener runs, so isRecording returns false inside both the
        // completed and the canceled callbacks.
        state = State.IDLE;
        timerHandler.removeCallbacks(timerRunnable);
        recordingInfoLL.setVisibility(GONE);
        recordButton.setTranslationX(0);
        recordButton.setScaleX(1f);
        recordButton.setScaleY(1f);
        recordButton.setImageResource(android.R.drawable.ic_btn_speak_now);
        if (recordingListener != null) {
            if (completed) {
                recordingListener.onRecordingCompleted();
            } else {
                recordingListener.onRecordingCanceled();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-reposting timer so it does not keep running after the view leaves the
        // window.
        timerHandler.removeCallbacks(timerRunnable);
    }

    private int dp(int value) {
        // Scales by the display density and truncates toward zero; for example, 52 dp at density
        // 1.5 is 78 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
