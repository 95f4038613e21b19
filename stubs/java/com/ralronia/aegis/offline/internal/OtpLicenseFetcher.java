// Stand-in for OtpLicenseFetcher of the "aegis" DRM video SDK (com.ralronia.aegis), which the given
// VdoDlService uses to open a licence session from an OTP. The SDK is a vendor's DRM library that
// talks to the vendor's licence service from a device and is served by no registry; this plain
// stand-in opens the session locally.
package com.ralronia.aegis.offline.internal;

import android.content.Context;

import com.ralronia.aegis.offline.Logger;
import com.ralronia.aegis.player.internal.session.LicenseSession;
import com.ralronia.aegis.player.internal.session.PlayerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Opens (or reuses) the licence session for an OTP and its API key. */
public final class OtpLicenseFetcher {

    private final Context context;
    private final String snvAk;
    private final String otp;

    public OtpLicenseFetcher(Context context, String snvAk, String otp) {
        this.context = context;
        this.snvAk = snvAk;
        this.otp = otp;
    }

    /**
     * @throws LicenseException when the OTP or the key is blank
     */
    public LicenseSession fetch() throws LicenseException {
        if (Logger.isBlank(otp)) {
            throw new LicenseException(new ErrorDetails("missing otp"));
        }
        if (Logger.isBlank(snvAk)) {
            throw new LicenseException(new ErrorDetails("missing key"));
        }
        PlayerConfig config = PlayerConfig.getInstance();
        LicenseSession session = config.getSession(otp);
        if (session == null) {
            session = new LicenseSession(hex(digest(snvAk + ":" + otp)).substring(0, 32),
                    hex(digest(otp + ":" + snvAk + ":" + System.currentTimeMillis())),
                    System.currentTimeMillis());
            config.putSession(otp, session);
        }
        return session;
    }

    private static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** Why a session could not be opened. */
    public static final class ErrorDetails {
        public final String message;

        public ErrorDetails(String message) {
            this.message = message;
        }
    }

    public static final class LicenseException extends Exception {
        public final ErrorDetails error;

        public LicenseException(ErrorDetails error) {
            super(error.message);
            this.error = error;
        }
    }
}
