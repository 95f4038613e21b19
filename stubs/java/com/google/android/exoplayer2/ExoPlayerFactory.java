// Stand-in for ExoPlayerFactory of ExoPlayer 2.8/2.9, which the app's player screen calls. The class
// was removed from ExoPlayer before 2.14.2, the only version the registry serves, so this thin
// stand-in hands on to SimpleExoPlayer.Builder of 2.14.2.
package com.google.android.exoplayer2;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.TrackSelector;

/**
 * Builds players the way the old factory did. In 2.14 a DRM session manager belongs to the media
 * sources, not to the renderers: the given manager is set on the player's media source factory, so
 * it serves media items handed to the player with setMediaItem. A MediaSource passed to prepare()
 * keeps the DRM set-up it was built with.
 */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory,
                                                    TrackSelector trackSelector,
                                                    @Nullable DrmSessionManager drmSessionManager) {
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(context);
        if (drmSessionManager != null) {
            mediaSourceFactory.setDrmSessionManager(drmSessionManager);
        }
        return new SimpleExoPlayer.Builder(context, renderersFactory)
                .setTrackSelector(trackSelector)
                .setMediaSourceFactory(mediaSourceFactory)
                .build();
    }
}
