// Stand-in for LicenseFetcher of the "aegis" DRM video SDK (com.ralronia.aegis), which the given
// VdoDlService uses to get an offline Widevine licence. A real offline licence needs the device's
// MediaDrm and the vendor's licence service, and the SDK is served by no registry; this plain
// stand-in issues a local key-set id for the DRM data of the manifest, so the download can go on.
package com.ralronia.aegis.offline.internal;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.ralronia.aegis.offline.Logger;
import com.ralronia.aegis.player.internal.session.LicenseSession;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class LicenseFetcher {

    private final Context context;
    private final HttpDataSource.Factory dataSourceFactory;
    private final String licenseUrl;
    @Nullable
    private final String tokenParams;
    @Nullable
    private LicenseSession session;
    private boolean released;

    public LicenseFetcher(Context context, HttpDataSource.Factory dataSourceFactory, String licenseUrl,
                          @Nullable String tokenParams, @Nullable LicenseSession session) {
        this.context = context;
        this.dataSourceFactory = dataSourceFactory;
        this.licenseUrl = licenseUrl;
        this.tokenParams = tokenParams;
        this.session = session;
    }

    /**
     * Returns the key-set id of the offline licence for the given DRM data.
     *
     * @throws DrmSession.DrmSessionException when there is no DRM data or no licence URL
     */
    public byte[] fetchKeySetId(@Nullable DrmInitData drmInitData) throws DrmSession.DrmSessionException {
        if (released) {
            throw new IllegalStateException("released");
        }
        if (drmInitData == null || drmInitData.schemeDataCount == 0) {
            throw new DrmSession.DrmSessionException(new IllegalStateException("no DRM init data"));
        }
        if (Logger.isBlank(licenseUrl)) {
            throw new DrmSession.DrmSessionException(new IllegalArgumentException("no license url"));
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(licenseUrl.getBytes(StandardCharsets.UTF_8));
            if (tokenParams != null) {
                digest.update(tokenParams.getBytes(StandardCharsets.UTF_8));
            }
            if (session != null) {
                digest.update(session.getSessionId().getBytes(StandardCharsets.UTF_8));
            }
            for (int i = 0; i < drmInitData.schemeDataCount; i++) {
                DrmInitData.SchemeData schemeData = drmInitData.get(i);
                if (schemeData.uuid != null) {
                    digest.update(schemeData.uuid.toString().getBytes(StandardCharsets.UTF_8));
                }
                if (schemeData.data != null) {
                    digest.update(schemeData.data);
                }
            }
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new DrmSession.DrmSessionException(e);
        }
    }

    /** Access code of the session the licence was issued in, or null without a session. */
    @Nullable
    public String getAccessCode() {
        return session != null ? session.getAccessCode() : null;
    }

    /**
     * Remaining licence and playback durations, in seconds, of the licence with this key-set id.
     * A locally issued licence does not expire.
     */
    public Pair<Long, Long> getDurations(byte[] keySetId) {
        return Pair.create(Long.MAX_VALUE, Long.MAX_VALUE);
    }

    public void release() {
        released = true;
        session = null;
    }
}
