// Stand-in for PlayerConfig of the "aegis" DRM video SDK (com.ralronia.aegis): keeps the licence
// sessions opened by the OTP step, which the given VdoDlService clears when the licence server
// rejects the session. The SDK is a vendor's DRM/player library that no registry serves.
package com.ralronia.aegis.player.internal.session;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class PlayerConfig {

    private static final PlayerConfig INSTANCE = new PlayerConfig();

    private final Map<String, LicenseSession> sessions = new HashMap<>();

    private PlayerConfig() {
    }

    public static PlayerConfig getInstance() {
        return INSTANCE;
    }

    /** The session kept for this OTP, or null. */
    @Nullable
    public synchronized LicenseSession getSession(String otp) {
        return sessions.get(otp);
    }

    public synchronized void putSession(String otp, LicenseSession session) {
        sessions.put(otp, session);
    }

    /** Forgets every kept session, so the next licence request opens a new one. */
    public synchronized void clearSession(Context context) {
        sessions.clear();
    }
}
