/*
 * Answers whether the device has a usable network by asking the system connectivity service for
 * its active network.
 */
package com.cybevan.main.app.Utils.Network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckConnection {

    /** True when a network connection is up (or being set up). */
    public static boolean isConnection(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network counts as offline, while one still connecting already counts as
        // connected.
        return info != null && info.isConnectedOrConnecting();
    }
}
