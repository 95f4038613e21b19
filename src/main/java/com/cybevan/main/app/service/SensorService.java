package com.cybevan.main.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.Display;

/**
 * Watches for screen mirroring and screen recording while a protected video plays. Both show up
 * as an extra display (a cast/HDMI screen or the virtual display a recorder or MediaProjection
 * creates), so the service looks for any display besides the built-in one, at start and whenever
 * one is added. The player sets one static listener (replaced on every resume) and starts and
 * stops the service around its own lifecycle.
 */
public class SensorService extends Service {
    private static final String TAG = "SensorService";

    /** Type of alert raised for an extra display: mirroring or recording. */
    public static final int TYPE_RECORD_MIRROR = 1;

    private static Listener sensorServiceListener;

    private DisplayManager displayManager;
    private Handler handler;

    private final DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
            checkDisplays();
        }

        @Override
        public void onDisplayRemoved(int displayId) {
        }

        @Override
        public void onDisplayChanged(int displayId) {
            checkDisplays();
        }
    };

    public interface Listener {
        /**
         * @param flagRecord true when an extra display is present
         * @param message    text to show to the user
         * @param type       {@link #TYPE_RECORD_MIRROR}
         */
        void isRecording(boolean flagRecord, String message, int type);
    }

    /** Needed by the system to create the service. */
    public SensorService() {
    }

    /**
     * The player builds one only to name this class in its start intent; the running instance is
     * always the one the system creates.
     */
    public SensorService(Context applicationContext) {
    }

    public static void setSensorServiceListener(Listener listener) {
        sensorServiceListener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager != null) {
            displayManager.registerDisplayListener(displayListener, handler);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkDisplays();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (displayManager != null) {
            displayManager.unregisterDisplayListener(displayListener);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Raises the alert when any display other than the default one is attached.
     */
    private void checkDisplays() {
        if (displayManager == null) {
            return;
        }
        Display[] displays = displayManager.getDisplays();
        boolean external = false;
        for (Display display : displays) {
            if (display.getDisplayId() != Display.DEFAULT_DISPLAY) {
                external = true;
                Log.i(TAG, "extra display: " + display.getName());
                break;
            }
        }
        if (external && sensorServiceListener != null) {
            sensorServiceListener.isRecording(true,
                    "Screen mirroring or recording is not allowed while watching this video. Please stop it to continue.",
                    TYPE_RECORD_MIRROR);
        }
    }
}
