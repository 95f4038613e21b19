package com.cybevan.main.app.Utils.OfflineData;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Started by the splash screen and kept running while the app's task exists. When the user swipes
 * the app away from the recent-apps list, it releases the shared download engine so no Fetch
 * instance outlives the app, then stops itself.
 */
public class OnClearFromRecentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("ClearFromRecentService", "Service Started");
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("ClearFromRecentService", "Service Destroyed");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d("ClearFromRecentService", "END");
        if (EduSquadzDownloadManager.fetch != null && EduSquadzDownloadManager.fetch.isValid()) {
            EduSquadzDownloadManager.fetch.release();
        }
        EduSquadzDownloadManager.fetch = null;
        stopSelf();
    }
}
