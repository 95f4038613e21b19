// Stand-in for MediaInfo of the "aegis" DRM video SDK (com.ralronia.aegis), used by the given
// VdoDlService. The SDK is a vendor's DRM/player library that no registry serves.
package com.ralronia.aegis.media;

import androidx.annotation.Nullable;

/** Describes one media item: its kind, id, title, description and duration. */
public final class MediaInfo {

    public final int mediaType;
    public final String mediaId;
    @Nullable
    public final String title;
    @Nullable
    public final String description;
    /** Duration as given in the content metadata, -1 when unknown. */
    public final long duration;

    public MediaInfo(int mediaType, String mediaId, @Nullable String title, @Nullable String description,
                     long duration) {
        this.mediaType = mediaType;
        this.mediaId = mediaId;
        this.title = title;
        this.description = description;
        this.duration = duration;
    }
}
