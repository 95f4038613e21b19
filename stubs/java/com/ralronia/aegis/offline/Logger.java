// Stand-in for the Logger helper of the "aegis" DRM video SDK (com.ralronia.aegis), used by the
// given VdoDlService. The SDK is a vendor's DRM/player library that no registry serves.
package com.ralronia.aegis.offline;

import android.content.Context;
import android.util.Log;

import com.google.android.exoplayer2.util.Util;

public final class Logger {

    private Logger() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** User agent for the SDK's HTTP requests: application name, version and platform. */
    public static String getUserAgent(Context context, String applicationName) {
        return Util.getUserAgent(context, applicationName);
    }
}
