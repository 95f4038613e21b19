// Stand-in for LicenseSession of the "aegis" DRM video SDK (com.ralronia.aegis), the session that
// the OTP licence step hands to the licence fetcher for the given VdoDlService. The SDK is a
// vendor's DRM/player library (device DRM) that no registry serves; this session is made locally.
package com.ralronia.aegis.player.internal.session;

/** A licence session opened with an OTP: its id and the access code issued for it. */
public final class LicenseSession {

    private final String sessionId;
    private final String accessCode;
    private final long createdAt;

    public LicenseSession(String sessionId, String accessCode, long createdAt) {
        this.sessionId = sessionId;
        this.accessCode = accessCode;
        this.createdAt = createdAt;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
